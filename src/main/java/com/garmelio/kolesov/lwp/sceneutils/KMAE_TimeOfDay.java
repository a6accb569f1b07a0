package com.garmelio.kolesov.lwp.sceneutils;

import java.util.Calendar;

/**
 * Time of day taken from the clock: 0 by day (7:00 to 20:59), 1 by night. A new instance starts
 * with its change flag raised, so the first UpdateTime reports the starting time of day.
 */
public class KMAE_TimeOfDay {
	private static final int TOD_DAY = 0;
	private static final int TOD_NIGHT = 1;
	private static final int DAY_START_HOUR = 7;
	private static final int NIGHT_START_HOUR = 21;

	private int mCurrentToD;
	private boolean mChangeToDflag = true;

	public KMAE_TimeOfDay()
	{
		mCurrentToD = getClockToD();
	}

	private static int getClockToD()
	{
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 7 to 20 are day, so 20:59 is day and 21:00 is night. The device's local time zone
		// applies.
		return (hour >= DAY_START_HOUR && hour < NIGHT_START_HOUR) ? TOD_DAY : TOD_NIGHT;
	}

	public void UpdateTimeOfDay()
	{
		SetTimeOfDay(getClockToD());
	}

	/**
	 * Raises the change flag only when the value differs from the current one.
	 */
	public void SetTimeOfDay(int TOD)
	{
		if (TOD != mCurrentToD) {
			mCurrentToD = TOD;
			mChangeToDflag = true;
		}
	}

	public int getCurrentToD()
	{
		return mCurrentToD;
	}

	public boolean getChangeToDflag()
	{
		return mChangeToDflag;
	}

	/**
	 * Callers clear the flag after acting on a change; nothing in this class clears it.
	 */
	public void resetChangeToDfalg()
	{
		mChangeToDflag = false;
	}
}
