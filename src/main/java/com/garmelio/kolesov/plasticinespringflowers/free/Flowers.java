/*
 * Manages a fixed set of flower objects in a scene: it builds them with fixed parameters, binds
 * textures and shader sources fetched from the scene, and on each frame steps physics, draws and
 * forwards touches only for flowers whose flag is on. Twelve boolean flags gate nineteen Flower
 * instances, and suffixed instances such as Flower5_1 share their base group's flag.
 * onSurfaceCreated runs the setup that draw relies on. SetPref switches between two fragment
 * sources by setting a flag, and the next draw consumes it to rebuild every flower's shader.
 * Drawing is split into two passes chosen by bkMode.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Flowers {
	private final KMGE_Scene mCurrentScene;
	/**
	 * Initialised from the scene's landscape-mode check and overwritten by SurfaceChanged.
	 */
	private boolean mXLargeMode;
	/**
	 * Maps key names such as flower1 or god_cow to the ids passed to the scene's getTexture; a
	 * missing key reads as 0 through Bundle.getInt.
	 */
	private final Bundle mTextures;
	/**
	 * Holds the ids of the shader effects under the keys default and default_night, each read with
	 * 0 as fallback.
	 */
	private final Bundle mShadersForObjects;
	/**
	 * Static, so these sources are shared by every Flowers instance; they stay null until
	 * onSurfaceCreated fills them, and a later instance's onSurfaceCreated replaces them for all
	 * instances.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCode;
	private static String nightFragmentShaderCode;
	/**
	 * Whichever of the two fragment sources the sky choice selects; every setShader call in this
	 * class passes this one.
	 */
	private static String fragmentShaderCodeCurrent;
	/**
	 * Pending request to rebuild all flower shaders, set by SetPref and consumed at the start of
	 * the next draw.
	 */
	private boolean renewTextures=false;
	/**
	 * Sky choice: 0 picks the fragment source of the default effect, 1 that of default_night; it
	 * is kept so onSurfaceCreated can reapply it after reloading the sources.
	 */
	private int mPrefSky;
	/**
	 * Visibility flags for the twelve groups, changed by setBooleanParam; a flag that is off skips
	 * its group in draw, UpdatePhisics and both touch handlers.
	 */
	private boolean prefFlower1;
	private boolean prefFlower2;
	private boolean prefFlower3;
	private boolean prefFlower4;
	private boolean prefFlower5;
	private boolean prefFlower6;
	private boolean prefFlower7;
	private boolean prefFlower8;
	private boolean prefFlower9;
	private boolean prefFlower10;
	private boolean prefFlower11;
	private boolean prefFlower12;

	/**
	 * Instances with a _1 or _2 suffix belong to the group of the same number and are gated by
	 * that group's flag.
	 */
	private Flower Flower1;
	private Flower Flower2;
	private Flower Flower3;
	private Flower Flower4;
	private Flower Flower5;
	private Flower Flower5_1;
	private Flower Flower6;
	private Flower Flower6_1;
	private Flower Flower7;
	private Flower Flower7_1;
	private Flower Flower7_2;
	private Flower Flower8;
	private Flower Flower9;
	private Flower Flower9_1;
	private Flower Flower10;
	private Flower Flower10_1;
	private Flower Flower11;
	private Flower Flower11_1;
	private Flower Flower12;
	
    public Flowers(KMGE_Scene currentScene, Bundle shadersForObjects, Bundle texturesForObjects) {
    	mCurrentScene = currentScene;
    	mTextures = texturesForObjects;
    	mXLargeMode = mCurrentScene.getLandscapeMode(currentScene.getContext());
    	mShadersForObjects = shadersForObjects;
    	mPrefSky=0;
		
		// Default set: groups 2, 6, 9, 10 and 11 start visible, the rest hidden.
		prefFlower1=false;
		prefFlower2=true;
		prefFlower3=false;
		prefFlower4=false;
		prefFlower5=false;
		prefFlower6=true;
		prefFlower7=false;
		prefFlower8=false;
		prefFlower9=true;
		prefFlower10=true;
		prefFlower11=true;
		prefFlower12=false;
		
		// Every flower is built here whether or not its flag is on, so setBooleanParam can show a
		// group later without creating objects; all arguments go to Flower unchanged.
		Flower1 =new Flower(1f,2.7f,-4.1f,4f,4f,0,1);
		Flower2 =new Flower(1f,-2.7f,-4.25f,2f,4f,0,2);
		Flower3 =new Flower(1f,-2.7f,-4f,2f,4f,0,3);
		Flower4 =new Flower(1f,0.6f,-3.5f,1f,4f,0,2);
	
		Flower5  =new Flower(1f,-3.6f,-3.6f,1f,4f,0,50);
		// Fractions such as 25f/35f and 4f/1.4f are evaluated as floats, giving about 0.714 and
		// 2.857.
		Flower5_1=new Flower(1f,2.8f,-5.1f,25f/35f,4f/1.4f,0,51);
		
		Flower6  =new Flower(1f,3.5f,-4.2f,1f,4f,0,60);
		Flower6_1=new Flower(1f,-5f,-6f,1f,4f,0,61);
		
		Flower7  =new Flower(1f,-3.2f,-3.8f,1f,4f,0,2);
		Flower7_1=new Flower(1f,-0.3f,-5.2f,1f,4f,0,2);
		Flower7_2=new Flower(1f,3.75f,-3.5f,25f/30f,4f/1.2f,0,72);
		
		Flower8  =new Flower(1f,5f,-4f,0.5f,4f,0,2);
		
		Flower9  =new Flower(1f,-2f,-3.5f,1f,4f,0,2);
		Flower9_1=new Flower(1f,4.75f,-3.6f,1f,4f,0,91);
		
		Flower10  =new Flower(1f,-3.6f,-3.35f,0.5f,4f,0,10);
		Flower10_1=new Flower(1f,3.6f,-5.1f,0.5f,4f,0,10);
		
		Flower11  =new Flower(1f,-5f,-5f,2f,4f,0,20);
		Flower11_1=new Flower(1f,0.5f,-4.2f,2f,4f,0,30);
		
		Flower12 =new Flower(1f,2.6f,-4.3f,1f,4f,0,40);
	
		// fragmentShaderCode is static and still null here unless an earlier instance already ran
		// onSurfaceCreated, which sets the current source again.
		fragmentShaderCodeCurrent=fragmentShaderCode;
	}
    
	/**
	 * Ignores the flags and sets up all nineteen flowers, so visibility can change later without a
	 * reload; calling it again refetches every source and texture name.
	 */
	public void onSurfaceCreated(GL10 gl, android.content.res.Resources res){		 
		
		// The vertex source and the default fragment source come from one effect, the default key,
		// and the night fragment source from the default_night effect, all in the scene's current
		// shader type.
		vertexShaderCode = mCurrentScene.getShaderEffect( mShadersForObjects.getInt("default",0)  ).getVertexShader(  mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect( mShadersForObjects.getInt("default",0)  ).getFragmentShader(  mCurrentScene.getShaderType());
		nightFragmentShaderCode =  mCurrentScene.getShaderEffect( mShadersForObjects.getInt("default_night",0)  ).getFragmentShader(  mCurrentScene.getShaderType());
		// Reapplies the stored sky choice, so a SetPref made before this call still takes effect
		// once the sources exist.
		if (mPrefSky==0) fragmentShaderCodeCurrent=fragmentShaderCode;
		if (mPrefSky==1) fragmentShaderCodeCurrent=nightFragmentShaderCode;
		// Each flower gets its texture's GL name and a second name of 0, except Flower3, which
		// also gets the god_cow texture; paired instances reuse one key, so Flower5 and Flower5_1
		// share a texture.
		Flower1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower1") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent ); 
		Flower2.setShader( mCurrentScene.getTexture(mTextures.getInt("flower2") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent ); 
		Flower3.setShader( mCurrentScene.getTexture(mTextures.getInt("flower3") ).GetGLTextureName(), mCurrentScene.getTexture(mTextures.getInt("god_cow")).GetGLTextureName(),  vertexShaderCode,fragmentShaderCodeCurrent ); 
		
		Flower4.setShader( mCurrentScene.getTexture(mTextures.getInt("flower4") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower5.setShader( mCurrentScene.getTexture(mTextures.getInt("flower5") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent ); 
		Flower5_1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower5") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower6.setShader( mCurrentScene.getTexture(mTextures.getInt("flower6") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent ); 
		Flower6_1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower6") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower8.setShader( mCurrentScene.getTexture(mTextures.getInt("flower8") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower9.setShader( mCurrentScene.getTexture(mTextures.getInt("flower9") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		Flower9_1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower9") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower7.setShader( mCurrentScene.getTexture(mTextures.getInt("flower7") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		Flower7_1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower7") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		Flower7_2.setShader( mCurrentScene.getTexture(mTextures.getInt("flower7") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower10.setShader( mCurrentScene.getTexture(mTextures.getInt("flower10") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		Flower10_1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower10") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower11.setShader( mCurrentScene.getTexture(mTextures.getInt("flower11") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		Flower11_1.setShader( mCurrentScene.getTexture(mTextures.getInt("flower11") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );
		
		Flower12.setShader( mCurrentScene.getTexture(mTextures.getInt("flower12") ).GetGLTextureName(), 0,  vertexShaderCode,fragmentShaderCodeCurrent );

	}

		/**
		 * Swaps shader sources on every flower through the two-argument setShader, which receives
		 * no texture names, so the textures bound in onSurfaceCreated are not passed again; it
		 * runs for all flowers regardless of their flags.
		 */
		private  void updateShader(){
			renewTextures=false;
			Flower1.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower2.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower3.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower4.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower5.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower5_1.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower6.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower6_1.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower7.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower7_1.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower7_2.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower8.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower9.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower9_1.setShader( vertexShaderCode,fragmentShaderCodeCurrent );  
			Flower10.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower10_1.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower11.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower11_1.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 
			Flower12.setShader( vertexShaderCode,fragmentShaderCodeCurrent ); 

		}

	/**
	 * Passes the camera, light and matrix arguments unchanged to each visible flower. bkMode -1
	 * draws groups 10 to 12 and bkMode 1 draws groups 1 to 9; any other value draws nothing but
	 * still performs a pending shader rebuild.
	 */
	public void draw(GL10 gl,float xCamera,float yCamera,float zCamera,float xLightPosition,float yLightPosition,float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,float[] viewMatrix, float[] modelMatrix, int bkMode) {
		
		// The rebuild is done here rather than in SetPref, which has no GL handle, so it happens
		// inside the draw call; updateShader already clears the flag before this one does.
		if (renewTextures==true) {updateShader();renewTextures=false;} 
		if (bkMode==-1) {	
			if (prefFlower10==true) {Flower10.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
			Flower10_1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
			}
			
			if (prefFlower11==true) {
		    	Flower11.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		    	Flower11_1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
			}
			
	    	if (prefFlower12==true) Flower12.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
	    }
		
		// Within this pass flowers are drawn in the listed order; Flower6 and Flower6_1 share one
		// flag but are drawn at different points, with group 5 between them.
		if (bkMode==1) {
			if (prefFlower9==true) {Flower9.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
			Flower9_1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );}
			
	    	if (prefFlower8==true) Flower8.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
			
	    	if (prefFlower7==true) {
		    	Flower7.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		    	Flower7_1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		    	Flower7_2.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
	    	} 
	    	if (prefFlower6==true) Flower6.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		
	    	if (prefFlower5==true) {
		    	Flower5.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		    	Flower5_1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
	    	}
		    if (prefFlower6==true) Flower6_1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		
	    	if (prefFlower3==true) Flower3.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
	    	if (prefFlower4==true) Flower4.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
	    	if (prefFlower1==true) Flower1.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
	    	if (prefFlower2==true) Flower2.draw( gl, xCamera, yCamera, zCamera,xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix );
		}		
	}
	
 	/**
 	 * Only records the new mode; the GL handle and resources are not used.
 	 */
 	public void SurfaceChanged(GL10 gl,boolean xLargeMode,android.content.res.Resources res) {
 		mXLargeMode=xLargeMode;
		
	}
 	
 	public void setScreenOffset(float camDevOffset) { 
 		 
	}
 	
 	/**
 	 * Forwards raw screen touches to groups 3, 2 and 1 only. Flower.OnMotion receives canvas width
 	 * and height before the touch coordinates, the reverse of this method's order. The trailing
 	 * numbers are built from off; with off = 0.5, Flower3 gets 170, -115, 300, 0, Flower2 gets
 	 * 460, -385, -80, 270 and Flower1 gets 75, 270, -10, 270.
 	 */
 	public void OnMotion(int mEventAction, MotionEvent mMotionEvent, float mEventX, float mEventY, int mCanvasWidth, int mCanvasHeight, float off, float mdensity) {
		
		if ((prefFlower3==true))   Flower3.OnMotion(mEventAction, mMotionEvent, mCanvasWidth, mCanvasHeight, mEventX, mEventY, mdensity,250-(int) (160f * off), -50-(int) (130f * off), 300,0);
		if ((prefFlower2==true))   Flower2.OnMotion(mEventAction, mMotionEvent, mCanvasWidth, mCanvasHeight, mEventX, mEventY, mdensity, (int) (160f * off) + 380, -195-(int) (380f * off), -80, 270);
		if ((prefFlower1==true))   Flower1.OnMotion(mEventAction, mMotionEvent, mCanvasWidth, mCanvasHeight, mEventX, mEventY, mdensity,(int) (350f * off)-100, 350-(int) (160f * off), -10, 270);
		
	}

	/**
	 * Only the strings change here; the flowers keep their old shader until the next draw runs
	 * updateShader. Every call, whatever prefCode, is also passed to Flower3.
	 */
	public void SetPref(int prefCode, int prefSky) {
		if (prefCode==0) {
			
			// The rebuild is requested only when the sky value differs from the stored one.
			// Sending the same value again leaves a pending request in place.
			if (prefSky!=mPrefSky) renewTextures=true;
			// Values other than 0 and 1 leave mPrefSky and the current source unchanged, though a
			// differing value still sets the rebuild flag.
			if (prefSky==0) {mPrefSky=0; fragmentShaderCodeCurrent=fragmentShaderCode;}
			if (prefSky==1) {mPrefSky=1; fragmentShaderCodeCurrent=nightFragmentShaderCode;}
		}
		Flower3.SetPref(prefCode, prefSky);
	}
	
	/**
	 * Steps each visible flower once, with the same grouping as draw but covering both bkMode
	 * passes in one call; hidden flowers get no physics step while hidden.
	 */
	public void UpdatePhisics() {
		if (prefFlower10==true) {
			Flower10.UpdatePhisics();
			Flower10_1.UpdatePhisics();
		}
		if (prefFlower11==true) {
			Flower11.UpdatePhisics();
			Flower11_1.UpdatePhisics();
		}
		if (prefFlower12==true) Flower12.UpdatePhisics();
		if (prefFlower9==true) {
			Flower9.UpdatePhisics();
			Flower9_1.UpdatePhisics();
		}
		if (prefFlower8==true) Flower8.UpdatePhisics();
		if (prefFlower7==true) {
			Flower7.UpdatePhisics();
			Flower7_1.UpdatePhisics();
			Flower7_2.UpdatePhisics();
		}
		if (prefFlower5==true) {
 			Flower5.UpdatePhisics();
			Flower5_1.UpdatePhisics();
		}
		if (prefFlower6==true) {
 			// Flower6_1 is stepped before Flower6 here, the reverse of their draw order.
 			Flower6_1.UpdatePhisics();
			Flower6.UpdatePhisics();
		}
		
        if (prefFlower3==true) Flower3.UpdatePhisics();
        if (prefFlower4==true) Flower4.UpdatePhisics();
        if (prefFlower1==true) Flower1.UpdatePhisics();
        if (prefFlower2==true) Flower2.UpdatePhisics();
	}

	/**
	 * Sends touches already mapped to GL coordinates to visible flowers in groups 1 to 7 and 9;
	 * groups 8, 10, 11 and 12 get none. The last three arguments are fixed per instance, for
	 * example 1, 1, 3f for Flower1 and 0.5f, 1.5f, 2f for Flower4.
	 */
	public void OnMotionNew(int eventAction, float mGLtouchX, float mGLtouchY) {
		
		if (prefFlower1==true) Flower1.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);
		if (prefFlower2==true) Flower2.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,2.5f);
		if (prefFlower3==true) Flower3.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,6f);
		
		if (prefFlower6==true) {
			Flower6.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,5f);
			Flower6_1.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,5f);
		}
		
		if (prefFlower4==true) Flower4.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,0.5f,1.5f,2f);
				
		if (prefFlower5==true) {
		    Flower5.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,5f);
		    Flower5_1.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);
		}
		if (prefFlower7==true)  {
			Flower7.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);
			Flower7_1.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);
			Flower7_2.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);
		}
		
		if (prefFlower9==true) {
			Flower9.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);
			Flower9_1.OnMotionNew(eventAction, mGLtouchX,  mGLtouchY,1,1,3f);	
		}
		
	}

	/**
	 * Codes 51 to 62 map in order to flags 1 to 12, so 55 sets prefFlower5 and 62 sets
	 * prefFlower12; other codes are ignored. A change applies from the next draw, physics step or
	 * touch, with no GL work, because onSurfaceCreated set up every flower.
	 */
	public void setBooleanParam(int paramCode, boolean prefVal) {
		
		if (paramCode==51) prefFlower1=prefVal;
		if (paramCode==52) prefFlower2=prefVal;
		if (paramCode==53) prefFlower3=prefVal;
		if (paramCode==54) prefFlower4=prefVal;
		if (paramCode==55) prefFlower5=prefVal;
		if (paramCode==56) prefFlower6=prefVal;
		if (paramCode==57) prefFlower7=prefVal;
		if (paramCode==58) prefFlower8=prefVal;
		if (paramCode==59) prefFlower9=prefVal;
		if (paramCode==60) prefFlower10=prefVal;
		if (paramCode==61) prefFlower11=prefVal;
		if (paramCode==62) prefFlower12=prefVal;
		
	}
	
}
