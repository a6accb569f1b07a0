package com.garmelio.kolesov.lwp.sceneutils;

/**
 * Plain x, y, z holder used for positions, scales and directions across the scene.
 */
public class KMGE_Coordinate {
	/**
	 * Mutable and passed by reference, so every holder sees later setNewCoordinates calls.
	 */
	private float mX;
	private float mY;
	private float mZ;

	public KMGE_Coordinate(float x, float y, float z)
	{
		setNewCoordinates(x, y, z);
	}

	public void setNewCoordinates(float x, float y, float z)
	{
		mX = x;
		mY = y;
		mZ = z;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}

	public float getZ()
	{
		return mZ;
	}
}
