/*
 * Drives 18 NightDot objects that use random sizes, all wandering randomly from the origin. The
 * constructor builds the dots, onSurfaceCreated gives each one the same texture and shader,
 * UpdatePhisics advances every dot, and draw renders one of two groups depending on BkMode.
 * OnMotion turns a short tap into scene coordinates, using the canvas centre and a scale chosen by
 * the size flag that SurfaceChanged stores. It then sends dots 1 to 13 toward points scattered
 * around the tap.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the night light dots
 *. 
 */
public class NightLights  {

	/**
	 * These are static, so every instance shares them and each onSurfaceCreated call overwrites
	 * them.
	 */
	private static String fragmentShaderCode;
	private static String vertexShaderCode;
	/**
	 * The time of the last ACTION_DOWN, from SystemClock.elapsedRealtime, in milliseconds.
	 * OnMotion compares it with the time of ACTION_UP to decide whether a touch was a short tap.
	 */
	private long mLastTimeActionDown;
	/**
	 * Selects the half-extents used when mapping a tap: 5 by 3 when true, 2.4 by 2.8 when false.
	 */
	private boolean mXLargeMode;
	private final KMGE_Scene mCurrentScene;
	private final Bundle mTextures;
	private final Bundle mShadersForObjects;

	/**
	 * Dots 1 to 13 are drawn only when BkMode is 1, and they are the only dots that follow taps.
	 */
	private NightDot NightDot1;
	private NightDot NightDot2;
	private NightDot NightDot3;
	private NightDot NightDot4;
	private NightDot NightDot5;
	private NightDot NightDot6;
	private NightDot NightDot7;
	private NightDot NightDot8;
	private NightDot NightDot9;
	private NightDot NightDot10;
	private NightDot NightDot11;
	private NightDot NightDot12;
	private NightDot NightDot13;

	/**
	 * Dots 14 to 18 are drawn only when BkMode is 0, and taps never move them.
	 */
	private NightDot NightDot14;
	private NightDot NightDot15;
	private NightDot NightDot16;
	private NightDot NightDot17;
	private NightDot NightDot18;

	
	public NightLights(final KMGE_Scene currentScene,
    		   final Bundle shadersForObjects,
    		   final Bundle texturesForObjects
	){

		mCurrentScene = currentScene;
		mTextures = texturesForObjects;
		mShadersForObjects = shadersForObjects;
        // Passed to every dot, but NightDot does not read it.
        float speedMode = 0.005f;
		float NightDotMiniSize = 0.015f;
		float NightDotRandomSize = 0.03f;
        // Math.random is in [0, 1), so the scale falls in [0.015, 0.045). For example, a random
        // value of 0.5 gives 0.015 + 0.015 = 0.03. The same value goes to both kx and ky, so each
        // dot scales evenly.
        float MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
				
		NightDot1 = new NightDot(speedMode,
		                                 -0.0f, 0.f,
										 MiddleScale,
										 MiddleScale,2
		                                );
		// A fresh random draw before each dot gives each one its own size.
		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot2 = new NightDot(speedMode,
				0.f, 0.f,
				MiddleScale,
				MiddleScale,2
		);


		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot3 = new NightDot(speedMode,
                                 0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
		                        );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot4 = new NightDot(speedMode,
		                         0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
		                        );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot5 = new NightDot(speedMode,
		                         0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
				                );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot6 = new NightDot(speedMode,
                                 0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
		);


		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot7 = new NightDot(speedMode,
		                         0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
		                        );


		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot8 = new NightDot(speedMode,
		                         0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
				                );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot9 = new NightDot(speedMode,
                                 0.f, 0.f,
								 MiddleScale,
								 MiddleScale,2
		);


		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot10 = new NightDot(speedMode,
	                             0.f, 0.f,
							     MiddleScale,
							     MiddleScale,2
	                            );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot11 = new NightDot(speedMode,
		                          0.f, 0.f,
								  MiddleScale,
								  MiddleScale,2
		                         );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot12 = new NightDot(speedMode,
									0.f, 0.f,
									MiddleScale,
									MiddleScale,2
								  );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();
		NightDot13 = new NightDot(speedMode,
									0.f, 0.f,
									MiddleScale,
									MiddleScale,2
								 );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot14 = new NightDot(speedMode,
									0.f, 0.f,
									MiddleScale,
									MiddleScale,2
								  );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot15 = new NightDot(speedMode,
								  0.f, 0.f,
								  MiddleScale,
								  MiddleScale,2
								 );
		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot16 = new NightDot(speedMode,
								  0.f, 0.f,
								  MiddleScale,
								  MiddleScale,2
								 );

		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot17 = new NightDot(speedMode,
								  0.f, 0.f,
								  MiddleScale,
								  MiddleScale,2
								  );
		
		MiddleScale=NightDotMiniSize+NightDotRandomSize*(float)Math.random();		
		NightDot18 = new NightDot(speedMode,
								  0.f, 0.f,
								  MiddleScale,
								  MiddleScale,2
								  );
	}
	
	   	
	    /**
	     * Needs a live GL context. The shader effect comes from the "default" entry of the shaders
	     * bundle, falling back to 0 if that entry is missing. The texture comes from the
	     * "nightlight" entry, and Bundle.getInt returns 0 when a key is absent.
	     */
	    public void onSurfaceCreated(GL10 gl, final Resources Res) {

	    	vertexShaderCode=mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default",0)).getVertexShader(mCurrentScene.getShaderType());
		    fragmentShaderCode=mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default",0)).getFragmentShader(mCurrentScene.getShaderType());
	
		    
		    // All 18 dots share this single GL texture name.
		    final int textureName = mCurrentScene.getTexture(mTextures.getInt("nightlight")).GetGLTextureName(); 
			NightDot1.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot2.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot3.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot4.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot5.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot6.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot7.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot8.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot9.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot10.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot11.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot12.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot13.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot14.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot15.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot16.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot17.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			NightDot18.setShader(textureName,vertexShaderCode, fragmentShaderCode);
			
	    }

	    
	    /**
	     * Draw 
	     */
	
	    public void draw(GL10 gl, 
	    		         float mcamX,float mcamY,float mcamZ,
	    		         float mlightX,float mlightY,float mlightZ,
	    		         float[] modelViewProjectionMatrix,float[] projectionMatrix,float[] modelViewMatrix,
	    		         float[] viewMatrix,float[] modelMatrix,int BkMode) {

			// BkMode 1 draws dots 1 to 13 and BkMode 0 draws dots 14 to 18. Any other value draws
			// nothing.
			if(BkMode==1){
				NightDot1.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
							   modelViewProjectionMatrix,projectionMatrix,modelViewMatrix, viewMatrix,modelMatrix);
				NightDot2.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
							   modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot3.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
							   modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot4.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
						       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot5.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot6.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot7.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot8.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
				       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot9.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
				       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot10.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot11.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot12.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot13.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
					   
			}
            if(BkMode==0){				
				NightDot14.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot15.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot16.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot17.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
				NightDot18.draw(gl,  mcamX,mcamY,mcamZ,  mlightX,mlightY,mlightZ, 
					       modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
            }
			
	    }	
	    
	    /**
	    * Called when the surface of GL View changes e.g if the screen was rotated
	    * */

	    public void SurfaceChanged(GL10 gl,boolean xlargesize,final Resources res){
	    		// Only the size flag is stored. OnMotion reads it on the next tap.
	    		mXLargeMode = xlargesize;
	    		
	    }  

		/**
		 * Returns 1 or -1 from the sign of 0.5 minus a random value. For example, a random value
		 * of 0.2 gives a = 0.3, so the result is 1.
		 */
		float randomSign(){
		     float a =  0.5f-(float)Math.random();
			 return a/Math.abs(a);
			}
        
		/**
		 * The touch point is converted from pixel coordinates, with the origin at top left and y
		 * pointing down, into scene coordinates, with the origin at the centre and y pointing up.
		 */
		public void OnMotion(int mEventAction,
	                             MotionEvent mMotionEvent,
	                             float mEventX,float mEventY,
	                             int mCanvasWidth,int mCanvasHeight,
	                             float off,float mdensity
		){
				// Records when the finger went down, so that the matching ACTION_UP can be timed
				// against the 500 ms limit.
				if (mEventAction == MotionEvent.ACTION_DOWN) {
					    mLastTimeActionDown = SystemClock.elapsedRealtime();
				        }
			    // A short tap pulls the first 13 dots toward the touch point
			    if (SystemClock.elapsedRealtime() - mLastTimeActionDown <= 500L
					              && mEventAction == MotionEvent.ACTION_UP) {
		 		 		 	
		 		 		 // Integer division happens before the conversion to float, so odd sizes
		 		 		 // round down. A width of 1081 gives 540.
		 		 		 final float xc=mCanvasWidth/2;
		 		         final float yc=mCanvasHeight/2;
		 		         
		 		         // These are the scene half-widths the canvas edges map to: 5 by 3 in
		 		         // large mode, otherwise 2.4 by 2.8.
		 		         float xmax=5f;
		 		         float ymax=3f;
		 		         
		 		         if(!mXLargeMode){
		 		         	xmax=2.4f;
		 		         	ymax=2.8f;
		 		         	}
		 		         
		 		 
		     		    float Xtouch_s;
		     		    float Ytouch_s;
		         
		         // x is the signed distance from the centre. y is negated so that points above the
		         // centre come out positive.
		         if(mEventX>xc)Xtouch_s=mEventX-xc;
		         else Xtouch_s=-(xc-mEventX);
		         
		         if(mEventY>yc)Ytouch_s=-(mEventY-yc);
		         else Ytouch_s=(yc-mEventY);
		         
		         // This scales the distance from the centre to the half-extent. For example, a
		         // 1080 by 1920 canvas, not in large mode, tapped at (810, 480) gives xc = 540 and
		         // yc = 960. x becomes 270 / 540 × 2.4 = 1.2 and y becomes 480 / 960 × 2.8 = 1.4.
		         Xtouch_s=(Xtouch_s/xc)*xmax;
		         Ytouch_s=(Ytouch_s/yc)*ymax;
		         
		         // Only x is shifted by the offset passed in.
		         float Xtouch=Xtouch_s+off;
		         float Ytouch=Ytouch_s;
		         
		         // Each coordinate gets a sign times 0.6 times a random value, so each target
		         // lands within ±0.6 of the tap on each axis. This spreads the dots around the tap
		         // instead of stacking them on one point.
		         float RoundArea=0.6f;
		         NightDot1.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot2.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot3.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot4.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch  + randomSign()*RoundArea*(float)Math.random());
		         NightDot5.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot6.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot7.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch  + randomSign()*RoundArea*(float)Math.random());
		         NightDot8.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot9.setTouch(Xtouch  + randomSign()*RoundArea*(float)Math.random(),
												            Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot10.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												             Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot11.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												             Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot12.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
												             Ytouch + randomSign()*RoundArea*(float)Math.random());
		         NightDot13.setTouch(Xtouch + randomSign()*RoundArea*(float)Math.random(),
				             					         Ytouch  + randomSign()*RoundArea*(float)Math.random());
				}
		}
	
	/**
	 * All 18 dots advance on every call, including the group the current BkMode does not draw.
	 */
	public void UpdatePhisics(){      
		NightDot1.UpdatePhisics();
		NightDot2.UpdatePhisics();
		NightDot3.UpdatePhisics();
		NightDot4.UpdatePhisics();
		NightDot5.UpdatePhisics();
		NightDot6.UpdatePhisics();
		NightDot7.UpdatePhisics();
		NightDot8.UpdatePhisics();
		NightDot9.UpdatePhisics();
		NightDot10.UpdatePhisics();
		NightDot11.UpdatePhisics();
		NightDot12.UpdatePhisics();
		NightDot13.UpdatePhisics();
		NightDot14.UpdatePhisics();
		NightDot15.UpdatePhisics();
		NightDot16.UpdatePhisics();
		NightDot17.UpdatePhisics();
		NightDot18.UpdatePhisics();
		}
}
