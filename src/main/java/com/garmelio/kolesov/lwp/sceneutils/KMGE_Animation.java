package com.garmelio.kolesov.lwp.sceneutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a set of scene objects along one actor: each step advances the actor, then gives every
 * object the actor's translation and angle. A mirrored animation also turns the objects to face
 * the way the actor moves, flipped while it moves right, as Bird does.
 */
public class KMGE_Animation {
	private final String mName;
	private final KMAE_Actor mActor;
	private final boolean mMirror;
	private final List<Integer> mObjectIDs = new ArrayList<Integer>();

	public KMGE_Animation(String name, KMAE_Actor actor, boolean mirror)
	{
		mName = name;
		mActor = actor;
		mMirror = mirror;
	}

	public void addObjectIdToAnimation(int objectID)
	{
		mObjectIDs.add(objectID);
	}

	public void animateObjects(KMGE_Scene scene)
	{
		// X is read before the update so that deltaX is this step's horizontal move.
		float lastX = mActor.GetTranslateX();
		// The elapsed time passed is always 0.
		mActor.updatephisics(0);
		float deltaX = mActor.GetTranslateX() - lastX;
		KMGE_Coordinate translate = new KMGE_Coordinate(mActor.GetTranslateX(), mActor.GetTranslateY(), mActor.GetTranslateZ());
		for (int i = 0; i < mObjectIDs.size(); i++) {
			// Every ID added must name an object in this scene.
			KMGE_SceneObject sceneObject = scene.getSceneObject(mObjectIDs.get(i));
			sceneObject.setTranslate(translate);
			sceneObject.setRotate(mActor.GetAngle());
			// When deltaX is 0 the mirror state stays as it was, so an actor that stops does not
			// flip back.
			if (mMirror && deltaX != 0.0f) {
				sceneObject.setMirrored(deltaX > 0.0f);
			}
		}
	}
}
