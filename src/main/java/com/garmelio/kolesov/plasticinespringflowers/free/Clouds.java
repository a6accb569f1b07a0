/*
 * Manages a sky layer made of four drifting Cloud objects for the day background and fourteen
 * stars plus a moon for the night. The constructor places every object. onSurfaceCreated fetches
 * shader sources from the scene and gives each object its texture and shaders, so it must run
 * before draw. draw then chooses which group to render from the background mode and the sky
 * preference. SetPref switches the clouds' fragment shader between day and night by raising
 * renewTextures, and the next draw applies the change. setScreenOffset passes the camera shift to
 * every object, while UpdatePhisics advances only the clouds.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.res.Resources;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Clouds {
	
	private Cloud Cloud1;
	
	private Cloud Cloud2;
	private Cloud Cloud2_1;
	
	private Cloud Cloud3;
	
	private float mScreenOffset;
	
	private CloudNightSkyObj mStar1;
	private CloudNightSkyObj mStar2;
	private CloudNightSkyObj mStar3;	
	
	private CloudNightSkyObj mStar1_1;
	private CloudNightSkyObj mStar1_2;
	private CloudNightSkyObj mStar1_3;
	private CloudNightSkyObj mStar1_4;
	private CloudNightSkyObj mStar2_1;
	private CloudNightSkyObj mStar2_2;
	private CloudNightSkyObj mStar2_3;
	private CloudNightSkyObj mStar2_4;
	private CloudNightSkyObj mStar3_1;
	private CloudNightSkyObj mStar3_2;
	private CloudNightSkyObj mStar3_3;
	
	private CloudNightSkyObj mMoon;
	
    /**
     * Taken from the scene's landscape mode at construction and replaced by SurfaceChanged. When
     * it is true, draw leaves out two of the stars.
     */
    private boolean mXLargeMode;
    
    private final KMGE_Scene mCurrentScene;
    private final Bundle mTextures;
    private final Bundle mShadersForObjects;
	private int mPrefSky;
	/**
	 * SetPref sets this flag when the sky preference changes, and updateShader clears it. The
	 * cloud shaders are therefore swapped once, inside the next draw call, not inside SetPref
	 * itself.
	 */
	private boolean renewTextures;

	public Clouds(KMGE_Scene currentScene, Bundle ShadersForObjects, Bundle TexturesForObject){
		mCurrentScene = currentScene;
		mTextures = TexturesForObject;
		mXLargeMode = KMGE_Scene.getLandscapeMode(currentScene.getContext());
		mShadersForObjects = ShadersForObjects;
		mPrefSky=0; //0 for light, 1 for night
		renewTextures = false;
		
		// Base rate passed to every object. The clouds get 1, 0.75, 0.75 and 0.5 of it, so Cloud3
		// gets 0.004 × 0.5 = 0.002.
		float curRate = 0.004f;
		
  	  	// Each cloud starts at x = -5.5 minus a random value in [0,1), which places it in (-6.5,
  	  	// -5.5] and spreads the start positions apart. Height and scale differ for each cloud.
  	  	Cloud1 = new Cloud(curRate, -5.5f-1.0f*(float)Math.random(), 3.15f, 0.5f, 0.5f, 0);
  	  	Cloud2 = new Cloud(curRate*0.75f, -5.5f-1.0f*(float)Math.random(), 3.05f, 1, 0.5f, 0);
  	    Cloud2_1 = new Cloud(curRate*0.75f, -5.5f-1.0f*(float)Math.random(), 2.9f, 1, 1, 0);
  	  	Cloud3 = new Cloud(curRate*0.5f, -5.5f-1.0f*(float)Math.random(), 2.5f, 1f, 1f, 0);

  	  	// Stars and the moon have fixed positions, from about x -4.7 to 4.9 and y 0 to 2.8. Star
  	  	// scales are 0.175 or 0.25, and the moon's is 0.55.
  	  	mStar2_1 = new CloudNightSkyObj(curRate, -4.7f, 2.0f, 0.2f, 0.2f, 0);
  	  	mStar3_1 = new CloudNightSkyObj(curRate, -3.90f, 2.65f, 0.25f, 0.25f, 0);

  	  	mStar1_2 = new CloudNightSkyObj(curRate, -3.0f, 2.6f, 0.175f, 0.175f, 0);
  	  	mStar3_2 = new CloudNightSkyObj(curRate, -2.8f, 0.5f, 0.175f, 0.175f, 0);
  	  	mMoon = new CloudNightSkyObj(curRate, 1.0f, 2.45f, 0.55f, 0.55f, 0);
	  	mStar1 = new CloudNightSkyObj(curRate, 0.0f, 2.55f, 0.175f, 0.175f, 0);
  	  	mStar2 = new CloudNightSkyObj(curRate, 0.7f, 1.25f, 0.25f, 0.25f, 0);
  	  	mStar3_3 = new CloudNightSkyObj(curRate, 1.0f, 0.25f, 0.25f, 0.25f, 0);
  	    
  	  	mStar2_3 = new CloudNightSkyObj(curRate, -1.2f, 2.55f, 0.175f, 0.175f, 0);
  	  	mStar2_4 = new CloudNightSkyObj(curRate, -1.4f, 0.0f, 0.175f, 0.175f, 0);
  	  	mStar3 = new CloudNightSkyObj(curRate, 2.7f, 2.0f, 0.25f, 0.25f, 0);
  	  	mStar1_1 = new CloudNightSkyObj(curRate, 3.1f, 2.80f, 0.175f, 0.175f, 0);

  	  	mStar1_3 = new CloudNightSkyObj(curRate, 4.3f, 2.4f, 0.25f, 0.25f, 0);
  	  	mStar1_4 = new CloudNightSkyObj(curRate, 4.5f, 0.80f, 0.175f, 0.175f, 0);
  	  	mStar2_2 = new CloudNightSkyObj(curRate, 4.9f, 1.50f, 0.175f, 0.175f, 0);

		// Copies whatever the static day fragment shader holds at this moment. The static sources
		// are only filled in by onSurfaceCreated, which sets this field again from mPrefSky.
		fragmentShaderCodeCurrent = fragmentShaderCode;
	}
	
	public void onSurfaceCreated(GL10 gl, Resources Res)
	{
		// Bundle.getInt with a default of 0 falls back to shader effect 0 when the key is absent.
		// Day and night share one vertex shader; only the fragment shader differs.
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		nightFragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default_night", 0)).getFragmentShader(mCurrentScene.getShaderType());
		// mPrefSky only ever holds 0 or 1, so exactly one branch applies. This reapplies the
		// chosen sky after the surface and its shaders are rebuilt.
		if (mPrefSky == 0) {
			fragmentShaderCodeCurrent = fragmentShaderCode;
		}
		if (mPrefSky == 1) {
			fragmentShaderCodeCurrent = nightFragmentShaderCode;
		}
    	// Only the clouds get the day-or-night fragment shader. Each texture name comes from the
    	// scene texture whose index is stored under the key, and a missing key reads as 0.
    	Cloud1.setShader(mCurrentScene.getTexture(mTextures.getInt("oblsmallest")).GetGLTextureName(), vertexShaderCode, fragmentShaderCodeCurrent);
    	Cloud2.setShader(mCurrentScene.getTexture(mTextures.getInt("oblmid1")).GetGLTextureName(), vertexShaderCode, fragmentShaderCodeCurrent);
    	Cloud2_1.setShader(mCurrentScene.getTexture(mTextures.getInt("oblmid2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCodeCurrent);
    	Cloud3.setShader(mCurrentScene.getTexture(mTextures.getInt("oblbiggest")).GetGLTextureName(), vertexShaderCode, fragmentShaderCodeCurrent);

		// The moon and stars always get the day fragment shader, and updateShader never changes
		// them. They are only drawn when the night preference is set.
		mMoon.setShader(mCurrentScene.getTexture(mTextures.getInt("moon")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);

    	// The stars share three textures: star_1 for the first group, star_2 for the second and
    	// star_3 for the third. Each object still gets its own setShader call even when the
    	// texture is the same.
    	mStar1.setShader(mCurrentScene.getTexture(mTextures.getInt("star_1")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar1_1.setShader(mCurrentScene.getTexture(mTextures.getInt("star_1")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar1_2.setShader(mCurrentScene.getTexture(mTextures.getInt("star_1")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar1_3.setShader(mCurrentScene.getTexture(mTextures.getInt("star_1")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar1_4.setShader(mCurrentScene.getTexture(mTextures.getInt("star_1")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	
    	mStar2.setShader(mCurrentScene.getTexture(mTextures.getInt("star_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar2_1.setShader(mCurrentScene.getTexture(mTextures.getInt("star_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar2_2.setShader(mCurrentScene.getTexture(mTextures.getInt("star_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar2_3.setShader(mCurrentScene.getTexture(mTextures.getInt("star_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar2_4.setShader(mCurrentScene.getTexture(mTextures.getInt("star_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	
    	mStar3.setShader(mCurrentScene.getTexture(mTextures.getInt("star_3")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar3_1.setShader(mCurrentScene.getTexture(mTextures.getInt("star_3")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar3_2.setShader(mCurrentScene.getTexture(mTextures.getInt("star_3")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
    	mStar3_3.setShader(mCurrentScene.getTexture(mTextures.getInt("star_3")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);
	}

	/**
	 * These fields are static, so every Clouds instance reads and overwrites the same shader
	 * sources. The most recent onSurfaceCreated or SetPref decides them for all instances.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCode;
	private static String nightFragmentShaderCode;
	private static String fragmentShaderCodeCurrent;
	
	/**
	 * Sets only the shader sources on the four clouds and leaves their textures as they are. The
	 * flag is cleared first so the swap runs once per preference change.
	 */
	private void updateShader() {
		renewTextures = false;
    	Cloud1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
    	Cloud2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
    	Cloud2_1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
    	Cloud3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	}

	public void draw(GL10 gl, float cameraX, float cameraY, float cameraZ, float lightX, float lightY, float lightZ, 
			         float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, int bkMode)
	{
		
		// The pending shader swap is applied here, before anything is drawn. A SetPref call
		// therefore takes effect on the next frame.
		if (renewTextures == true) {
			updateShader();
		}
		
    	// Stars and the moon show only when bkMode is 1 and the night sky is chosen. With bkMode 1
    	// and mPrefSky 0, this layer draws nothing.
    	if ((bkMode == 1)&&(mPrefSky == 1)) {
    	  	mStar1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar1_1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar1_2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    	  	
    	  	mStar1_3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar1_4.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    	  	
    	  	mStar2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar2_1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar2_2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	// These two stars near x -1.2 and -1.4 are drawn only when mXLargeMode is false.
    	  	// Otherwise twelve stars and the moon are drawn.
    	  	if (mXLargeMode == false){
    	      	mStar2_3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	    	mStar2_4.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	}
    	  	mStar3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar3_1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mStar3_2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    	  	
    	  	mStar3_3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	  	mMoon.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    		}
    	// Clouds are drawn only in mode 0, so a bkMode other than 0 or 1 shows neither group. They
    	// are drawn in the order Cloud1, Cloud3, Cloud2, Cloud2_1.
    	if (bkMode == 0) {
		  	Cloud1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		  	Cloud3.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		  	Cloud2.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		  	Cloud2_1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    	}
	}

	/**
	 * Updates the flag that draw checks before drawing the two extra stars.
	 */
	public void SurfaceChanged(GL10 gl, boolean XLargeMode, Resources Res) {
		mXLargeMode = XLargeMode;
	}
	
	/**
	 * The camera offset is negated before it is passed on to all nineteen objects.
	 * CloudNightSkyObj subtracts it in draw, so a camDevOffset of 0.3 moves the moon and stars by
	 * +0.3 in x.
	 */
	public void setScreenOffset(float camDevOffset) {
		mScreenOffset = -camDevOffset;
		Cloud1.setScreenOffset(mScreenOffset);
		Cloud3.setScreenOffset(mScreenOffset);
		Cloud2.setScreenOffset(mScreenOffset);
		Cloud2_1.setScreenOffset(mScreenOffset);
		mMoon.setScreenOffset(mScreenOffset);
		
	  	mStar3_3.setScreenOffset(mScreenOffset);
	  	mStar3_2.setScreenOffset(mScreenOffset);
	  	mStar3_1.setScreenOffset(mScreenOffset);
	  	mStar3.setScreenOffset(mScreenOffset);
	  	mStar2_4.setScreenOffset(mScreenOffset);
	  	mStar2_3.setScreenOffset(mScreenOffset);
	  	mStar2_2.setScreenOffset(mScreenOffset);
	  	mStar2_1.setScreenOffset(mScreenOffset);
	  	mStar2.setScreenOffset(mScreenOffset);
	  	mStar1_4.setScreenOffset(mScreenOffset);
	  	mStar1_3.setScreenOffset(mScreenOffset);
	  	mStar1_2.setScreenOffset(mScreenOffset);
	  	mStar1_1.setScreenOffset(mScreenOffset);
	  	mStar1.setScreenOffset(mScreenOffset);
	}

	/**
	 * Only prefCode 0 is handled. For example, with mPrefSky 0, SetPref(0, 1) raises the flag,
	 * stores 1 and selects the night shader; repeating the same call clears the flag. A prefSky
	 * other than 0 or 1 can raise the flag without changing the sky or the shader.
	 */
	public void SetPref(int prefCode, int prefSky) {
		if (prefCode==0) {
			if (prefSky != mPrefSky){
				renewTextures = true;
			}
			else {
				renewTextures = false;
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
	}
	
	/**
	 * Only the four clouds are advanced. The stars and the moon keep fixed positions apart from
	 * the screen offset.
	 */
	public void UpdatePhisics(){
		Cloud1.UpdatePhisics();
		Cloud2_1.UpdatePhisics();
		Cloud2.UpdatePhisics();
		Cloud3.UpdatePhisics();
	}
	
}
