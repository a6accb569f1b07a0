/*
 * Owns eight GrassItem objects and passes every renderer callback on to them: three foreground
 * items (positions 1, 2 with the caterpillar, and 21) and five background strips at position 10.
 * onSurfaceCreated fetches shader sources from the scene and binds each item's textures. SetPref
 * chooses the day or night fragment shader and defers the swap to the next draw through
 * renewTextures. draw renders the background or foreground set by mode, UpdatePhisics steps every
 * item, and touches go only to the foreground items.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class GrassPlant {

	/**
	 * Static, so every GrassPlant shares the sources last loaded by onSurfaceCreated.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCode;
	private static String nightFragmentShaderCode;

	private final KMGE_Scene mCurrentScene;
	private final Bundle mTextures;
	private final Bundle mShadersForObjects;

	private GrassItem Grass1;
	private GrassItem Grass2;
	private GrassItem Grass2_1;
	private GrassItem Grass10;
	private GrassItem Grass10_1;
	private GrassItem Grass10_2;
	private GrassItem Grass10_3;
	private GrassItem Grass10_4;

	private boolean renewTextures = false;
	private boolean LoadTexture;
	private int mPrefSky = 0;
	private String fragmentShaderCodeCurrent;

	public GrassPlant(KMGE_Scene currentScene, Bundle shadersForObjects, Bundle texturesForObjects) {

		mCurrentScene = currentScene;
		mTextures = texturesForObjects;
		mShadersForObjects = shadersForObjects;

		float Speed = 0.03f;
		float Speed2 = 0.0005f;

		// Takes whatever the static field holds now; onSurfaceCreated reassigns it once the
		// sources are loaded.
		fragmentShaderCodeCurrent = fragmentShaderCode;

		// Arguments after speed: rest x and y, two factors passed to the grass Polygon, background
		// mode and position code.
		Grass1 = new GrassItem(Speed, 4.2f, -4.5f, 1.0f, 4.0f, 0, 1);
		Grass2 = new GrassItem(Speed, -0.7f, -4.4f, 1.0f, 4.0f, 0, 2);
		Grass2_1 = new GrassItem(Speed, -4.0f, -3.5f, 1.0f, 4.0f, 0, 21);
		// Five strips 2.5 units apart from x = -5 to 5, all in mode 1, so they also slide
		// sideways.
		Grass10 = new GrassItem(Speed2, -5.0f, -2.0f, 2.0f, 2.0f, 1, 10);
		Grass10_1 = new GrassItem(Speed2, -2.5f, -2.0f, 2.0f, 2.0f, 1, 10);
		Grass10_2 = new GrassItem(Speed2, 0.0f, -2.0f, 2.0f, 2.0f, 1, 10);
		Grass10_3 = new GrassItem(Speed2, 2.5f, -2.0f, 2.0f, 2.0f, 1, 10);
		Grass10_4 = new GrassItem(Speed2, 5.0f, -2.0f, 2.0f, 2.0f, 1, 10);

	}

	public void onSurfaceCreated(GL10 gl, Resources Res) {

		// Vertex and day fragment sources come from the effect under "default", the night fragment
		// from "default_night"; an absent key falls back to effect 0.
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(
				mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(
				mCurrentScene.getShaderType());
		nightFragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default_night", 0)).getFragmentShader(
				mCurrentScene.getShaderType());

		// A sky value other than 0 or 1 keeps the fragment source copied at construction.
		if (mPrefSky == 0) {
			fragmentShaderCodeCurrent = fragmentShaderCode;
		}
		if (mPrefSky == 1) {
			fragmentShaderCodeCurrent = nightFragmentShaderCode;
		}

		// The 0 second texture is never read, because only position 2 uses a second texture.
		Grass1.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_1")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);

		// Grass2 alone needs three textures: grass, caterpillar body and eye.
		Grass2.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_2")).GetGLTextureName(),
				mCurrentScene.getTexture(mTextures.getInt("gusenica")).GetGLTextureName(), mCurrentScene.getTexture(mTextures.getInt("eye_gusenica")).GetGLTextureName(), vertexShaderCode, fragmentShaderCodeCurrent);

		Grass2_1.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_2")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);

		Grass10.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_background")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_1.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_background")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_2.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_background")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_3.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_background")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_4.setShader(mCurrentScene.getTexture(mTextures.getInt("grass_background")).GetGLTextureName(), 0, vertexShaderCode, fragmentShaderCodeCurrent);

	}

	/**
	 * Reapplies shader sources to every item and leaves the textures bound in onSurfaceCreated.
	 */
	private void updateShader() {

		renewTextures = false;

		Grass1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);

		Grass2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		Grass2_1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		Grass10_4.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	}

	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightPosX, float lightPosY, float lightPosZ, float[] mvpMatrix,
			float[] mProjectionMatrix, float[] mModelViewMatrix, float[] mViewMatrix, float[] mModelMatrix, int BackgroundMode) {

		// Applying the swap during drawing means SetPref itself never touches the items' shaders.
		if (renewTextures) {

			updateShader();

			renewTextures = false;
		}

		// Mode -1 draws only the background strips and mode 1 only the foreground; any other value
		// draws nothing.
		if (BackgroundMode == -1) {

			Grass10.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);
			Grass10_1.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);
			Grass10_2.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);
			Grass10_3.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);
			Grass10_4.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);

		}

		if (BackgroundMode == 1) {

			Grass1.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);
			Grass2.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);
			Grass2_1.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix,mProjectionMatrix,mModelViewMatrix,mViewMatrix,mModelMatrix);

		}

	}

	public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources Res) {

	}

	public void RotateZ(int rot, float[] mModelMatrix) {

	}

	public void setScreenOffset(float camDevOffset) {

	}
	
	public void OnMotion(int mEventAction, MotionEvent mMotionEvent, float mEventX, float mEventY, 
						int mCanvasWidth, int mCanvasHeight, float off, float mdensity) {

		// off is turned into 160 dp per unit, truncated, and subtracted from both horizontal
		// bounds. With off = 0, Grass1 spans 420 to 550 dp right of center, and all three items
		// span 10 to 300 dp below center.
		Grass1.OnMotion(mEventAction, mMotionEvent, mCanvasWidth, mCanvasHeight, mEventX, mEventY, mdensity, -420 - (int) (80.0F * 2.0F * off),
				550 - (int) (80.0F * 2.0F * off), -10, 300);

		// With off = 0 this spans from 150 dp left of center to 30 dp right.
		Grass2.OnMotion(mEventAction, mMotionEvent, mCanvasWidth, mCanvasHeight, mEventX, mEventY, mdensity, 150 - (int) (80.0F * 2.0F * off),
				30 - (int) (80.0F * 2.0F * off), -10, 300);
		
		
		// With off = 0 this spans from 550 to 350 dp left of center.
		Grass2_1.OnMotion(mEventAction, mMotionEvent, mCanvasWidth, mCanvasHeight, mEventX, mEventY, mdensity,
				550 - (int) (80.0F * 2.0F * off), -350 - (int) (80.0F * 2.0F * off), -10, 300);
	}

	public void SetPref(int prefCode, int prefSky) {
		if (prefCode == 0) {

			// Any change flags a renewal, even to a value other than 0 or 1 that leaves the
			// current source unchanged.
			if (prefSky != mPrefSky) {
				renewTextures = true;
			}

			if (prefSky == 0) {
				mPrefSky = 0;
				fragmentShaderCodeCurrent = fragmentShaderCode;
			}
			if (prefSky == 1) {
				mPrefSky = 1;
				fragmentShaderCodeCurrent = nightFragmentShaderCode;
			}
		}

		// Forwarded for every code, since GrassItem.SetPref checks prefCode itself; Grass2 is the
		// only item whose drawing depends on the sky.
		Grass2.SetPref(prefCode, prefSky);
	}

	public void UpdatePhisics() {

		Grass10.UpdatePhisics();
		Grass10_1.UpdatePhisics();
		Grass10_2.UpdatePhisics();
		Grass10_3.UpdatePhisics();
		Grass10_4.UpdatePhisics();

		// updateX scales by time since the previous step, so this second call moves Grass10 by
		// about zero but reruns its limit and blink checks.
		Grass10.UpdatePhisics();

		Grass1.UpdatePhisics();
		Grass2.UpdatePhisics();
		Grass2_1.UpdatePhisics();

	}
}
