/*
 * Moves one textured Polygon sprite across the scene on x and y, advancing its position by
 * time-scaled speeds each time it is drawn. The constructor picks a random x direction and sets
 * per-mode speeds and limits. draw runs updatephisics, which steps x and y, pulls them back inside
 * a symmetric band, reacts to the limit, and then swaps between two textures as the sprite
 * travels. Hitting the x limit raises a stop flag that callers read with GetStopValue and clear
 * with SetPlay; in background modes 2 and 3 a set flag freezes all movement until then.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Bird {
	
	// OpenGL texture name
	private int mText1Name;
	private int mText2Name;
	
	/**
	 * When one of these is false, its axis counts as reached on every update, whatever the
	 * position.
	 */
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	
	/**
	 * True makes a limit hit reverse that axis's speed; false snaps that axis's translation back
	 * to 0, which is the initial center.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;
	
	// Bird polygon
	private Polygon Bird1;
	
	// Current screen offset between screen center and object center
	private float mScreenOffset;
	  
	
	/** Defines speed in units per time interval */
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;

	/** Defines time in milliseconds over which speed mSpeedX and mSpeedY is measured */
	private int mTimeX;
	private int mTimeY;

	/** Defines limit positions */
	private float xlimit;
	private float ylimit;
	private float zlimit;

	private int mBackGroundMode;
	
	// Initial center position of images on screen
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

	// Current translation relative to the initial center
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	
    /**
     * Timestamps come from SystemClock.elapsedRealtime. Because they start at 0, the first update
     * sees a huge gap, which normalizeToTime caps at one full speed step.
     */
    private long mLastTimeX;

    /**
     * Set by every x-limit hit and by SetStop, and cleared only by SetPlay.
     */
    private boolean mStop;
    
    
    /**
     * Holds the absolute x translation at the last texture swap; ChangeWings compares the current
     * value against it.
     */
    private float mLastWingsChangeX;
    private int mCurrentWings;
	private long mLastTimeY;
    
    /** Constructor
    * @param  xPos  initial x position
    * @param  yPos  initial y position
    */    
	public Bird(float speedMode, float xPos, float yPos, float kx, float ky, int BkMode) {
		mBackGroundMode = BkMode;
		xInitCenter = 0.0f;
		yInitCenter = 0.0f;
		zInitCenter = 0.0f;
		
		xTranslate = 0.0f;
		yTranslate = 0.0f;
		zTranslate = 0.0f;

		// Initialize first Bird
		Bird1 = new Polygon(0.0f, 0.0f, 0.0f, 
				1.0f * kx, 1.0f * ky, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
        // randomSign gives +1 or -1, so the sprite starts heading left or right at random;
        // SetSpeed receives its negation as the x sign.
        float xDirection = randomSign();
		SetInitTranslateOffsetXYZ(xPos, yPos, -0.0001000999f);
		SetSpeed(-xDirection);
		// With both return flags on, limit hits on x and y reverse direction instead of snapping
		// back to 0.
		SetRenturnFromLimitX(true);
		SetRenturnFromLimitY(true);
		SetLimit();
        SetCheckLimit();
	}	
	
    public void draw(GL10 gl, 
			 float mCameraEyeX, float  mCameraEyeY, float mCameraEyeZ,
			 float mLightPosX, float mLightPosY, float mLightPosZ,
			 float[] mMVPMatrix,
			 float[] mProjMatrix, float[] mMMatrix, float[] mVMatrix, 
			 float[] mModelMatrix) {
        
    	// Physics advance here, once per draw, so a sprite that is not drawn does not move.
    	updatephisics();
    	
    	// Set translation of each model matrix
		Matrix.setIdentityM(mModelMatrix, 0);

		// The screen offset shifts only x, and it is half the value given to setScreenOffset.
		Matrix.translateM(mModelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
	    
	    // Rotate	    
		if (mSpeedX > 0)  {
			Bird1.rotateY(180.0f, mModelMatrix);
		}  
		
		Bird1.draw(gl, mCameraEyeX, mCameraEyeY, mCameraEyeZ, mLightPosX, mLightPosY, mLightPosZ, mMVPMatrix,
					 mProjMatrix, mMMatrix, mVMatrix, 
					 mModelMatrix);
    }
    

	/**
	 * Returns +1 when the random draw is below 0.5 and -1 when it is above.
	 */
	float randomSign() {
		float rand = (float) Math.random();
		float randSign = 0.5f - rand;
		return (randSign / Math.abs(randSign));   
	}

	/**
	 * Picks x and y speed magnitudes per mode and stores them with a 10 ms time base; modes
	 * without a branch keep kX 0.025 and kY 0.01. Each branch adds a random share of the second
	 * value to the first, so mode 2 gives kX in [0.008, 0.011) and kY in [0.005, 0.006).
	 */
	public void SetSpeed(float xDirection) {
		float kX = 0.025f;
		float kY = 0.01f;

		float mSpeedXFirst;
		float mSpeedXSecond;

		float mSpeedYFirst;
		float mSpeedYSecond;

    
    
		if (mBackGroundMode == 2) {
			mSpeedYFirst = 0.005f;
			mSpeedYSecond = 0.001f;

			mSpeedXFirst = 0.008f;
			mSpeedXSecond = 0.003f;

			kY = mSpeedYFirst+mSpeedYSecond * (float) Math.random();
			kX = mSpeedXFirst+mSpeedXSecond * (float) Math.random();
		}

		if (mBackGroundMode == 4) {
			mSpeedYFirst = 0.007f;
			mSpeedYSecond = 0.001f;

			mSpeedXFirst = 0.01f;
			mSpeedXSecond = 0.003f;

			kY = mSpeedYFirst+mSpeedYSecond * (float) Math.random();
			kX = mSpeedXFirst+mSpeedXSecond * (float) Math.random();
		}  
		
		if (mBackGroundMode == 10) {
			mSpeedYFirst = 0.033f;
			mSpeedYSecond = 0.0045f;

			mSpeedXFirst = 0.041f;
			mSpeedXSecond = 0.006f;

			kY = mSpeedYFirst+mSpeedYSecond * (float) Math.random();
			kX = mSpeedXFirst+mSpeedXSecond * (float) Math.random();
		} 
		
		if (mBackGroundMode == 3) {
			mSpeedYFirst = 0.0005f;
			mSpeedYSecond = 0.00025f;

			mSpeedXFirst = 0.025f;
			mSpeedXSecond = 0.0015f;

			kY = mSpeedYFirst+mSpeedYSecond * (float) Math.random();
			kX = mSpeedXFirst+mSpeedXSecond * (float) Math.random();
		} 		
		
		// Y speed is always stored negative, so every sprite starts moving down; xDirection sets
		// only the x sign.
		setSpeedXYZ(kX * xDirection, -kY, 0.0f, 10, 10, 0);
	}
	
	
	public void SetMirrorXMode(boolean MirrorXMode){
	}


	/**
	 * Limits are negative, so each axis's allowed band is [limit, -limit]: by default x stays
	 * within [-10, 10] and y within [-1.25, 1.25].
	 */
	public void SetLimit() {
		float limitX = -10; 
		float limitY = -1.25f;
		  
		if (mBackGroundMode == 10) {
			limitX = -15; 
			limitY = -1.5f;		
		}
		
		if (mBackGroundMode == 3) {
			limitX = -10; 
			limitY = -0.5f;		
		}	
		
		
		
		setLimitXYZ(limitX, limitY, 0.0f);
	}
	

	public void SetCheckLimit() {
		setCheckLimitX(true);
		setCheckLimitY(true);
	}
	
	/**
	 * Sets object texture
	 * */	
    public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode) {
    	// mCurrentWings 0 means texture 1 is showing, and ChangeWings relies on that when
    	// toggling.
    	mText1Name = textureName1;
    	mText2Name = textureName2;
    	mCurrentWings = 0;
       	Bird1.setTexture(mText1Name);

       	Bird1.setShader(vertexShaderCode, fragmentShaderCode);
    } 
    
	/**
	 * Sets object animation flags
	 * */	
    public void setCheckLimitX(boolean chekBoolean) {
    	CheckXReached = chekBoolean;
    }     

    public void setCheckLimitY(boolean chekBoolean) {
    	CheckYReached = chekBoolean;
    }     

    public void setCheckLimitZ(boolean chekBoolean) {
    	CheckZReached = chekBoolean;
    }     
    
	/**
	 * Sets object moving speeds
	 * */	
	 public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed, int xTime, int yTime, int zTime) {
		// Speeds are units per time base in milliseconds; normalizeToTime scales them by the time
		// that actually elapsed.
		mSpeedX = xSpeed;
		mTimeX = xTime;

		mSpeedY = ySpeed;
		mTimeY = yTime;
	}
	 
	 
	/**
	 * Sets object return position
	 * */	

	public void setLimitXYZ(float xLim, float yLim, float zLim) {
		xlimit = xLim;
		ylimit = yLim;
		zlimit = zLim;
	}	
	
	public void updatephisics(){
		// Order matters: positions move first, the limit check then pulls them back into range,
		// and the texture swap measures the adjusted x.
		if ((!((mBackGroundMode == 2)||(mBackGroundMode == 3)) ) || (!mStop)) { // In modes 2,3 only if not stopped
        updateX();
        updateY();
        ifLimitZoneReached();
        ChangeWings();   
		}
	}
	

	private void ChangeWings() {
		 
	    // In mode 10 the texture stays as setShader left it.
	    if ((mBackGroundMode == 10)) return;
	    
		// Swaps when |xTranslate| has moved more than 0.125 either way since the last swap. For
		// example, a last value of 0.0 and x now -0.13 gives 0.13 > 0.125, so the texture flips
		// and 0.13 is stored.
		if ((Math.abs(xTranslate)-mLastWingsChangeX > 0.125f) || (mLastWingsChangeX-Math.abs(xTranslate) > 0.125f))	{
		 if (mCurrentWings == 0) {
			 Bird1.setTexture(mText2Name);
			 mCurrentWings = 1;
		 } else {
			 Bird1.setTexture(mText1Name);
			 mCurrentWings = 0;
		 }
		 mLastWingsChangeX = Math.abs(xTranslate);
		}
		
	}


	private void ifLimitZoneReached() {
		boolean xReached = false;
		boolean yReached = false;
		boolean zReached = false;
	    
		// Checks if near the limit
		if (xTranslate < xlimit || xTranslate > -xlimit) {
			xReached = true;
			// Step out from limit position
			if (xTranslate > -xlimit) {xTranslate = -xlimit - mSpeedX;}
			if (xTranslate < xlimit)  {xTranslate = xlimit - mSpeedX;}		
		}
		
		if (!CheckXReached) xReached = true;
		
		// This is the same step-out for y. Since y speed starts negative, the first y hit is
		// normally at the bottom: ylimit -1.25, y -1.26 and speed -0.008 give -1.242.
		if (yTranslate < ylimit || yTranslate > -ylimit) {
			yReached = true;
			// Step out from limit position
			if (yTranslate > -ylimit) {yTranslate = -ylimit - mSpeedY;}
			if (yTranslate < ylimit)  {yTranslate = ylimit - mSpeedY;}	
		}

		if (!CheckYReached) yReached = true;
		
		if (zTranslate < zlimit || yTranslate > -zlimit) {
			zReached = true;
		}	

		if (!CheckZReached) zReached = true;
	
		// An x hit takes priority, so a y reversal happens only on frames where x was not reached.
		// The last branch runs when every axis is either reached or set to return, and then resets
		// only the axes whose return flag is off.
		if (xReached) {
			OnLimitReachedX();
		} else  if (yReached && mReturnLimitIsYOn){  
			OnLimitReachedY();
		} else if (zReached && mReturnLimitIsZOn){  
			OnLimitReachedZ();
		} else if ((xReached || mReturnLimitIsXOn) &&
				  (yReached || mReturnLimitIsYOn) &&
				  (zReached || mReturnLimitIsZOn) ) {
			if (!mReturnLimitIsXOn) OnLimitReachedX();
			  if (!mReturnLimitIsYOn) OnLimitReachedY();
			    if (!mReturnLimitIsZOn) OnLimitReachedZ();			
		}  

		
 		
	}
	
	
	private void OnLimitReachedZ() {
		if (!mReturnLimitIsZOn) {
			zTranslate = 0.0f;
		}  else {
			mSpeedZ = -mSpeedZ;
		}   
		
	}
	
	/**
	 * With returning on, y bounces off the band edge; otherwise it jumps back to the initial
	 * center.
	 */
	private void OnLimitReachedY() {
		if (!mReturnLimitIsYOn) {
			yTranslate = 0.0f;
		}  else {
			mSpeedY = -mSpeedY;
		}   
		
	}
	

	/**
	 * Both paths also zero the wing reference so texture swaps count from x 0. mStop is always
	 * set, and Birds reads it to pass the turn on.
	 */
	private void OnLimitReachedX() {
		if (!mReturnLimitIsXOn) {
			xTranslate = 0.0f;
			mLastWingsChangeX = 0.0f;
		}  else {
			mSpeedX = -mSpeedX;
			mLastWingsChangeX = 0.0f;
		}   
		
		
		mStop = true;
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
     * Scales a per-time speed by the elapsed fraction of its time base: with time 10 and 5 ms
     * elapsed, the step is half the speed. Beyond 1.1 time bases (over 11 ms here) it returns the
     * full speed, so a long pause never produces a large jump.
     */
    private float normalizeToTime(float value, int time, long currentTime, long lastTime) {
        long elapsedMilliSec = currentTime - lastTime; 
        float whatPart = elapsedMilliSec / (float)time; 
        if (whatPart > 1.1f) return value;
        return (value * whatPart);        
    }

	// Updates y position
    private void updateY() {
        long currentTime = SystemClock.elapsedRealtime();
        // Each axis reads the clock on its own and keeps its own last timestamp.
        yTranslate += normalizeToTime(mSpeedY, mTimeY, currentTime, mLastTimeY);
        mLastTimeY = currentTime;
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

    public void SetRenturnFromLimitY(boolean b) {
    	mReturnLimitIsYOn = b;	
    }
    
    public void SetRenturnFromLimitZ(boolean b) {
    	mReturnLimitIsZOn = b;	
    }	
  
    /**
     * Bird halves the offset, while Cloud uses it whole.
     */
    public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset/2.0f;
  }

	public void SetPlay() {
		mStop = false;		
	}

	public boolean GetStopValue() {
		return mStop;
	}
	public void SetStop() {
		mStop = true;		
	}


	/**
	 * Public entry to the same update that draw performs, for callers that advance the sprite
	 * without drawing it.
	 */
	public void UpdatePhisics() {
		updatephisics();
	}
}
