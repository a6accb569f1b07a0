package com.garmelio.kolesov.lwp.sceneutils;

/**
 * Receives every touch on the scene, already unprojected into scene coordinates.
 */
public interface TouchListener {
	public void onTouchEvent(int action, KMGE_Coordinate coord);
}
