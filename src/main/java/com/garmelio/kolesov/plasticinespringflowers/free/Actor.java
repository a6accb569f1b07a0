package com.garmelio.kolesov.plasticinespringflowers.free;

import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMAE_Actor;

/**
 * Moves a point over time, either by a free speed with bounds, or by a list of steps when the
 * constructor was given actorsteps > 0.
 */
public class Actor implements KMAE_Actor
{
	private float xTranslate, yTranslate, zTranslate, aTranslate;

	private float mSpeedX, mSpeedY, mSpeedZ;
	private int mSpeedA;

	private int mTimeX, mTimeY, mTimeZ, mTimeA;
	private long mLastTimeX, mLastTimeY, mLastTimeZ, mLastTimeA;
	private float xlimit, ylimit, zlimit;
	
	private boolean mReturnLimitIsXOn = false;		//enable or not return from left/right limits
	private boolean mReturnLimitIsYOn = false;		//enable or not return from up/down limits
	private boolean mReturnLimitIsZOn = false;		//enable or not return from out/in limits

	private float xInitCenter, yInitCenter, zInitCenter;	//init coordinate for every axis

	private boolean xUpdateDisbled, yUpdateDisbled, zUpdateDisbled, aUpdateDisbled;

	//limit moving trigger tracker
	private int CurrentActorStep;
	private boolean mLimitsBySteps;
	private ActorSteps[] mLimitSteps;

	/**
	 * With actorsteps <= 0 the step array stays null, and updatephisics uses free movement.
	 */
	Actor(float init_x, float init_y, float init_z, int actorsteps)
	{
		xInitCenter = init_x;
		yInitCenter = init_y;
		zInitCenter = init_z;
		
		if (actorsteps > 0)
		{
			//Set first step
			CurrentActorStep = 0;
			mLimitsBySteps = true;
			mLimitSteps = new ActorSteps[actorsteps];
		}
	}

	/**
	 * elapsedtime is ignored; each axis measures its own time with SystemClock.
	 */
	public void updatephisics(long elapsedtime)
	{
		if (mLimitsBySteps == false)
		{
            ifLimitZoneReached();
            updateX();
            updateY();
            updateZ();
            updateA();
		}
        else
        {
            UpdateByStepsLogic();
        }
	}

	/**
	 * Scales the per-interval speed by the share of the interval that has passed. Example: speed
	 * 2, time_ms 100, 50 ms gone gives 1. Past 110 ms the step is capped at the full speed.
	 * time_ms 0 gives an infinite k, so the capped speed is used.
	 */
	private float normalizeToTime(float speed, int time_ms, long _stop, long stop_last)
    {
		float out = speed;
		long time = (_stop - stop_last);
		float k = (float)time/time_ms;
		if(k>1.1f)
            out = speed;
		else
            out = (speed)*k;
		return out;
    }

	private void updateX()
    {
		if (xUpdateDisbled == false)
        {
			long stop = SystemClock.elapsedRealtime();
			float normalizedSpeedx = normalizeToTime(mSpeedX, mTimeX, stop, mLastTimeX);
			xTranslate = xTranslate + normalizedSpeedx;
			mLastTimeX = stop;
		}
	}

	private void updateY()
    {
		if (yUpdateDisbled == false)
        {
			long stop = SystemClock.elapsedRealtime();
			float normalizedSpeedY = normalizeToTime(mSpeedY, mTimeY, stop, mLastTimeY);
			yTranslate = yTranslate + normalizedSpeedY;
			mLastTimeY = stop;
		}
	}

	private void updateZ()
    {
		if (zUpdateDisbled == false)
        {
			long stop = SystemClock.elapsedRealtime();
			float normalizedSpeedZ = normalizeToTime(mSpeedZ, mTimeZ, stop, mLastTimeZ);
			zTranslate = zTranslate + normalizedSpeedZ;
			mLastTimeZ = stop;
		}
	}

	private void updateA()
    {
		if (aUpdateDisbled == false)
        {
			long stop = SystemClock.elapsedRealtime();
			float normalizedAngle = normalizeToTime(mSpeedA, mTimeA, stop, mLastTimeA);
			aTranslate = aTranslate + normalizedAngle;
			mLastTimeA = stop;
		}
	}
	
	/**
	 * A zero distance or zero time switches that axis off and keeps the old speed and time. This
	 * guards normalizeToTime from dividing by 0.
	 */
	public void SetSpeedXYZ(float dx, float dy, float dz, int tx, int ty, int tz)
    {
		//set speed of movement
		
		if ((dx == 0) || (tx == 0))
			xUpdateDisbled = true;
		else
        {
			xUpdateDisbled = false;
			mSpeedX = dx;
			mTimeX = tx;
		}
		
		if ((dy == 0) || (ty == 0))
			yUpdateDisbled = true;
		else
        {
			yUpdateDisbled = false;
			mSpeedY = dy;
			mTimeY = ty;
		}
		
		if ((dz == 0) || (tz == 0))
			zUpdateDisbled = true;
		else
        {
			zUpdateDisbled = false;
			mSpeedZ = dz;
			mTimeZ = tz;
		}
	}

	public void SetSpeedAround(int da, int ta)
    {
		//set speed of movement around
		
		if ((da == 0) || (ta == 0))
			aUpdateDisbled = true;
		else
        {
			aUpdateDisbled = false;
			mSpeedA = da;
			mTimeA = ta;
		}
	}

	public void SetRenturnFromLimitX(boolean returnfromlimit_x_on)
    {
		//set if actor rebound from left and right limit or not
		mReturnLimitIsXOn = returnfromlimit_x_on;
	}
	
	public void SetRenturnFromLimitY(boolean returnfromlimit_y_on)
    {
		//set if actor rebound from top and down limit or not
		mReturnLimitIsYOn = returnfromlimit_y_on;
	}
	
	public void SetRenturnFromLimitZ(boolean returnfromlimit_z_on)
    {
		//set if actor rebound from OUT and IN limit or not
		mReturnLimitIsZOn = returnfromlimit_z_on;
	}
	
	/**
	 * Limits are kept negated, so the allowed range is [-limit, +limit]. Example: limit_x 3 allows
	 * -3 to 3.
	 */
	public void setLimitXYZ(float limit_x, float limit_y, float limit_z)
    {
		//set limit of left/right and rebound after
		xlimit = -limit_x;
		//set limit of top/bottom and rebound after
		ylimit = -limit_y;
		//set limit of out/in and rebound after
		zlimit = -limit_z;
	}
	
	private void ifLimitZoneReached()
    {
        //if left/right limit
        boolean LimitReachedX = false;
        //if top/down limit
        boolean LimitReachedY = false;
        //if out/in limit
        boolean LimitReachedZ = false;

        // Only X is clamped back inside, by one speed unit. Y and Z are only flagged as reached.
        if ((xTranslate < xlimit || xTranslate > -xlimit))
        {
            LimitReachedX = true;
            // mSpeedX is not flipped yet, so its sign here affects where the clamp lands.
            if(xTranslate > -xlimit) xTranslate = -xlimit - mSpeedX;
            if(xTranslate < xlimit) xTranslate = +xlimit - mSpeedX;
        }

        if ((yTranslate < ylimit || yTranslate > -ylimit))
            LimitReachedY = true;

        if ((zTranslate < zlimit || zTranslate > -zlimit))
            LimitReachedZ = true;

        // Each axis reverses only when its return flag is on. Because of that, the zeroing branch
        // in OnLimitReached* never runs from here.
        if ((LimitReachedX == true) && (mReturnLimitIsXOn == true))
            OnLimitReachedX();

        if ((LimitReachedY == true) && (mReturnLimitIsYOn == true))
            OnLimitReachedY();

        if ((LimitReachedZ == true) && (mReturnLimitIsZOn == true))
            OnLimitReachedZ();
    }

	private void OnLimitReachedZ()
    {
		if (mReturnLimitIsZOn == false)
			zTranslate = 0;
		else
			mSpeedZ = -mSpeedZ;
	}

	private void OnLimitReachedY()
    {
		if (mReturnLimitIsYOn == false)
			yTranslate = 0;
		else
			mSpeedY = -mSpeedY;
	}

	private void OnLimitReachedX()
    {
		if (mReturnLimitIsXOn == false)
			xTranslate = 0;
		else
			mSpeedX = -mSpeedX;
	}

	public float GetTranslateX()
    {
		return xInitCenter + xTranslate;
	}
	
	public float GetTranslateY()
    {
		return yInitCenter + yTranslate;
	}
	
	public float GetTranslateZ()
    {
		return zInitCenter + zTranslate;
	}
	
	public float GetAngle()
    {
		return aTranslate;
	}
	
	/**
	 * The current step index must be within the array, and its entry must be set through SetStep*;
	 * an empty slot throws NullPointerException.
	 */
	private void UpdateByStepsLogic()
    {
        ActorSteps Step = mLimitSteps[CurrentActorStep];
        // Type 2 (repeat) only resets the index; it does not reset the position, and the first
        // step runs on the next update.
        if (Step.GetType() != 2)
            updateStepXYZA(Step);
        else
        {
            //at the repeat step - start from first step
            CurrentActorStep = 0;
        }
	}
	
	private void updateStepXYZA(ActorSteps step)
    {
		//update position until limit not reached
		//now this method support:
		//   more precisely and physically correct only for one axis (XOR Y)
        //   approximately for two axis (X AND Y)
		
		boolean NextStepRequestedX = false;
		boolean NextStepRequestedY = false;
        boolean NextStepRequestedA = false;

        //if arrow (go to corner) or line (go somewhere)
        if (step.GetType() == 0 || step.GetType() == 3)
        {
            long stop = SystemClock.elapsedRealtime();
            //if X reached
            if(ifLimitZoneReached(xTranslate, step.GetXlimit(), step.GetXSpeed()) || (mTimeX > 0) == false)
            {
                NextStepRequestedX = true;
            }
            //X not reached - continue normal movement of X
            else
            {
                float normalizedSpeedx = normalizeToTime(step.GetXSpeed(), mTimeX, stop, mLastTimeX);
                xTranslate = xTranslate + normalizedSpeedx;
                mLastTimeX = stop;
            }

            //if Y reached
            if(ifLimitZoneReached(yTranslate, step.GetYlimit(), step.GetYSpeed()) || (mTimeY > 0) == false)
            {
                //change step only if both x and y reached target
                NextStepRequestedY = true;
            }
            //Y not reached - continue normal movement of Y
            else
            {
                stop = SystemClock.elapsedRealtime();
                float normalizedSpeedy = normalizeToTime(step.GetYSpeed(), mTimeY, stop, mLastTimeY);
                yTranslate = yTranslate + normalizedSpeedy;
                mLastTimeY = stop;
            }

        }

        //if round movement
        if (step.GetType() == 1)
        {
            long stop = SystemClock.elapsedRealtime();
            //if Angle reached
            if(ifLimitZoneReached(aTranslate, step.GetAlimit(), step.GetASpeed()) || (mTimeA > 0) == false)
            {
                //for loop use this boolean to detect - if change step now or not.
                NextStepRequestedA = true;
            }
            //Angle not reached - continue rotation
            else
            {
                stop = SystemClock.elapsedRealtime();
                // Rotation adds the raw step speed every update and is not scaled by time, unlike
                // X and Y.
                aTranslate = aTranslate + step.GetASpeed();
                mLastTimeA = stop;
            }
        }

        //if arrow or line target point reached
        if (step.GetType() == 0 || step.GetType() == 3)
            if (NextStepRequestedX == true && NextStepRequestedY == true)
                GoToNextStep(step);

        //if rotate around his axis target point reached
        if (step.GetType() == 1)
            if (NextStepRequestedA == true)
                GoToNextStep(step);
	}

    /**
     * On the last step the index stays put, so the finished step keeps being checked. Only a
     * repeat step goes back to the start.
     */
    private void GoToNextStep(ActorSteps step)
    {
        //check for next step available
        if (CurrentActorStep < (mLimitSteps.length-1))
        {
            //if more steps available - select next step
            CurrentActorStep++;

            //if there random generated step by touch - generate new random step
            if(step.GetType() == 3)
                step.SetVectorXYZ();
        }
    }

	/**
	 * A zero speed counts as reached. Otherwise the target counts as passed once the position has
	 * moved beyond it in the direction of motion.
	 */
	private boolean ifLimitZoneReached(float current_Translate, float axis_limit, float axis_speed)
    {
		if(axis_speed == 0) return true;
		if((axis_speed > 0) && (current_Translate > axis_limit)) return true;
		if((axis_speed < 0) && (current_Translate < axis_limit)) return true;
		return false;
	}
	
	/**
	 * Step numbers start at 1, so they are stored at index currentstep - 1.
	 */
	public void SetStepXYZ(int currentstep, float previous_x, float previous_y, float previous_z,
			float target_x, float target_y, float target_z, int tx)
    {
		ActorSteps Step = new ActorSteps(previous_x, previous_y, previous_z, target_x, target_y, target_z, tx);
		mLimitSteps[currentstep - 1] = Step;
	}
	
	public void SetStepA(int currentstep, int previous_a, int target_a, int tx)
    {
		ActorSteps Step = new ActorSteps(previous_a, target_a, tx);
		mLimitSteps[currentstep - 1] = Step;
	}
	
	public void SetStepRepeat(int currentstep, boolean ResetXYZA)
    {
		ActorSteps Step = new ActorSteps(ResetXYZA);
		mLimitSteps[currentstep - 1] = Step;
	}
	
	public void SetRandomStepXYZ(int currentstep, int tx)
    {
		// The random step starts from the init centre, while xTranslate is an offset from that
		// centre.
		ActorSteps Step = new ActorSteps(xInitCenter, yInitCenter, zInitCenter,tx);
		mLimitSteps[currentstep-1] = Step;
	}

	public void SetChangeCurrentStepXYZ(int currentstep, float target_x, float target_y, int target_z)
    {
		ActorSteps step = mLimitSteps[currentstep - 1];
		step.SetVectorXYZ(target_x, target_y, target_z, xTranslate, yTranslate, zTranslate);
	}

}
