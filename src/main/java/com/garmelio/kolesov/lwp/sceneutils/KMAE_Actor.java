package com.garmelio.kolesov.lwp.sceneutils;

/**
 * The engine's view of a moving actor: it advances itself and reports where it is and how it is
 * turned.
 */
public interface KMAE_Actor {
	/**
	 * KMGE_Animation calls this with 0 and reads the new translation afterwards.
	 */
	public void updatephisics(long elapsedtime);

	public float GetTranslateX();

	public float GetTranslateY();

	public float GetTranslateZ();

	public float GetAngle();

	public static interface onChangeTimeTriggerListener {
		public void onChangeTimeTrigger(KMAE_Actor newActor);
	}
}
