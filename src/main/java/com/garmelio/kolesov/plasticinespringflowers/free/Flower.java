/*
 * Animates one flower that sways from side to side. updatephisics moves a sideways offset by a
 * speed scaled to elapsed time and bounces it between a negative limit and its mirror. draw places
 * the polygon at its initial center and uses that offset as its rotation angle. A tap reported
 * through OnMotion or OnMotionNew switches to a faster, narrower sway that slows at each bounce
 * and returns to the calm random settings once 1500 ms pass without another tap. With mPos 3, a
 * second polygon driven by a looping Actor script is drawn in the flower's frame; every use of it
 * checks mPos == 3.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class Flower {
	private Polygon Flower1;
	/**
	 * Milliseconds over which one full mSpeedX step is applied; every setter in this class passes
	 * 10.
	 */
	private int mTimeX;
    private float mSpeedX;
    /**
     * Held as a negative number, so the sway range is xlimit to -xlimit; for example, -5.3 gives
     * -5.3..5.3.
     */
    private float xlimit; // max rotation to left and right in grad

    /**
     * Zero until the first updateX, so the first gap is huge and normalizeToTime caps it to one
     * step.
     */
    private long mLastTime;
    /**
     * When false, ifLimitZoneReached treats every update as a limit hit.
     */
    private boolean CheckXReached = false; // check if xlimit and ylimit reached and speed direction is chanched to invars
    private boolean mReturnLimitIsXOn = false; // return in limit X;

    /**
     * Only SetPref with code 0 changes it; any nonzero value stops both updating and drawing the
     * mPos 3 actor.
     */
    private int mPrefSky = 0;

	private float[] cowModelMatrix;

    private float xTranslate, zTranslate;
    private float xInitCenter, yInitCenter, zInitCenter;
    private float mScreenOffset;

	private int mPos;

    /**
     * Time of the last ACTION_DOWN inside the flower's box; an ACTION_UP within 500 ms of it
     * counts as a tap.
     */
    private long mLastTimeActionDown;
    /**
     * Time of the last tap; the fast sway lasts until 1500 ms have passed since it.
     */
    private long mLastTimeFlowerTouch;

    /**
     * True while the tap settings (limit -2, speed 0.4) are in force.
     */
    private boolean SettingsSwayingMade;



	private Polygon GodCow1;
	private Actor GodCowAct;




    public Flower (float texturePixelSize, float initXCenter, float initYCenter, float kx, float ky, int prefCode, int pos)
    {
		mPos = pos;
        xInitCenter = initXCenter;
        yInitCenter = initYCenter;

        // The field is only set through SetInitTranslateOffsetXYZ below.
        float  initZCenter = -0.0001000999f; // little in front of grass

        xTranslate = 0;
        zTranslate = 0;

		float k0 = 1f;
		Flower1 = new Polygon (0, 0, 0, k0 * kx, k0 * ky, 1, 0, 0, 1,1,1,1,1);

		// Script for the mPos 3 actor, whose SetStepA and SetStepXYZ arguments read as from and to
		// values, each starting where the previous step ends: turn 0 to -6, move to (0.44, 2.56),
		// three swings, move to (0.72, 4.0), turn to -190, move back, turn to -186, return to
		// start, turn to 0, then step 12 repeats.
		if( mPos == 3) {
			GodCowAct = new Actor(0,0,0, 12);
			GodCowAct.SetSpeedXYZ(0.001f,0.005f,0,10,10,0);
			GodCowAct.SetSpeedAround(1, 10);

			float startX = 0;
			float startY = 0;

			float deltaX = 0.44f;
			float deltaY = 2.56f;
			float deltaX2 = 0.72f;
			float deltaY2 = 4.0f;

			int delaySmallStep = 10;
			int stepCircleMs = 80;
			int stepTime = 500;
			int bigStepTime = 1000;


			int deltaAngle = 6;
			GodCowAct.SetStepA(1, 0, -deltaAngle, delaySmallStep);
			GodCowAct.SetStepXYZ( 2, startX, startY, 0, deltaX, deltaY, 0, bigStepTime );

			int deltaCircleAngle = 30;
			GodCowAct.SetStepA(3, -deltaAngle, -deltaCircleAngle, stepCircleMs);
			GodCowAct.SetStepA(4, -deltaCircleAngle, 20, stepCircleMs);
			GodCowAct.SetStepA(5, 20, -15, stepCircleMs);

			GodCowAct.SetStepXYZ( 6, deltaX, deltaY, 0, deltaX2, deltaY2, 0, stepTime );
			GodCowAct.SetStepA(7, -15, -190, 100);
			GodCowAct.SetStepXYZ( 8, deltaX2, deltaY2, 0, deltaX, deltaY, 0, stepTime );
			GodCowAct.SetStepA(9, -190, -180 - deltaAngle, delaySmallStep);
			GodCowAct.SetStepXYZ( 10, deltaX, deltaY, 0, startX, startY, 0, bigStepTime ); // back to start

			GodCowAct.SetStepA(11, -180 - deltaAngle, 0, delaySmallStep);

			GodCowAct.SetStepRepeat(12, true ); // repeat the same in sequence from start again

			float limit = 1;
			GodCowAct.setLimitXYZ(limit,limit,0);

			GodCow1 = new Polygon(0, 0, 0, 0.5f * k0, 0.5f * k0, 1, 0, 0, 1,1,1,1,1);
		}

        // Rewrites the same x and y along with the z computed above, so this is the only place the
        // z center is set.
        SetInitTranslateOffsetXYZ (initXCenter, initYCenter, initZCenter);

        // Starts with a random direction, bounce mode on, a limit in (-6, -5] and limit checking
        // on.
        SetSpeed();
        SetRenturnFromLimitX(true);
        SetLimit();
        SetCheckLimit();

    }

    /**
     * Returns +1 or -1 by dividing a value in (-0.5, 0.5] by its magnitude; for example, a random
     * 0.8 gives -0.3 / 0.3 = -1.
     */
    float randomSign () {
        float Ran = (float) Math.random();
        Ran = 0.5f - Ran;
        return (Ran / Math.abs (Ran));
    }

    public void SetSpeed ()
    {
		float speed = 0.05f;
		// The listed position codes sway five times slower: 0.01 instead of 0.05 per 10 ms, which
		// is 1 versus 5 units per second.
		if( mPos == 1 || mPos == 2 || mPos == 3  ||  mPos == 50  || mPos == 51  || mPos == 60  || mPos == 61  ||  mPos == 71  ||  mPos == 72  ||  mPos == 91 	) speed = 0.01f;
        setSpeedXYZ (randomSign() * speed, 0, 0, 10, 0, 0);

    }

	public void SetMirrorXMode (boolean MirrorXMode) {
		//just mock
	}

    public void SetLimit ()
    {
        // Math.random is in [0, 1), so the limit falls in (-6, -5] and each flower gets a slightly
        // different amplitude.
        float limit = -5 - (float) Math.random();
        setLimitXYZ (limit, 0, 0);

    }

    public void SetCheckLimit ()
    {
        setCheckLimitX (true);
    }

    public void setShader (int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode)
    {
        Flower1.setTexture (textureName1);
        Flower1.setShader (vertexShaderCode, fragmentShaderCode);

		// The second texture goes only to the actor polygon, which exists only for mPos 3.
		if( mPos == 3 ) {
			GodCow1.setTexture (textureName2);
			GodCow1.setShader (vertexShaderCode, fragmentShaderCode);
		}

    }

    public void setShader (String vertexShaderCode, String fragmentShaderCode)
    {
        // Only Flower1 gets this shader; the actor polygon keeps the one it already has.
        Flower1.setShader (vertexShaderCode, fragmentShaderCode);
    }




    public void setCheckLimitX (boolean chekBoolean)
    {
        CheckXReached = chekBoolean;
    }

    public void setSpeedXYZ (float xSpeed, float ySpeed, float zSpeed, int xTime, int yTime, int zTime)
    {
        // Only the x speed and x time are kept; the y and z arguments are ignored, as are ylim and
        // zlim in setLimitXYZ.
        mSpeedX = xSpeed;
        mTimeX = xTime;
    }

    public void setLimitXYZ (float xLim, float ylim, float zlim)
    {
        xlimit = xLim;
    }


	/** Used to set a screen offset. */
	public void setScreenOffset(float camDevOffset)
	{
		// Scaled by 1.5 and subtracted from the x center in both draw and OnMotionNew, so the hit
		// box follows the drawn flower.
		mScreenOffset = camDevOffset * 1.5f;
	}


    public void UpdatePhisics()
    {
       // updatephisics reads the clock itself; the argument reaches only the actor's update.
       updatephisics (0);

    }

	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPos, float yLightPos, float zLightPos,
					 float[] mvpMatrix, float[] projMatrix,
					 float[] mvMatrix, float[] viewMatrix, float[] modelMatrix)
	{
		// The sway offset is used directly as the rotation angle for Flower1.rotate.
		float angle = xTranslate;

		cowModelMatrix = new float[16];
		Matrix.setIdentityM(modelMatrix, 0);

		Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset, yInitCenter, zTranslate + zInitCenter);

		// The listed codes are mirrored by a 180 degree turn about Y before the sway rotation.
		if(mPos == 20 ||  mPos == 51  || mPos == 71  ||  mPos == 72  ||  mPos == 91) Flower1.rotateY(180f, modelMatrix);

		Flower1.rotate(angle, modelMatrix);
		// These per-position shifts come after the rotation, so they move the flower along its own
		// rotated axes.
		if( mPos == 3) Matrix.translateM(modelMatrix, 0, 1.2f, 4, 0);
		if( mPos == 50  || mPos == 51  || mPos == 61) Matrix.translateM(modelMatrix, 0, 0, 2, 0);
		if( mPos == 10) Matrix.translateM(modelMatrix, 0, 0, 3.2f, 0);
		if( mPos == 60) Matrix.translateM(modelMatrix, 0, 0,2.5f, -0.5f);
		if( mPos == 40) Matrix.translateM(modelMatrix, 0, 0,2.5f, 0);
		Flower1.draw (gl, xCamera, yCamera, zCamera, xLightPos, yLightPos, zLightPos,  mvpMatrix, projMatrix, mvMatrix, viewMatrix, modelMatrix);

		if( mPrefSky == 0 && mPos == 3) {
			Matrix.setIdentityM(cowModelMatrix, 0);
			// The actor position minus (1.4, 4) offsets the (1.2, 4) shift applied for mPos 3; the
			// actor then turns about Z by its own angle.
			Matrix.translateM(cowModelMatrix, 0, GodCowAct.GetTranslateX() - 1.4f, GodCowAct.GetTranslateY() - 4,  0);
			Matrix.rotateM(cowModelMatrix, 0, GodCowAct.GetAngle(), 0, 0, 1f);

			// Puts the flower's matrix first so the actor sways with the flower; the clone is
			// passed because Android's multiplyMM result is undefined when the result array
			// overlaps an input.
			Matrix.multiplyMM(cowModelMatrix, 0, modelMatrix, 0, cowModelMatrix.clone(), 0);	// need to multiply by initial matrix as reset all

			GodCow1.draw(gl, xCamera, yCamera, zCamera, xLightPos, yLightPos, zLightPos,  mvpMatrix, projMatrix, mvMatrix, viewMatrix, cowModelMatrix);
		}
	}


	public void updatephisics (long time)
    {
		// The actor advances only while it is also being drawn.
		if( mPrefSky == 0 && mPos == 3) {
			GodCowAct.updatephisics(time);
		}
			// set direction
			updateX();

			// Runs after updateX so the bounce test sees this frame's offset.
			ifLimitZoneReached();

    }


    private void ifLimitZoneReached ()
    {
        // With xlimit negative, the test below fires once the offset leaves [xlimit, -xlimit]; for
        // example, xlimit -5.5 and xTranslate 5.6 is a hit.
        boolean LimitReached = false;

        // if x limit
        if ((xTranslate < xlimit) || (xTranslate > -xlimit)) {

            LimitReached = true;


			if (SettingsSwayingMade) {
				long now = SystemClock.elapsedRealtime();

				// if flower area is still touched
				if ((now - mLastTimeFlowerTouch) <= 1500) {
					// Keeps the sign and cuts the magnitude by a quarter at each bounce: 0.4, 0.3,
					// 0.225 and so on.
					mSpeedX = (mSpeedX / Math.abs(mSpeedX)) * (Math.abs(mSpeedX) - (Math.abs(mSpeedX) / 4));

				} else {

					SettingsSwayingMade = false;
					ResetFlowerSpeed();
				}

			}

			if (xTranslate > -xlimit) {
				// Clamps back inside by one speed step while the speed still has its outgoing
				// sign; for example, limit -2 and speed 0.4 give 1.6. Only OnLimitReachedX
				// reverses the direction.
				xTranslate = -xlimit - mSpeedX;
			}

			if (xTranslate < xlimit) {
				xTranslate = xlimit - mSpeedX;
			}

        }



        if (!CheckXReached) {
            LimitReached = true;
        }




        // In bounce mode a hit reverses the speed; with bounce mode off, the test below resets the
        // offset to 0 instead.
        if (LimitReached && mReturnLimitIsXOn) {
            OnLimitReachedX();


        }
        if (LimitReached || mReturnLimitIsXOn) {

            if (!mReturnLimitIsXOn) {

                OnLimitReachedX();
            }
        }
    }


    private void OnLimitReachedX ()
    {

        if (!mReturnLimitIsXOn) {

            // With bounce mode off, the flower snaps back to zero rotation.
            xTranslate = 0;
        } else {
            mSpeedX = -mSpeedX;
        }

    }



    public void SetTranslateOffsetX (float x)
    {
        xTranslate = x;
    }

    public void SetInitTranslateOffsetXYZ (float x, float y, float z)
    {
        xInitCenter = x;
        yInitCenter = y;
        zInitCenter = z;

    }

    private float normalizeToTime (float Speed, int time, long now, long lastTime)
    {
        long dt = now - lastTime;
        // The step is scaled by the share of the interval that has passed: with time 10, a 5 ms
        // gap gives half a step, and a gap over 11 ms is capped to one step.
        float dtK = (float) dt / time;
        if (dtK > 1.1) {
            dtK = 1; // prevent big changes in framerate if frame is missed
        }
        return (Speed * dtK);
    }


    private void updateX ()
    {

        long now = SystemClock.elapsedRealtime ();
        // At 10 ms per step, a 20 ms gap would be capped to one step, so a slow frame moves the
        // flower less rather than jumping.
        xTranslate += normalizeToTime (mSpeedX, mTimeX, now, mLastTime);
        mLastTime = now;
    }



    public void SetRenturnFromLimitX (boolean b) {
        mReturnLimitIsXOn = b;
    }

	public void OnMotion (int mEventAction, MotionEvent mMotionEvent, int mCanvasWidth, int mCanvasHeight,
						  float mEventX, float mEventY, float mdensity, int Left, int Right, int Top, int Bottom)
	{
        // A box in pixels around the canvas center, each side scaled by density; for example,
        // width 1080, Left 100 and density 2 give 540 - 200 = 340. mCanvasWidth / 2 is integer
        // division.
        float LeftBorder = mCanvasWidth / 2 - Left * mdensity;
        float RigtBorder =  mCanvasWidth / 2 + Right * mdensity;
        float TopBorder =  mCanvasHeight / 2 - Top * mdensity;
        float BottomBorder =  mCanvasHeight / 2 + Bottom * mdensity;


		// Only a down inside the box starts a tap; a down outside keeps the earlier time.
		if( mEventAction == MotionEvent.ACTION_DOWN) {
			if (mEventX < LeftBorder || mEventX > RigtBorder || (mEventY < TopBorder || mEventY > BottomBorder)) {

			} else {

				mLastTimeActionDown = SystemClock.elapsedRealtime();
			}
		}

		// if touch was correct

		if( (SystemClock.elapsedRealtime() - mLastTimeActionDown) <= 500 && mEventAction == MotionEvent.ACTION_UP) {

			// set flower touch on, so some flexible settings made
			// if time without further touches is longer than interval
			// then make flower usual way as before
			// also allow to prolong enchanced flexible stings

			SetFlowerTouch(true);

			mLastTimeFlowerTouch = SystemClock.elapsedRealtime();

		}

		// Runs on every event: within 1500 ms of the last tap it turns the fast mode on if it is
		// off; after that, each event restores the calm settings and picks a new random limit.
		if( (SystemClock.elapsedRealtime() - mLastTimeFlowerTouch) <= 1500) {
			if( !SettingsSwayingMade) {
				SetFlowerTouch(true);
			}

		} else {
				SettingsSwayingMade = false;
				SetFlowerTouch(false);
		}

	}

	private void SetFlowerTouch (boolean b)
	{

		if( b) {

			// Fast mode narrows the limit to ±2 and sets speed 0.4, eight times the 0.05 default,
			// in the current direction. The direction comes from dividing mSpeedX by its
			// magnitude, so this needs a nonzero speed.
			float limit = -2;
			setLimitXYZ (limit, 0, 0);
			setSpeedXYZ (0.4f * (mSpeedX / Math.abs(mSpeedX)), 0, 0, 10, 0, 0);
			SettingsSwayingMade = true;
		} else {
			ResetFlowerSpeed();
		}
	}

	private void ResetFlowerSpeed ()
	{
		// Same ranges as SetLimit and SetSpeed, but the current direction is kept instead of a
		// random one.
		float limit = -5 - (float) Math.random();

		float speed = 0.05f;
		if( mPos == 1 || mPos == 2 || mPos == 3  ||  mPos == 50  || mPos == 51  || mPos == 60  || mPos == 61  ||  mPos == 71  ||  mPos == 72  ||  mPos == 91 	) speed = 0.01f;

		setLimitXYZ (limit, 0, 0);
		setSpeedXYZ (mSpeedX / Math.abs(mSpeedX) * speed, 0, 0, 10, 0, 0);
	}

	public void SetPref (int prefCode, int prefSky) {
		// Other preference codes are ignored.
		if( prefCode == 0) {
			mPrefSky = prefSky;
		}
	}

	public void OnMotionNew(int eventAction, float glX, float glY, float sizeX, float sizeY, float OffsetY) {
		// A hit box in GL units centered on the same x that draw uses, with y shifted by OffsetY
		// and half-sizes sizeX and sizeY. Points on the edges don't count.
		float x = xInitCenter - mScreenOffset;
		float y = yInitCenter + OffsetY;

		if( eventAction == MotionEvent.ACTION_DOWN) {
			if( glX > x - sizeX && glX < x + sizeX && glY > y - sizeY && glY < y + sizeY) {
				mLastTimeActionDown = SystemClock.elapsedRealtime();
			}

		}

		// if touch was correct
		if( (SystemClock.elapsedRealtime() - mLastTimeActionDown) <= 500 && eventAction == MotionEvent.ACTION_UP) {
			// Same tap window and 1500 ms logic as OnMotion.
			SetFlowerTouch(true);
			mLastTimeFlowerTouch = SystemClock.elapsedRealtime();
		}

		if( (SystemClock.elapsedRealtime() - mLastTimeFlowerTouch) <= 1500) {
			if( !SettingsSwayingMade) {
				SetFlowerTouch(true);
			}

		} else {
			SettingsSwayingMade = false;
			SetFlowerTouch(false);
		}


	}

}
