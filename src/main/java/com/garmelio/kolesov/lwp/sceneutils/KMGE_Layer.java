package com.garmelio.kolesov.lwp.sceneutils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only scene object ids; the objects themselves are looked up in the scene on every draw.
 */
public class KMGE_Layer { //Слой. В нем лежат (и будут идти перед отрисовкой) все данные слоев
	private final String mName;
	private final KMGE_Coordinate mLayerCoord; //Layer Y coord (Z coord) 
	List<Bundle> mSceneObjectsIDs = new ArrayList<Bundle>();
	
	public KMGE_Layer(String LayerName, KMGE_Coordinate LayerCoord)
	{	
		mName = LayerName;
		mLayerCoord = LayerCoord;
	}
	
	/**
	 * Returns the index inside this layer; adding the same id twice draws that object twice.
	 */
	public int addObjectIdToLayer(int idSceneObject)
	{
		Bundle SceneObjectID = new Bundle();
		SceneObjectID.putInt("id", idSceneObject);
		mSceneObjectsIDs.add(SceneObjectID);
		
		return (mSceneObjectsIDs.size() - 1);
	}
	
	public void drawLayerObjects(KMGE_Scene CurrentScene)
	{  
		for(int i=0;i<mSceneObjectsIDs.size();i++)
		{
			// Expects the scene to return an object for every stored id; there is no null check.
			KMGE_SceneObject TempObject = CurrentScene.getSceneObject(mSceneObjectsIDs.get(i).getInt("id"));
			if(TempObject.isEnabled()) //Проверяем не отключен ли он (все условия включения/отключения проверяются выше, в зависимости от состояния сцены - мы только оповещаем его об этом)
			{
				TempObject.draw(this); 
			}
		}
	}
	
	public boolean isLayerName(String LayerName)
	{
		return TextUtils.equals(mName, LayerName);
	}
	
	public float getLayerZ()
	{
		return mLayerCoord.getZ();
	}
	
	/**
	 * Each sublayer adds 0.002 to Z, e.g. layer 1.0 with sublayer 3 gives 1.006.
	 */
	public static float getSubLayer(float CurrLayerY, int Sublayer)
	{
		final float nSubLayerStepRatio = 0.002f; //Отступ Z координат между подслоями
		
		return (nSubLayerStepRatio*Sublayer) + CurrLayerY;
	}
}
