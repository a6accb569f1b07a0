package com.garmelio.kolesov.plasticinespringflowers.free;

/**
 * One stage of an actor's path. Speeds are distance per millisecond of the given time and are
 * later scaled per update by the actor.
 */
public class ActorSteps
{
	private float xSrc, ySrc;
	private float xTarget, yTarget;
	private float xSpeed, ySpeed;

    private int StepType; //"lineXYZ" = 0; ... "rotateA" = 1; .. "repeat" = 2; .. "rndLineXYZ" = 3
	
	ActorSteps(float _xSrc, float _ySrc, float _zSrc, float target_x, float target_y, float target_z, int timeToDst)
    {
		/*
		 * Move from source point to destination point for a given time (time in milliseconds)
          0 - lineXYZ
		 */
        StepType = 0;

		xSrc = _xSrc;
		ySrc = _ySrc;
		
		xTarget = target_x;
		yTarget = target_y;
		
		// timeToDst 0 gives an infinite or NaN speed with float division.
		xSpeed = (target_x - _xSrc)/timeToDst;
		ySpeed = (target_y - _ySrc)/timeToDst;
	}
	
	ActorSteps(int aSrcDeg, int aTargetDeg, int timeToDst)
    {
		/*
		 * Rotate from source angle to destination angle for a given time (time in milliseconds)
           1 - rotateA
		 */
        StepType = 1;

		aSrc = aSrcDeg;
		aTarget = aTargetDeg;
		
		// Float division, so a turn smaller than its time still moves: (90-0)/1000 gives 0.09.
		aSpeed = (float)(aTarget - aSrc)/timeToDst;
	}
	
	ActorSteps(boolean ResetTrackedPosition)
    {
		/*
		 * Repeat
         2 - repeat
		 */
		StepType = 2;
	}
	
	ActorSteps(float _xSrc, float _ySrc, float _zSrc, int timeToDst)
    {
		/*
		 * Move from source point to a random point
         3 - rndLineXYZ
		 */
		xSrc = _xSrc;
		ySrc = _ySrc;

        StepType = 3;
		
		SetVectorXYZ();
	}
	
	public float GetXSpeed()
    {
		return xSpeed;
	}
	
	public float GetYSpeed()
    {
		return ySpeed;
	}
	
	public float GetZSpeed()
    {
		return 0;
	}
	
	public float GetASpeed()
    {
		return aSpeed;
	}
	
	public float GetXlimit()
    {
		return xTarget;
	}
	
	public float GetYlimit()
    {
		return yTarget;
	}
	
	public float GetZlimit()
    {
		return 0;
	}

	public float GetAlimit()
    {
		return aTarget;
	}
	
	public float GetType()
    {
		return StepType;
	}

	private int aSrc, aTarget;
	private float aSpeed;

	/**
	 * Returns -1 or 1. Math.random() exactly 0.5 gives 0/0 = NaN.
	 */
	float randomSign()
    {
		float chance = (float)Math.random();
		chance = 0.5f - chance;
		//0...1 -> -1 or 1
		return chance/Math.abs(chance);
	}
	
	public void SetVectorXYZ()
    {
		float sign = randomSign();
		// X target is within ±4.5 and Y within ±2.5.
		xTarget = 4.5f * sign * (float)Math.random();
		sign = randomSign();
		yTarget = 2.5f * sign * (float)Math.random();

        float diffX = xTarget - xSrc;
        float diffY = yTarget - ySrc;

		// The time grows with distance, plus a 10 ms floor so it is never zero. Example: diffX 4.5
		// gives 10 + 800*0.5 = 410, so the speed is about 0.011.
		float timeX = 10.0f + 800 * (Math.abs(diffX)/9.0f);
		float timeY = 10.0f + 500 * (Math.abs(diffY)/5.0f);

        xSpeed = diffX / timeX;
        ySpeed = diffY / timeY;

		// The new target becomes the source for the next random vector, so it is measured from
		// here, not from the live position.
		xSrc = xTarget;
		ySrc = yTarget;

	}
	
	public void SetVectorXYZ(float x, float y, float z, float xF, float yF, float zF)
    {
		xTarget = x;
		yTarget = y;

        float dX = xTarget - xF;
        float dY = yTarget - yF;

		// Moves toward a given point from the current position, with a shorter time scale (×50)
		// than the random path uses, so it moves faster.
		float tX = 10.0f + (Math.abs(dX)/9.0f) * 50;
		float tY = 10.0f + (Math.abs(dY)/5.0f) * 50;

        xSpeed = dX / tX;
        ySpeed = dY / tY;

		xSrc = xTarget;
		ySrc = yTarget;
	}
}
