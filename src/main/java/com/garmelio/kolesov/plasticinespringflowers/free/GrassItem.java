/*
 * Animates one swaying scene element. updatephisics advances xTranslate by a time-scaled speed,
 * bounces it between xlimit and -xlimit, and runs a periodic blink timer. draw turns xTranslate
 * into a rotation (mode 0), or a rotation plus a sideways shift (mode 1), of a textured Polygon.
 * The position code mPos picks speeds, limits and extras: only position 2 builds the caterpillar
 * and eye polygons, and every use of them checks mPos == 2. OnMotion detects a quick tap inside a
 * screen rectangle and switches to a fast, narrow swing for 1.5 s; a later motion event restores
 * the slow sway.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class GrassItem {

	private Polygon GrassItem1;

	/**
	 * Built only when mPos is 2, otherwise null, so every access is guarded by that check.
	 */
	private Polygon Gusenica1;
	/**
	 * Drawn only during the blink windows that UpdateShutedEyes opens.
	 */
	private Polygon EyeGusenica1;

	/**
	 * Rest position from the constructor, added to the translation on every draw.
	 */
	private float yInitCenter;
	private float xInitCenter;
	private float zInitCenter;

	/**
	 * Current sway offset, moved by updateX and clamped to [xlimit, -xlimit]; draw passes it as
	 * the rotate amount, and in mode 1 also subtracts it from x.
	 */
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;

	/**
	 * Signed step per mTimeX milliseconds; the sign is the sway direction and SetFlowerTouch keeps
	 * it when rescaling.
	 */
	private float mSpeedX;

	private int mBackGroundMode;
	private int mPos;
	private int mTimeX;

	/**
	 * When false, ifLimitZoneReached treats every step as a limit hit.
	 */
	private boolean CheckXReached = false;
	/**
	 * Limit response: true reverses mSpeedX, false resets xTranslate to 0; the constructor sets
	 * true.
	 */
	private boolean mReturnLimitIsXOn = false;

	/**
	 * Starts at 0, so the first updateX sees a huge gap and moves by the full mSpeedX.
	 */
	private long mLastTime;
	private long mLastTimeShuted;
	/**
	 * Time of an ACTION_DOWN inside the hit rectangle; an ACTION_UP within 500 ms of it counts as
	 * a tap.
	 */
	private long mLastTimeActionDown;
	/**
	 * Time of the last tap, opening a 1500 ms window of fast swinging and damping at the limits.
	 */
	private long mLastTimeFlowerTouch;
	private boolean mEyesShuted;
	private float mScreenOffset;
	/**
	 * Negative bound; the sway band is symmetric, from xlimit up to -xlimit.
	 */
	private float xlimit;
	/**
	 * Stops repeated motion events in the tap window from reapplying the fast settings; cleared
	 * when the window ends.
	 */
	private boolean SettingsSwayingMade;

	private int mPrefSky = 0;

	public GrassItem(float speedMode, float xPos, float yPos, float kx, float ky, int backGroundMode, int pos) {

		// Mode 1 items get the opposite tiny z offset, so the two groups sit on either side of z =
		// 0.
		float zpos = -0.0001000999f;
		mBackGroundMode = backGroundMode;
		mPos = pos;
		xInitCenter = 0;
		yInitCenter = 0;
		zInitCenter = 0;
		xTranslate = 0;
		yTranslate = 0;
		zTranslate = 0;

		if (mBackGroundMode == 1) {
			zpos = 0.0001000999f;
		}

		GrassItem1 = new Polygon(0f, 0f, 0f, kx, ky, 1, 0, 0, 1, 1, 1, 1, 1);

		if (mPos == 2) {
			Gusenica1 = new Polygon(0.18f, 3.0f, 0f, 0.5f, 0.5f, 1, 0, 0, 1, 1, 1, 1, 1);
			EyeGusenica1 = new Polygon(0.24f, 3.38f, 0f, 0.25f, 0.125f, 1, 0, 0, 1, 1, 1, 1, 1);
		}

		// SetSpeed gives mSpeedX a nonzero random sign before SetFlowerTouch or the damping step
		// divide by its magnitude.
		SetInitTranslateOffsetXYZ(xPos, yPos, zpos);

		SetSpeed();
		SetRenturnFromLimitX(true);
		SetLimit();
		SetCheckLimit();

	}

	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightPosX, float lightPosY, float lightPosZ, float[] mvpMatrix,
			float[] mProjectionMatrix, float[] mModelViewMatrix, float[] mViewMatrix, float[] mModelMatrix) {

		float rot = xTranslate;

		Matrix.setIdentityM(mModelMatrix, 0);
		// Both modes subtract mScreenOffset from x; mode 1 also slides the item sideways by
		// -xTranslate.
		if (mBackGroundMode == 0) {

			Matrix.translateM(mModelMatrix, 0, 0.0f + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
			GrassItem1.rotate(rot, mModelMatrix);
		}
		if (mBackGroundMode == 1) {
			Matrix.translateM(mModelMatrix, 0, 0.0f + xInitCenter - mScreenOffset - xTranslate, yTranslate + yInitCenter, zTranslate + zInitCenter);
			GrassItem1.rotate(rot, mModelMatrix);
		}
		if (mPos == 21) {
			// Position 21 is mirrored left to right: 180 degrees about the Y axis.
			GrassItem1.rotateY(180, mModelMatrix);
		}
		// Translating after the rotate call lifts the mesh 2 units in its rotated frame, so it
		// swings about a point 2 units below where it is drawn.
		if (mPos == 1 || mPos == 2 || mPos == 21) {
			Matrix.translateM(mModelMatrix, 0, 0f, 2.0f, 0);
		}

		GrassItem1.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix, mProjectionMatrix, mModelViewMatrix, mViewMatrix, mModelMatrix);

		if (mPrefSky == 0) {
			if (mPos == 2) {

				// Undoes the lift so the caterpillar offsets are measured from the pivot while
				// still following the rotation.
				Matrix.translateM(mModelMatrix, 0, 0f, -2.0f, 0);
				Gusenica1.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix, mProjectionMatrix, mModelViewMatrix, mViewMatrix, mModelMatrix);
				if (ShutEyes()) {
					EyeGusenica1.draw(gl, eyeX, eyeY, eyeZ, lightPosX, lightPosY, lightPosZ, mvpMatrix, mProjectionMatrix, mModelViewMatrix, mViewMatrix, mModelMatrix);
				}
			}

		}
	}

	private boolean ShutEyes() {
		return mEyesShuted;
	}

	private void SetEyesShuted(boolean shuted) {
		mEyesShuted = shuted;
	}

	/**
	 * Blinks every 8 s for at least 200 ms: shut at 10000 ms, reopened on the first update at or
	 * after 10200, shut again at 18000. With mLastTimeShuted at 0, the first call shuts the eyes
	 * once uptime passes 8 s.
	 */
	private void UpdateShutedEyes() {
		long time = SystemClock.elapsedRealtime();
		if (mEyesShuted) {
			if (time - mLastTimeShuted >= 200) {
				SetEyesShuted(false);
			}
		} else {
			if (time - mLastTimeShuted >= 8000) {
				SetEyesShuted(true);
				mLastTimeShuted = time;
			} else {
				SetEyesShuted(false);
			}
		}
	}

	/**
	 * Gives +1 when the draw is below 0.5 and -1 when above, by dividing 0.5 - r by its own
	 * magnitude.
	 */
	float randomSign() {
		float r = (float) Math.random();
		r = 0.5f - r;
		r = r / Math.abs(r);
		return r;
	}

	/**
	 * A step of 0.01 per 10 ms (0.0003 for position 10) in a random direction.
	 */
	public void SetSpeed() {
		float Speed = 0.01f;
		if (mPos == 10) {
			Speed = 0.0003f;
		}
		setSpeedXYZ(randomSign() * Speed, 0, 0, 10, 0, 0);

	}

	public void SetMirrorXMode(boolean MirrorXMode) {

	}

	/**
	 * Random half-width of the band: 5 to 6 units by default, 1.5 to 2.5 for positions 1, 2 and
	 * 21, and 0.005 to 0.007 for position 10.
	 */
	public void SetLimit() {
		float limit = -5.0f - (float) Math.random();
		if (mPos == 1 || mPos == 2 || mPos == 21) {
			limit = -1.50f - (float) Math.random();
		}
		if (mPos == 10) {
			limit = -0.005f - 0.002f * (float) Math.random();
		}
		setLimitXYZ(limit, 0, 0);
	}

	public void SetCheckLimit() {
		setCheckLimitX(true);
	}
	
	public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode) {
		GrassItem1.setTexture(textureName1);
		GrassItem1.setShader(vertexShaderCode, fragmentShaderCode);
		if (mPos == 2) {
			Gusenica1.setTexture(textureName2);
			Gusenica1.setShader(vertexShaderCode, fragmentShaderCode);
		}

	}

	public void setShader(int textureName1, int textureName2, int textureName3, String vertexShaderCode, String fragmentShaderCode) {
		GrassItem1.setTexture(textureName1);
		GrassItem1.setShader(vertexShaderCode, fragmentShaderCode);
		if (mPos == 2) {
			Gusenica1.setTexture(textureName2);
			Gusenica1.setShader(vertexShaderCode, fragmentShaderCode);
			EyeGusenica1.setTexture(textureName3);
			EyeGusenica1.setShader(vertexShaderCode, fragmentShaderCode);
		}
	}

	public void setCheckLimitX(boolean chekBoolean) {
		this.CheckXReached = chekBoolean;
	}

	public void setSpeedXYZ(float vx, float vy, float vz, int tx, int ty, int tz) {
		this.mSpeedX = vx;
		mTimeX = tx;
	}

	public void setLimitXYZ(float lx, float ly, float lz) {

		xlimit = lx;

	}

	public void updatephisics() {

		UpdateShutedEyes();
		updateX();
		ifLimitZoneReached();

	}

	private void ifLimitZoneReached() {

		boolean limitReached = false;

		// True when xTranslate has left the band on either side.
		if (xTranslate < xlimit || xTranslate > -xlimit) {
			limitReached = true;
			if (mPos == 1 || mPos == 2 || mPos == 21) {
				if ((SystemClock.elapsedRealtime() - mLastTimeFlowerTouch) <= 1500) {
					// Keeps the sign and cuts the magnitude by a quarter on each hit, e.g. 0.3 to
					// 0.225 to about 0.169.
					mSpeedX = mSpeedX / Math.abs(mSpeedX) * (Math.abs(mSpeedX) - Math.abs(mSpeedX) / 4);

				}
			}
			
			// Pulls back inside by one step against the current direction: with xlimit -0.75 and
			// speed 0.3, x = 0.8 becomes 0.45 before the speed reverses.
			if (xTranslate > -xlimit) {
				xTranslate = -xlimit - mSpeedX;
			}
			if (xTranslate < xlimit) {
				xTranslate = xlimit - mSpeedX;
			}
			
		}

		if (CheckXReached == false) {
			limitReached = true;
		}

		// Exactly one of the next two calls runs per hit, because the second condition reduces to
		// limitReached with return mode off.
		if (limitReached == true && mReturnLimitIsXOn == true) {
			OnLimitReachedX();
		}

		if ((limitReached == true || mReturnLimitIsXOn == true) && mReturnLimitIsXOn == false) {
			OnLimitReachedX();
		}
	}

	private void OnLimitReachedX() {

		if (mReturnLimitIsXOn == false) {
			xTranslate = 0;
		} else {
			mSpeedX = -mSpeedX;
		}
	}

	public void SetTranslateOffsetY(float y) {
		this.yTranslate = y;
	}

	public void SetTranslateOffsetX(float x) {
		this.xTranslate = x;
	}

	public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
		this.xInitCenter = x;
		this.yInitCenter = y;
		this.zInitCenter = z;
	}

	/**
	 * Scales val by the share of Time that has passed. With Time 10, a 5 ms gap gives half of
	 * val, and a gap over 11 ms returns the full val.
	 */
	private float normalizeToTime(float val, int Time, long newTime, long oldTime) {

		long DeltaTime = newTime - oldTime;

		// Gaps between 10 and 11 ms give a factor slightly above 1, up to 1.1.
		float k = (float) DeltaTime / Time; // Coefficient

		if (k > 1.1f) {
			return val;
		}
		return val * k;
	}

	/**
	 * Scales the step to the time since the previous call, so the sway rate follows elapsed time
	 * rather than frame rate.
	 */
	private void updateX() {

		long now = SystemClock.elapsedRealtime();

		xTranslate += normalizeToTime(mSpeedX, mTimeX, now, mLastTime);

		mLastTime = now;
	}

	public void SetRenturnFromLimitX(boolean returnOn) {
		this.mReturnLimitIsXOn = returnOn;
	}

	public void OnMotion(int mEventAction, MotionEvent mMotionEvent, int mCanvasWidth,
			int mCanvasHeight, float mEventX, float mEventY, float mdensity, int Left, int Right, int Top, int Bottom) {

		// Left, Right, Top and Bottom are dp distances from the canvas center times density; Left
		// and Top count leftward and upward, so negative values put that border past the center.
		float LeftBorder = mCanvasWidth / 2 - Left * mdensity;
		float RigtBorder = mCanvasWidth / 2 + Right * mdensity;

		float TopBorder = mCanvasHeight / 2 - Top * mdensity;
		float BottomBorder = mCanvasHeight / 2 + Bottom * mdensity;

		if (mEventAction == MotionEvent.ACTION_DOWN) {
			// Check clicked item
			if (mEventX >= LeftBorder && mEventX <= RigtBorder && mEventY >= TopBorder && mEventY <= BottomBorder) {
				mLastTimeActionDown = SystemClock.elapsedRealtime();
			}
		}

		// The ACTION_UP that completes the tap need not fall inside the rectangle.
		if ((SystemClock.elapsedRealtime() - mLastTimeActionDown) <= 500) {
			if (mEventAction == MotionEvent.ACTION_UP) {
				SetFlowerTouch(true);
				mLastTimeFlowerTouch = SystemClock.elapsedRealtime();
			}

		}

		// Inside the 1500 ms window the fast settings apply once; after it, each motion event
		// restores the slow settings with a new random limit.
		if ((SystemClock.elapsedRealtime() - mLastTimeFlowerTouch) <= 1500) {
			if (SettingsSwayingMade == false) {
				SetFlowerTouch(true);
			}
		} else {
			SettingsSwayingMade = false;
			SetFlowerTouch(false);
		}

	}

	/**
	 * true gives a ±0.75 band and speed 0.3, which is 30 times the slow 0.01. false restores a 1.5
	 * to 2.5 band and speed 0.01. Both keep the current direction.
	 */
	private void SetFlowerTouch(boolean val) {

		if (val == true) {
			float limit = -0.75f;
			setLimitXYZ(limit, 0, 0);
			setSpeedXYZ(0.3f * (mSpeedX / Math.abs(mSpeedX)), 0, 0, 10, 0, 0);
			SettingsSwayingMade = true;
		} else {
			float limit = -1.50f - (float) Math.random();
			setLimitXYZ(limit, 0, 0);
			setSpeedXYZ(0.01f * (mSpeedX / Math.abs(mSpeedX)), 0, 0, 10, 0, 0);
		}

	}

	public void SetPref(int prefCode, int prefSky) {

		if (prefCode == 0) {
			mPrefSky = prefSky;
		}

	}

	/**
	 * Swaps shader sources without touching textures; GrassPlant uses it for the day/night switch.
	 */
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		GrassItem1.setShader(vertexShaderCode, fragmentShaderCode);
		if (mPos == 2) {
			Gusenica1.setShader(vertexShaderCode, fragmentShaderCode);
			EyeGusenica1.setShader(vertexShaderCode, fragmentShaderCode);
		}
	}

	public void UpdatePhisics() {
		updatephisics();
	}

}
