/*
 * Draws one scene object's rectangle several times, once for each Bundle in a coordinate list.
 * Each bundle holds x and y offsets added to the object's initial position, and it may hold scaleX
 * and scaleY. Copy i is raised i·0.0025 above the layer's Z, e.g. the third copy sits 0.005 above
 * it, so the copies stack in list order.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.os.Bundle;

import com.garmelio.kolesov.lwp.KMErrors;

import java.util.ArrayList;
import java.util.List;

public class KMGE_SceneDuplicatedObject extends KMGE_SceneObject {
	List<Bundle> mCoordsList = new ArrayList<Bundle>();
	
	public KMGE_SceneDuplicatedObject(KMGE_Scene mainScene, Bundle shadersBundle, Bundle texturesBundle, Bundle objectParams) {
		super(mainScene, shadersBundle, texturesBundle, objectParams);
	}

	@Override
	public void setTextures(KMGE_Scene mainScene){
		super.setTextures(mainScene);
	}
	
	public void setDuplicationCoordsList(List<Bundle> list){
		// Keeps the given list itself rather than a copy, so later changes by the caller show up
		// in draw.
		mCoordsList = list;
		KMErrors.LogInfo("Duplication list of object Name: " + mObjectName + " List " + list.size());
	}

	@Override
	public void draw(KMGE_Layer layer) {
		if(mVisible){
			for(int i=0; i<mCoordsList.size(); i++){
				Bundle cBundle = mCoordsList.get(i);
				// Bundle.getFloat returns 0 for a missing key, so a bundle with scaleX but no
				// scaleY draws with Y scale 0.
				if (cBundle.containsKey("scaleX")){
					mRect.draw(new KMGE_Coordinate( mInitX + cBundle.getFloat("x"), mInitY + cBundle.getFloat("y"), layer.getLayerZ() + i*0.0025f), new KMGE_Coordinate(cBundle.getFloat("scaleX"), cBundle.getFloat("scaleY"), 1.0f));
				} else {
					mRect.draw(new KMGE_Coordinate( mInitX + cBundle.getFloat("x"), mInitY + cBundle.getFloat("y"), layer.getLayerZ() + i*0.0025f));
				}
			}
		}
	}
	
}
