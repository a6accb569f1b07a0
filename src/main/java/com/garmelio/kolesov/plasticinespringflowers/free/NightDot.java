/*
 * Pairs an Actor, which moves a position over time, with a Polygon that is drawn at that position.
 * The constructor sets up the motion as either a fixed closed path or random wandering. setShader
 * must give the polygon its texture and shader before draw is called. Each frame, updatephisics
 * advances the actor and draw reads the actor's current translation to place the polygon. setTouch
 * overwrites the coordinates of the actor's first step, and setScreenOffset shifts the drawn x
 * position. Action must be 1 or 2, because any other value leaves the actor null and every later
 * call on it throws NullPointerException.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * One moving, textured dot. Its position comes only from the Actor and is applied through the
 * model matrix.
 */
public class NightDot  {
    /**
     * Stores half of the value given to setScreenOffset. draw subtracts it from the actor's x.
     */
    private float mScreenOffset;

    private Actor NightDotAct1;
    private Polygon NightDot1;

	/**
	 * Action picks the motion: 1 follows a fixed closed loop, 2 wanders randomly. kx and ky set
	 * the dot's scale. speedMode is not read here.
	 */
	public NightDot(float speedMode,
                    float xstart, float ystart,float kx,float ky,int Action
				   
	){

        // Multiplies kx and ky. At 1 the polygon's size is exactly kx by ky.
        float k=1f;
        if(Action==1){  // Loop along an oval path
            // The last argument, 17, matches the highest step index set below: 16 path segments
            // plus the repeat at step 17.
            NightDotAct1 = new Actor(xstart, ystart, 0f,17  );
            NightDotAct1.SetSpeedXYZ(0.001f, 0.005f, 0f, 10, 10, 0);
            NightDotAct1.SetSpeedAround(1, 10);

            // The path starts at (-R1, 0) = (-2, 0), runs across the top with y up to 1 and x out
            // to -R2+3.5 = 2 at step 8, then runs back along the bottom with y down to -1. Step 16
            // ends at (-2, 0), where step 1 begins, so the path is closed.
            float R1=2f;
            float R2=1.5f;
            
            NightDotAct1.SetStepXYZ(1,-R1,0.f,0f,-R2,0.5f,0f,20);
            NightDotAct1.SetStepXYZ(2,-R2,0.5f,0f,-R2+0.5f,0.8f,0f,20);
            NightDotAct1.SetStepXYZ(3,-R2+0.5f,0.8f,0f,-R2+1f,0.9f,0f,20);
            NightDotAct1.SetStepXYZ(4,-R2+1f,0.9f,0f,-R2+1.5f,1f,0f,20);
            NightDotAct1.SetStepXYZ(5,-R2+1.5f,1f,0f,-R2+2f,0.9f,0f,20);
            NightDotAct1.SetStepXYZ(6,-R2+2f,0.9f,0f,-R2+2.5f,0.8f,0f,20);
            NightDotAct1.SetStepXYZ(7,-R2+2.5f,0.8f,0f,-R2+3f,0.5f,0f,20);
            NightDotAct1.SetStepXYZ(8,-R2+3f,0.5f,0f,-R2+3.5f,0f,0,20);
            NightDotAct1.SetStepXYZ(9,-R2+3.5f,0f,0f,-R2+3f,-0.5f,0f,20);
            NightDotAct1.SetStepXYZ(10,-R2+3f,-0.5f,0f,-R2+2.5f,-0.8f,0f,20);
            NightDotAct1.SetStepXYZ(11,-R2+2.5f,-0.8f,0f,-R2+2f,-0.9f,0f,20);
            NightDotAct1.SetStepXYZ(12,-R2+2f,-0.9f,0f,-R2+1.5f,-1f,0f,20);
            NightDotAct1.SetStepXYZ(13,-R2+1.5f,-1f,0f,-R2+1f,-0.9f,0f,20);
            NightDotAct1.SetStepXYZ(14,-R2+1f,-0.9f,0f,-R2+0.5f,-0.8f,0f,20);
            NightDotAct1.SetStepXYZ(15,-R2+0.5f,-0.8f,0f,-R2,-0.5f,0f,20);
            NightDotAct1.SetStepXYZ(16,-R2,-0.5f,0f,-R1,0,0,20);
            // The path is closed, so when step 17 repeats it, the dot continues without a jump.
            NightDotAct1.SetStepRepeat(17, true);

        }
		
		// One random step, followed by a repeat at step 2. Step 1 is also the step that setTouch
		// rewrites.
		if(Action==2){   // Random wandering
			NightDotAct1 = new Actor(xstart, ystart, 0f,2);
			NightDotAct1.SetSpeedXYZ(0.001f, 0.005f, 0f, 10, 10, 0);
            NightDotAct1.SetRandomStepXYZ(1,0);
            NightDotAct1.SetStepRepeat(2,true);
		}
		
		// The polygon is built at the origin. Its on-screen position is applied later by the
		// translation in draw.
		NightDot1 = new Polygon(

                                  0                                             ,         // x1
                                  0               ,          // y1
                                     0               ,         // z1
                                  k*kx                                    ,         // kx
                                  k*ky                                     ,         //ky
			 
                                  1f,0f,0f,      //color
                                  1f,
			 
                                          1f,1f,1f,1f 
			 
			 );
	
    }

    public void draw( GL10 gl,
                      float mcamX,float mcamY,float mcamZ,
                      float mlightX,float mlightY,float mlightZ,
                      float[] modelViewProjectionMatrix,float[] projectionMatrix,float[] modelViewMatrix,
                      float[] viewMatrix,float[] modelMatrix
    ) {
        // The caller's modelMatrix is reset and overwritten on every call, so it holds only this
        // dot's translation afterward.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, NightDotAct1.GetTranslateX() - mScreenOffset, NightDotAct1.GetTranslateY(), 0.f);
        NightDot1.draw(gl, mcamX,mcamY,mcamZ,
                mlightX,mlightY,mlightZ,
                modelViewProjectionMatrix, projectionMatrix, modelViewMatrix,
                viewMatrix, modelMatrix);
    }

	
	public void SetMirrorXMode(boolean a){

	}
	
	/**
	 * Uses the same texture and shader source as the other dots.
	 */
	public void	setShader(int textureName,  
						  String vertexShaderCode,
						  String fragmentShaderCode){

			NightDot1.setTexture(textureName);
			NightDot1.setShader(vertexShaderCode,fragmentShaderCode);

		
	}
	
	/**
	 * Passes dt straight to the actor's own update.
	 */
	public void updatephisics(long dt){
        NightDotAct1.updatephisics(dt);
    }

    /**
     * For example, an offset of 1.0 moves the dot 0.5 to the left in draw.
     */
    public void setScreenOffset(float off){
        mScreenOffset = off / 2.0f;
    }

    public void setTouch(float xtouch,float ytouch){
        // Replaces step 1 with the touch point at z 0. In the wandering mode this is the random
        // step.
        NightDotAct1.SetChangeCurrentStepXYZ(1, xtouch, ytouch, 0);
    }

    public void UpdatePhisics(){
        // Advances the actor with a time delta of 0.
        updatephisics(0);
    }
    
}
