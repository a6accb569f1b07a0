/*
 * Owns six drifting quads, three with the "puh" texture and three with "oduvan", and chooses which
 * of them to show by background mode. The constructor places each item and fixes its movement
 * mode. onSurfaceCreated fetches the default shader source and the textures from the scene and
 * gives each item its shader. draw renders either the two mode-3 items or the four mode 2 and 21
 * items, UpdatePhisics advances all six, and onSurfaceCreated has to run before draw shows
 * anything.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.res.Resources;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class PuhOduvans {
    private final KMGE_Scene mCurrentScene;
    private final Bundle mTextures;
    private final Bundle mShadersForObjects;

    /**
     * Static, so every instance shares the shader source last fetched by onSurfaceCreated.
     */
    private static String vertexShaderCode;
    private static String fragmentShaderCode;

    private PuhOduvanItem Puh1;
    private PuhOduvanItem Puh2;
    private PuhOduvanItem Oduvan1;
    private PuhOduvanItem Oduvan2;
    private PuhOduvanItem Puh3;
    private PuhOduvanItem Oduvan3;


    public PuhOduvans(final KMGE_Scene currentScene, final Bundle shadersForObjects, final Bundle texturesForObjects) {
        mCurrentScene = currentScene;
        mTextures = texturesForObjects;
        mShadersForObjects = shadersForObjects;
        // The fourth and fifth arguments are half-sizes, so 0.3 by 0.6 makes a quad 0.6 wide and
        // 1.2 tall; the last argument picks speed and limits.
        float speedMode = 0.005f;
        Puh1 = new PuhOduvanItem(speedMode, -7.0f, 2.5f, 0.3f, 0.3f, 2);
        Puh2 = new PuhOduvanItem(speedMode, -12.5f, 1.8f, 0.3f, 0.3f, 21);
        Oduvan1 = new PuhOduvanItem(speedMode, -6.0f, 1.3f, 0.3f, 0.6f, 2);
        Oduvan2 = new PuhOduvanItem(speedMode, -10.5f, 3.5f, 0.3f, 0.6f, 21);
        Puh3 = new PuhOduvanItem(speedMode, -7.0f, 2.5f, 0.225f, 0.225f, 3);
        Oduvan3 = new PuhOduvanItem(speedMode, -8.0f, 2.0f, 0.225f, 0.45f, 3);
    }


    /**
     * Re-fetches shader source and texture names on each call, so after the surface is created
     * again every item gets a new shader and the current GL texture names. A key missing from
     * either Bundle reads as 0.
     */
    public void onSurfaceCreated(GL10 glUnused, Resources Res) {
        vertexShaderCode =  mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
        fragmentShaderCode =  mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
        Puh1.setShader(mCurrentScene.getTexture(mTextures.getInt("puh")).GetGLTextureName(),vertexShaderCode,fragmentShaderCode);
        Puh2.setShader(mCurrentScene.getTexture(mTextures.getInt("puh")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
        Puh3.setShader(mCurrentScene.getTexture(mTextures.getInt("puh")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);

        Oduvan1.setShader(mCurrentScene.getTexture(mTextures.getInt("oduvan")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
        Oduvan2.setShader(mCurrentScene.getTexture(mTextures.getInt("oduvan")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
        Oduvan3.setShader(mCurrentScene.getTexture(mTextures.getInt("oduvan")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);

    }


    public void draw(GL10 gl,
                     float cameraX, float cameraY, float cameraZ,
                     float lightX, float lightY, float lightZ,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix,
                     float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, int BkMode) {
        // BkMode 0 shows the two mode-3 items and 1 shows the four mode 2 and 21 items; any other
        // value draws nothing.
        if (BkMode==0) {
            Puh3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
            Oduvan3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }
        if (BkMode==1) {
            Puh1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
            Puh2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
            Oduvan1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
            Oduvan2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }

    }

    public void SurfaceChanged(GL10 gl, boolean XlargeScreenStyle, Resources Res){
    }

    /**
     * All six items move even while hidden, so a set shown after a mode switch is already partway
     * through its drift.
     */
    public void UpdatePhisics() {
        Puh3.UpdatePhisics();
        Oduvan3.UpdatePhisics();
        Puh1.UpdatePhisics();
        Puh2.UpdatePhisics();
        Oduvan1.UpdatePhisics();
        Oduvan2.UpdatePhisics();
    }
} // END CLASS
