package com.garmelio.kolesov.lwp.sceneutils;

/**
 * Eye, look-at and up coordinates of one scene camera, plus the horizontal offset that the home
 * screen scroll adds to the eye and the look-at point.
 */
public class KMGE_Camera {
	private final String mName;
	private final KMGE_Coordinate mCameraCoord = new KMGE_Coordinate(0.0f, 0.0f, 0.0f);
	private final KMGE_Coordinate mLookAtCoord = new KMGE_Coordinate(0.0f, 0.0f, 0.0f);
	/**
	 * Up defaults to +Y. Eye and look-at both sit at the origin until they are set.
	 */
	private final KMGE_Coordinate mUpCoord = new KMGE_Coordinate(0.0f, 1.0f, 0.0f);
	private float mCameraOffset;

	KMGE_Camera(String CameraName)
	{
		mName = CameraName;
	}

	/**
	 * The setters copy the values, as KMGE_Light does, so the caller's coordinate can change later.
	 */
	public void setXYZ_Camera(KMGE_Coordinate coord)
	{
		mCameraCoord.setNewCoordinates(coord.getX(), coord.getY(), coord.getZ());
	}

	public void SetLookXYZ(KMGE_Coordinate coord)
	{
		mLookAtCoord.setNewCoordinates(coord.getX(), coord.getY(), coord.getZ());
	}

	public void SetUpXYZ(KMGE_Coordinate coord)
	{
		mUpCoord.setNewCoordinates(coord.getX(), coord.getY(), coord.getZ());
	}

	/**
	 * No offset in preview or landscape; otherwise the scroll position 0..1 pans -3.25..3.25.
	 */
	public void CalcCameraOffset(boolean noOffset, float xOffset)
	{
		// Worked values: xOffset 0 gives -3.25, 0.5 gives 0 (middle screen, centred), 1 gives
		// 3.25.
		mCameraOffset = noOffset ? 0.0f : (xOffset - 0.5f) * 6.5f;
	}

	public float getCameraOffset()
	{
		return mCameraOffset;
	}

	/**
	 * The offset moves the eye and the look-at point together, so the camera pans sideways without
	 * turning.
	 */
	public float GetXWithOffset()
	{
		return mCameraCoord.getX() + mCameraOffset;
	}

	/**
	 * Only X has an offset; Y and Z are never shifted.
	 */
	public float GetY()
	{
		return mCameraCoord.getY();
	}

	public float GetZ()
	{
		return mCameraCoord.getZ();
	}

	public float GetLookAtXWithOffset()
	{
		return mLookAtCoord.getX() + mCameraOffset;
	}

	public float GetLookAtY()
	{
		return mLookAtCoord.getY();
	}

	public float GetLookAtZ()
	{
		return mLookAtCoord.getZ();
	}

	public float GetUpX()
	{
		return mUpCoord.getX();
	}

	public float GetUpY()
	{
		return mUpCoord.getY();
	}

	public float GetUpZ()
	{
		return mUpCoord.getZ();
	}
}
