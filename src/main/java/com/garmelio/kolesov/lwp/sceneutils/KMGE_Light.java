/*
 * Holds a named light's position, which starts at the origin; setLightPos copies new components in
 * and the getters read them back.
 */
package com.garmelio.kolesov.lwp.sceneutils;

public class KMGE_Light {
	private final String mName;
	private KMGE_Coordinate mLightCoordinates;
	
	KMGE_Light(String LightName)
	{
		mName = LightName;
		mLightCoordinates = new KMGE_Coordinate(0.0f, 0.0f, 0.0f);
	}
	
	public void setLightPos(KMGE_Coordinate NewLightCoord)
	{
		// Only the three values are taken, so later changes to the argument do not move the light.
		mLightCoordinates.setNewCoordinates(NewLightCoord.getX(), NewLightCoord.getY(), NewLightCoord.getZ());
	}
	
	public float GetX()
	{
		return mLightCoordinates.getX();
	}
	
	public float GetY()
	{
		return mLightCoordinates.getY();
	}
	
	public float GetZ()
	{
		return mLightCoordinates.getZ();
	}
}
