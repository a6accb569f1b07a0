package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_ShaderEffect;

import javax.microedition.khronos.opengles.GL10;

/**
 * The sky behind everything: one quad with the "sky" texture, wide enough to fill the screen at
 * every pan offset, tinted by the "back_day" or "back_night" shader effect.
 */
public class SkyBackground {
    private final KMGE_Scene mCurrentScene;
    private final Bundle mTextures;
    private final Bundle mShadersForObjects;
    private final Polygon mSky;
    private int mPrefSky = 0;
    private boolean renewShader = false;

    public SkyBackground(KMGE_Scene currentScene, Bundle shadersForObjects, Bundle texturesForObjects) {
        mCurrentScene = currentScene;
        mShadersForObjects = shadersForObjects;
        mTextures = texturesForObjects;
        // Half-extents: 6.5 covers the landscape view (about 5.9) and the portrait view panned by
        // the largest camera shift (3.25 + 1.9); 3.5 covers the view height (3.3) at the camera's
        // distance.
        mSky = new Polygon(0.0f, 0.0f, -0.001f, 6.5f, 3.5f, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    public void onSurfaceCreated(GL10 gl, Resources res) {
        // Texture names belong to the GL context, so they are fetched again on every surface
        // creation.
        mSky.setTexture(mCurrentScene.getTexture(mTextures.getInt("sky")).GetGLTextureName());
        updateShader();
    }

    private void updateShader() {
        // Cleared before the rebuild; a sky change arriving during the rebuild raises the flag
        // again.
        renewShader = false;
        // Any sky value other than 1 gets the day effect.
        KMGE_ShaderEffect effect = mCurrentScene.getShaderEffect(mShadersForObjects.getInt(mPrefSky == 1 ? "back_night" : "back_day"));
        mSky.setShader(effect.getVertexShader(mCurrentScene.getShaderType()), effect.getFragmentShader(mCurrentScene.getShaderType()));
    }

    /**
     * The quad already covers both orientations, so nothing changes with the surface.
     */
    public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources res) {
    }

    /**
     * As in Clouds, a sky change only raises a flag; the shader is rebuilt here, on the GL thread.
     */
    public void draw(GL10 gl, float cameraX, float cameraY, float cameraZ,
                     float lightX, float lightY, float lightZ,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix,
                     float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, Resources res, int layer) {
        if (renewShader) {
            updateShader();
        }
        // Only layer 0 draws the quad. Other layers only apply a pending shader change.
        if (layer == 0) {
            // Reset because modelMatrix is shared with earlier draws; the identity keeps the quad
            // where its own coordinates put it.
            Matrix.setIdentityM(modelMatrix, 0);
            mSky.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ,
                    modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }
    }

    /**
     * prefCode 0 is the sky: 0 day, 1 night.
     */
    public void SetPref(int prefCode, int prefSky) {
        // An unchanged value raises nothing, so reapplying every preference does not rebuild the
        // shader.
        if (prefCode == 0 && prefSky != mPrefSky) {
            mPrefSky = prefSky;
            renewShader = true;
        }
    }
}
