/*
 * Holds five Bird sprites, loads their shared shader and two-frame textures from the scene once
 * the GL surface exists, and draws those selected by the background mode passed to draw.
 * ButterFly1, ButterFly2 and Strekoza1 take turns: mCurrentBird records whose turn it is, and draw
 * starts the next sprite with SetPlay when the current one reports stopped. Visibility preferences
 * set through setBooleanParam both hide a sprite and let its turn pass.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.res.Resources;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Birds {

	private final KMGE_Scene mCurrentScene;

	// Shaders shared between all polygons in the scene
	private static String vertexShaderCode;
	private static String fragmentShaderCode;
	
	// Textures shared between all polygons in the scene
	private final Bundle mTextures;

	// Shaders shared between all polygons in the scene
	private final Bundle mShadersForObjects;

	private Bird Motil1;	
	
	private Bird Bee1;	
	
	private Bird ButterFly1;	

	private Bird ButterFly2;	
	
	private Bird Strekoza1;	
	
	/**
	 * 0 is ButterFly1's turn, 1 is ButterFly2's and 2 is Strekoza1's.
	 */
	private int mCurrentBird = 0;

	/**
	 * prefButterflies gates ButterFly2 and prefButterflies2 gates ButterFly1; setBooleanParam maps
	 * the codes.
	 */
	private boolean prefButterflies = true;
	
	private boolean prefButterflies2 = true;

	private boolean prefStrekoza = true;
	
	private boolean prefMotil = true;
	
	 /** Constructor
    * */    
	public Birds(
			final KMGE_Scene currentScene, 
			final Bundle shadersForObjects, 
			final Bundle texturesForObjects) {  

			mCurrentScene = currentScene;
			
			mTextures = texturesForObjects;

			mShadersForObjects = shadersForObjects;
			
			float speedMode = 0.005f;
			
			// The last argument is each Bird's own mode, which sets its speed, limits and stop
			// behaviour; it is separate from the BkMode given to draw. Bee1 (mode 1) and Motil1
			// (mode 4) keep moving even when their stop flag is set.
			Bee1 = new Bird(speedMode, 0.0f, 1.5f, 1.0f, 1.0f, 1);    
			ButterFly1 = new Bird(speedMode, 0.5f, 1.0f, 2.0f, 1.0f, 2);
			ButterFly2 = new Bird(speedMode, -1.0f, 0.9f, 1.0f, 2.0f, 2);
			Motil1 = new Bird(speedMode, -0.24f, 0.5f, 0.5f, 0.5f, 4);			
			Strekoza1 = new Bird(speedMode, 0.5f, 0.0f, 1.0f, 1.0f, 3);			
			// Only ButterFly1 starts in play, which matches mCurrentBird 0.
			ButterFly1.SetPlay();
			ButterFly2.SetStop();
			Strekoza1.SetStop();
		}  

	
	  /**
     * The Surface is created/init()
     * */	
	public void onSurfaceCreated(GL10 gl, Resources Res){   
			 
			// Bundle.getInt returns 0 for an absent key, so a missing "default" entry or texture
			// key falls back to id 0.
			vertexShaderCode  = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
			fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
			Bee1.setShader(mCurrentScene.getTexture(mTextures.getInt("bee_1")).GetGLTextureName(),mCurrentScene.getTexture(mTextures.getInt("bee_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode); 
			ButterFly1.setShader(mCurrentScene.getTexture(mTextures.getInt("buterfly_1")).GetGLTextureName(),mCurrentScene.getTexture(mTextures.getInt("buterfly_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode); 
			ButterFly2.setShader(mCurrentScene.getTexture(mTextures.getInt("butterfly_2a")).GetGLTextureName(),mCurrentScene.getTexture(mTextures.getInt("butterfly_2b")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode); 
			Motil1.setShader(mCurrentScene.getTexture(mTextures.getInt("motil_1")).GetGLTextureName(),mCurrentScene.getTexture(mTextures.getInt("motil_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode); 
			Strekoza1.setShader(mCurrentScene.getTexture(mTextures.getInt("strekoza_1")).GetGLTextureName(),mCurrentScene.getTexture(mTextures.getInt("strekoza_2")).GetGLTextureName(), vertexShaderCode, fragmentShaderCode);		
	}
	

	public void draw(final GL10 gl, 
					 float mCameraEyeX, float  mCameraEyeY, float mCameraEyeZ,
					 float mLightPosX, float mLightPosY, float mLightPosZ,
					 float[] mMVPMatrix,
					 float[] mProjMatrix, float[] mMMatrix, float[] mVMatrix, 
					 float[] mModelMatrix, int BkMode) {
		// Bee1 and Motil1 are drawn regardless of their stop flag, while the three rotating
		// sprites are drawn only while playing.
		if  ((BkMode == 0)) {				
			Bee1.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ,
					mMVPMatrix, mProjMatrix, mMMatrix, mVMatrix, mModelMatrix);
		}  
		
		if  ((prefButterflies2)&&(BkMode == 1)&&(!ButterFly1.GetStopValue())) {				
			ButterFly1.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ,
					mMVPMatrix, mProjMatrix, mMMatrix, mVMatrix, mModelMatrix);
		}  		
						
		if  ((prefButterflies)&&(BkMode == 2)&&(!ButterFly2.GetStopValue())) {				
			ButterFly2.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ,
					mMVPMatrix, mProjMatrix, mMMatrix, mVMatrix, mModelMatrix);
		}  
		
		if  ((prefMotil)&&(BkMode == 3)) {				
				Motil1.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ,
						mMVPMatrix, mProjMatrix, mMMatrix, mVMatrix, mModelMatrix);
			}  
	
		if  ((prefStrekoza)&&(BkMode == 5)&&(!Strekoza1.GetStopValue())) {				
			Strekoza1.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ,
					mMVPMatrix, mProjMatrix, mMMatrix, mVMatrix, mModelMatrix);
		}  
		
	
		
		
		// Rotation is ButterFly1, then ButterFly2, then Strekoza1, then back; each step starts
		// once the current sprite stops. Draw calls advance physics, so a sprite that its
		// preference hides would never stop: its turn passes on at once.
		if ((mCurrentBird == 0) && (ButterFly1.GetStopValue() || !prefButterflies2)) {
			// The checks run in sequence, so several turns can pass in one call. With
			// prefButterflies false, turn 0 moves to 1 and straight on to 2 before returning.
			mCurrentBird = 1;
			ButterFly2.SetPlay();			
		}  

		if ((mCurrentBird == 1) && (ButterFly2.GetStopValue() || !prefButterflies)) {
			mCurrentBird = 2;
			Strekoza1.SetPlay();			
		} 
		
		if ((mCurrentBird == 2) && (Strekoza1.GetStopValue() || !prefStrekoza)) {
			mCurrentBird = 0;
			ButterFly1.SetPlay();			
		} 		
		
	}


	public void UpdatePhisics() {	
		
				

	}


	/**
	 * Codes 1, 12, 13 and 14 set prefButterflies, prefButterflies2, prefMotil and prefStrekoza.
	 * Any other code changes nothing, and Bee1 has no switch.
	 */
	public void setBooleanParam(int _EffectCode, boolean _EffectVisible) {
		if (_EffectCode == 1) {
			prefButterflies = _EffectVisible;					
		}
		
		if (_EffectCode == 12) {
			prefButterflies2 = _EffectVisible;					
		}	
		
		if (_EffectCode == 13) {
			prefMotil = _EffectVisible;					
		}	
		
		if (_EffectCode == 14) {
			prefStrekoza = _EffectVisible;					
		}			
	}


	
}
