package com.garmelio.kolesov.lwp.sceneutils;

/**
 * Receives a press that landed on one scene object.
 */
public interface SceneObjectTouchListener {
	public void onSceneObjectTouchEvent(KMGE_SceneObject sceneObject);
}
