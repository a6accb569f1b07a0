/*
 * Drifts one textured Polygon cloud along x at a slow random speed and puts it back at its
 * starting center when it leaves the band [-13.5, 13.5]. The constructor gives it a random start
 * offset, a positive speed and the limit. UpdatePhisics moves it by time-scaled speed and then
 * applies the limit. Unlike Bird, draw does not advance the position, so the cloud moves only when
 * callers invoke UpdatePhisics.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Cloud {
	
	private float mScreenOffset;

	/** Defines speed in units per time interval */
	private float mSpeedX;
	private int mTimeX;

	/** Defines limit positions */
	private float xlimit;

	private boolean CheckXReached = false;
	/**
	 * The constructor leaves this false, so a limit hit resets x to 0 rather than reversing the
	 * speed.
	 */
	private boolean mReturnLimitIsXOn = false;

	// Initial center position of images on screen
	private float xInitCenter = 0.0f;
	private float yInitCenter = 0.0f;
	private float zInitCenter = 0.0f;

	// Current translation relative to the initial center
	private float xTranslate = 0.0f;
	private float yTranslate = 0.0f;
	private float zTranslate = 0.0f;
	
    /**
     * Starts at 0, so the first update sees a large gap and moves one full speed step.
     */
    private long mLastTimeX;
    
	// Cloud polygon
	private Polygon Cloud1;    


	/** Constructor
    * @param  xPos  initial x position
    * @param  yPos  initial y position
    */	
	public Cloud(float speedMode, float xPos, float yPos, float kx, float ky, int BkMode) {

		Cloud1 = new Polygon(0.0f, 0.0f, 0.0f, 
				1.0f * kx, 1.0f * ky, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		SetInitTranslateOffsetXYZ(xPos, yPos, -0.0001000999f);
		
		// The starting offset lies in [0.5, 10.0), which spreads clouds that share a center along
		// x.
		xTranslate = (float) Math.random() * 9.5f + 0.5f;
		
		// The positive direction means every cloud drifts toward increasing x.
		SetSpeed(1.0f);
		SetRenturnFromLimitX(false);
		SetLimit();
        SetCheckLimit();
	}	
	
    public void draw(GL10 gl, 
			 float mCameraEyeX, float  mCameraEyeY, float mCameraEyeZ,
			 float mLightPosX, float mLightPosY, float mLightPosZ,
			 float[] mMVPMatrix,
			 float[] mProjMatrix, float[] mMMatrix, float[] mVMatrix, 
			 float[] mModelMatrix) {
        
    	// Set translation of each model matrix
		Matrix.setIdentityM(mModelMatrix, 0);

		// Unlike Bird, the screen offset is subtracted whole here.
		Matrix.translateM(mModelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
 
		Cloud1.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ, mMVPMatrix,
					 mProjMatrix, mMMatrix, mVMatrix, 
					 mModelMatrix);
    }
    

	float randomSign() {
		float rand = (float) Math.random();
		float randSign = 0.5f - rand;
		return (randSign / Math.abs(randSign));   
	}

	public void SetSpeed(float xDirection) {
		
		// Gives a speed in [0.0015, 0.002) units per 10 ms.
		float kX = 0.0015f + 0.0005f * (float) Math.random();

		setSpeedXYZ(kX * xDirection, 0.0f, 0.0f, 10, 0, 0);
	}
	
	
	public void SetMirrorXMode(boolean MirrorXMode){
	}


	public void SetLimit() { 
		
		float limitX = -13.5f; 
		  
		setLimitXYZ(limitX, 0.0f, 0.0f);
	}
	

	public void SetCheckLimit() {
		setCheckLimitX(true);
	}
	
	/**
	 * Sets object texture
	 * */	
    public void setShader(int textureName1, String vertexShaderCode, String fragmentShaderCode) {
	   	Cloud1.setTexture(textureName1);
	   	Cloud1.setShader(vertexShaderCode, fragmentShaderCode);
    } 
    
	/**
	 * Sets object animation flags
	 * */	
    public void setCheckLimitX(boolean chekBoolean) {
    	CheckXReached = chekBoolean;
    }     

    
	/**
	 * Sets object moving speeds
	 * */	
	 public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed, int xTime, int yTime, int zTime) {
		mSpeedX = xSpeed;
		mTimeX = xTime;
	}
	 
	 
	/**
	 * Sets object return position
	 * */	

	public void setLimitXYZ(float xLim, float yLim, float zLim) {
		xlimit = xLim;
	}	
	
	public void updatephisics(long elapsedSec){
        updateX();
        ifLimitZoneReached();
	}
	
	private void ifLimitZoneReached() {
		boolean xReached = false;
	    
		// Checks if near the limit
		if (xTranslate < xlimit || xTranslate > -xlimit) {
			xReached = true;
			// Step out from limit position
			if (xTranslate > -xlimit) {xTranslate = -xlimit - mSpeedX;}
			if (xTranslate < xlimit)  {xTranslate = xlimit + mSpeedX;}		
		}
		
		// With the check off, every update counts as a hit, so x stays at 0.
		if (!CheckXReached) xReached = true;
			
		if (xReached) {
			OnLimitReachedX();
		}  else if ((xReached || mReturnLimitIsXOn)) {
			if (!mReturnLimitIsXOn) OnLimitReachedX();
		}  
	}
	

	private void OnLimitReachedX() {
		if (!mReturnLimitIsXOn) {
			xTranslate = 0.0f;
		} else {
			mSpeedX = -mSpeedX;
		}   
	}


	/**
	 * Sets object translation offset
	 * */	
	 public void SetTranslateOffsetY(float y) {
		yTranslate = y;
	}

	 public void SetTranslateOffsetX(float x) {
			xTranslate = x;
		}
	
	 
	/**
	 * Sets object translation offset
	 * */	
	 public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
		 xInitCenter = x;
		 yInitCenter = y;
		 zInitCenter = z;
		}
    
	
    /**
     * Uses the same scaling as Bird: elapsed ms over the 10 ms base, with the full speed once more
     * than 11 ms have passed.
     */
    private float normalizeToTime(float value, int time, long currentTime, long lastTime) {
        long elapsedMilliSec = currentTime - lastTime; 
        float whatPart = elapsedMilliSec / (float)time; 
        if (whatPart > 1.1f) return value;
        return (value * whatPart);        
    }
    
	// Updates x position
    private void updateX() {
        long currentTime = SystemClock.elapsedRealtime();
        xTranslate += normalizeToTime(mSpeedX, mTimeX, currentTime, mLastTimeX);
        mLastTimeX = currentTime;
    }

    public void SetRenturnFromLimitX(boolean b) {
    	mReturnLimitIsXOn = b;	
    }
    
  
    public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset;
    }

	/**
	 * Replaces only the shader; the texture set by the three-argument overload stays.
	 */
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
	   	Cloud1.setShader(vertexShaderCode, fragmentShaderCode);
	}

	/**
	 * Advances x and applies the limit; call it once per frame, separately from draw.
	 */
	public void UpdatePhisics() {
		updatephisics(0);
	}
}
