/*
 * Holds everything in one wallpaper scene (layers, cameras, lights, shader effects, textures,
 * objects, animations and touch listeners) in lists addressed by integer IDs. Each add method
 * returns the new element's list index, and every get method relies on that index staying valid.
 * InitSurface picks the shader type from ETC1 support and sets up GL. After that, DrawScene clears
 * the frame, updates the look-at matrix and has each layer draw its objects with this scene passed
 * in. Time-of-day changes reach a single listener, and touches are turned into scene coordinates
 * before being passed to every registered TouchListener.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.KMErrors;
import com.garmelio.kolesov.plasticinespringflowers.free.R;

import java.util.ArrayList;
import java.util.List;

public class KMGE_Scene{
	/**
	 * Default camera distance on Z; a camera from addSceneCamera(name) starts at (0, 0, 6).
	 */
	public static final float SCALE_FACTOR = 6.0f; //Base scale value
	/**
	 * Depth step between default layers; the nth layer added by addSceneLayer(name) sits at z =
	 * 0.01·n.
	 */
	public static final float LAYER_OFFSET = 0.01f;
	/**
	 * Shader type values chosen in InitSurface: 0 when ETC1 compressed textures are supported, 1
	 * when not.
	 */
	public static final int SHADER_TYPE_wETC = 0;
	public static final int SHADER_TYPE_woETC = 1;
	private final Context mContext;
	private Bundle mTouchCoordinates;
	private int mCurrentSceneCameraID;
	private int mCurrentSceneLightID;
	/**
	 * Stays SHADER_TYPE_wETC until InitSurface has checked hardware support.
	 */
	private int mShaderType = SHADER_TYPE_wETC;
	private KMGE_Layer mLastLayer;
	
	/**
	 * IDs returned by the add methods are indices into these lists; nothing here removes entries,
	 * so an ID stays valid once issued.
	 */
	List<KMGE_Layer> mSceneLayers = new ArrayList<KMGE_Layer>();
	List<KMGE_Camera> mSceneCameras = new ArrayList<KMGE_Camera>();
	List<KMGE_Light> mSceneLights = new ArrayList<KMGE_Light>();
	List<KMGE_ShaderEffect> mSceneShaderEffects = new ArrayList<KMGE_ShaderEffect>(); //Shader for this scene
	List<KMGE_Texture> mSceneTextures = new ArrayList<KMGE_Texture>();
	List<KMGE_SceneObject> mSceneObjects = new ArrayList<KMGE_SceneObject>();
	List<KMGE_Animation> mSceneAnimation = new ArrayList<KMGE_Animation>();
	List<TouchListener> mTouchListeners = new ArrayList<TouchListener>();
	private KMGE_Coordinate mCenterOfScene;
	private KMAE_TimeOfDay mTimeOfDay = new KMAE_TimeOfDay();
	private KMGE_OpenGL mOpenGl;
	
	private boolean mPreviewMode;
	private boolean mLandscapeMode;
	
	/**
	 * Starts with touch coordinates (0, 0), camera and light ID 0 and a scene centre at the
	 * origin, so the first camera and light added become current.
	 */
	public KMGE_Scene(Context Con) {
		mTimeOfDay.resetChangeToDfalg();
		//here will init all scene params;
		mContext = Con;
		mTouchCoordinates = new Bundle();
		mTouchCoordinates.putFloat("x", 0.0f);
		mTouchCoordinates.putFloat("y", 0.0f);
		mCurrentSceneCameraID = 0;
		mCurrentSceneLightID = 0;
		mOpenGl = new KMGE_OpenGL();
		mCenterOfScene = new KMGE_Coordinate(0.0f, 0.0f, 0.0f);
		mTimeOfDay = new KMAE_TimeOfDay();
	}
	
	public int getShaderType() {
		return mShaderType;
	}
	
	public void setLandscapeMode(boolean isLandscapeMode) {
		mLandscapeMode = isLandscapeMode;
	}
	
	/**
	 * Reads a boolean resource from the context; it is separate from mLandscapeMode, which only
	 * setLandscapeMode changes.
	 */
	public static boolean getLandscapeMode(Context context) {
		return context.getResources().getBoolean(R.bool.isLandscape);
	}
	
	/**
	 * ETC1 support has to be checked before isETC1Supported is read, and the type has to be set
	 * before shader effects depend on it.
	 */
	public void InitSurface() { //Picks shader type by ETC1 support and inits GL surface
		mOpenGl.CheckETCSupport();
		if (mOpenGl.isETC1Supported()) {
			mShaderType = SHADER_TYPE_wETC;
		} else {
			mShaderType = SHADER_TYPE_woETC;
		}
		mOpenGl.InitGLSurface();
	}
	
	public void InitScene() { //Only init GLBasic params
		mOpenGl.initGLScene(this);
	}

	
	public void InitSceneView(int Width, int Height) { //Here re-init ViewPort and Perspective
		mOpenGl.InitGLViewPort(Width, Height);
	}
	
	public KMGE_OpenGL getOpenGL(){
		return mOpenGl;
	}

	public void setPreviewMode(boolean previewMode){
		mPreviewMode = previewMode;
	}

	public boolean isPreviewMode(){
		return mPreviewMode;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	/**
	 * Layers are drawn in the order they were added, each after the frame and depth buffers have
	 * been cleared and the camera matrix updated.
	 */
	public void DrawScene(){
		KMGE_OpenGL.clearDrawFrame();// clear frame and depth buffer
		mOpenGl.updateLookAtM(this); //put here LookAtM and set model head position 
		//Top level -- Scene and layers
		for (int layerNumber = 0; layerNumber < mSceneLayers.size(); layerNumber++) { //get Layer
			KMGE_Layer currentLayer = mSceneLayers.get(layerNumber);
			currentLayer.drawLayerObjects(this); 
		}
	}
	
	/**
	 * Runs every animation in the order added; each receives the scene to look up the objects it
	 * moves.
	 */
	public void UpdateAnimation(){
		for (int i = 0; i < mSceneAnimation.size(); i++) { //get Animations
			KMGE_Animation currentAnimation = mSceneAnimation.get(i);
			currentAnimation.animateObjects(this); 
		}
	}
	
	TimeOfDayChangedListener mTimeOfDayChangedListener;
	public void setOnTimeOfDayChangedListener(TimeOfDayChangedListener todListener){
		mTimeOfDayChangedListener = todListener;
	}
	
	public int getCurrentTimeOfDay(){
		return mTimeOfDay.getCurrentToD();
	}
	
	/**
	 * The change flag is reset only when a listener exists to receive the event; without one it
	 * stays set.
	 */
	public void setTimeOfDay(int TOD){
		mTimeOfDay.SetTimeOfDay(TOD);
		if(mTimeOfDayChangedListener!=null){
			mTimeOfDayChangedListener.onTimeOfDayChangedListenerEvent(TOD);
			mTimeOfDay.resetChangeToDfalg();
		}
	}
	
	/**
	 * Notifies when forced or when UpdateTimeOfDay set the change flag; with no listener the flag
	 * stays set, so the next update can still report it.
	 */
	public void UpdateTime(boolean forceTODchangeTrigger){
		mTimeOfDay.UpdateTimeOfDay();
		if((forceTODchangeTrigger || mTimeOfDay.getChangeToDflag())&&mTimeOfDayChangedListener!=null){
			mTimeOfDayChangedListener.onTimeOfDayChangedListenerEvent(mTimeOfDay.getCurrentToD());
			mTimeOfDay.resetChangeToDfalg();
		}
		
	}
	
	/**
	 * Preview and landscape are passed to the camera as one combined flag; e.g. landscape alone
	 * still passes true.
	 */
	public void UpdateOffset(float xOffset){
		getCurrentCamera().CalcCameraOffset(mPreviewMode||mLandscapeMode, xOffset);
	}
	
	//*****************************************
	//Animations in scene
	public int addSceneAnimation(KMAE_Actor actor, String name, boolean mirorIt){
		KMGE_Animation newAnimation = new KMGE_Animation(name, actor, mirorIt);
		mSceneAnimation.add(newAnimation);
		return mSceneAnimation.size()-1; //return ID of added animation
	}
	
	public KMGE_Animation getSceneAnimation(int animationID){
		return mSceneAnimation.get(animationID);
	}
	
	public void addObjectToAnimation(int objectID, int animationID){
		KMGE_Animation animation = getSceneAnimation(animationID);
		animation.addObjectIdToAnimation(objectID);
		KMErrors.LogInfo("Added object id: " + objectID + " to Animation id: " + animationID);
	}
	//*****************************************
	
	public void onTouchEvent(int mAction, float touch_x, float touch_y, int Width, int Height) {
		// Screen coordinates are projected with the current camera's Z and offset, so a camera
		// must exist; the result also becomes what getTouchCoordinates returns.
		mTouchCoordinates = mOpenGl.GLTouch(mAction, touch_x, touch_y, Width, Height, getCurrentCamera().GetZ(), getCurrentCamera().getCameraOffset());
		if(mTouchListeners!=null){
			for(int i=0; i<mTouchListeners.size(); i++){
				// Each listener gets a new coordinate with z fixed at 0.
				mTouchListeners.get(i).onTouchEvent(mAction, new KMGE_Coordinate( mTouchCoordinates.getFloat("x"), mTouchCoordinates.getFloat("y"), 0.0f));
			}
		}
	}
	
	public void addTouchListener ( TouchListener touchListener){
		mTouchListeners.add(touchListener);
	}
	
	//**********************************************
	public void addOnTouchSceneObjectLister(int objectID, SceneObjectTouchListener onTouchListener){
		KMGE_SceneObject sceneObject = mSceneObjects.get(objectID);
		sceneObject.addTouchListener(onTouchListener);
	}
	//**********************************************
	
	public Bundle getTouchCoordinates() {
		return mTouchCoordinates;
	}
	
	//for default LayerOffset coord
	public int addSceneLayer(String name){
		// Z grows with the layer count before adding, e.g. the third layer gets 0.01 × 3 = 0.03.
		KMGE_Layer newLayer = new KMGE_Layer(name, new KMGE_Coordinate(0.0f, 0.0f, 0.0f  + LAYER_OFFSET*( mSceneLayers.size()+1)));
		mSceneLayers.add(newLayer);
		return mSceneLayers.size()-1; //return ID of added Layer
	}
	
	public int addSceneLayer(String name, KMGE_Coordinate coord){
		KMGE_Layer newLayer = new KMGE_Layer(name, coord);
		mSceneLayers.add(newLayer);
		return mSceneLayers.size()-1; //return ID of added Layer
	}
	
	public KMGE_Layer getLayerById(int layerID) {
		return mSceneLayers.get(layerID);
	}
	
	/**
	 * Returns the first layer whose name matches, or null; the result is also kept for
	 * getLastLayer.
	 */
	public KMGE_Layer getLayerByName(String name){
		mLastLayer = null;
		for (int layerNumber = 0; layerNumber < mSceneLayers.size(); layerNumber++) { //get Layer
			KMGE_Layer currentLayer = mSceneLayers.get(layerNumber);
			if (currentLayer.isLayerName(name)) {  //find Layer with name
				mLastLayer = currentLayer;
				break;
			}
		}
		return mLastLayer;
	}
	
	public KMGE_Layer getLastLayer(){
		return mLastLayer;
	}
	
	///****************************************
	
	public int addSceneLight(String name, KMGE_Coordinate coord){
		KMGE_Light newLight = new KMGE_Light(name);
		newLight.setLightPos(coord);
		mSceneLights.add(newLight);
		return mSceneLights.size()-1; //return ID of added Light
	}
	
	public int addSceneLight(String name){
		KMGE_Light newLight = new KMGE_Light(name);
		// The default light sits one unit in front of the origin on +Z.
		newLight.setLightPos(new KMGE_Coordinate(0.0f, 0.0f, 1.0f));
		mSceneLights.add(newLight);
		return mSceneLights.size()-1; //return ID of default added Light
	}
	
	public KMGE_Light getCurrentLight() {
		// Requires at least one light; ArrayList.get throws IndexOutOfBoundsException otherwise.
		return mSceneLights.get(mCurrentSceneLightID);
	}
	
	//******************************************************************************************
	
	public int addSceneCamera(String name){
		KMGE_Camera newCamera = new KMGE_Camera(name);
		// Every camera added here looks at mCenterOfScene with +Y as up.
		newCamera.setXYZ_Camera(new KMGE_Coordinate(0.0f, 0.0f, SCALE_FACTOR)); //Default z for camera (coordinates can be higher from origin because it is and scene scale))
		newCamera.SetLookXYZ(mCenterOfScene); //SetCenter of first scene
		newCamera.SetUpXYZ(new KMGE_Coordinate(0.0f, 1.0f, 0.0f)); //Here is position of head (y for up)
		mSceneCameras.add(newCamera);
		return mSceneCameras.size()-1; //return ID of added Camera
	}
	
	public int addSceneCamera(String name, KMGE_Coordinate coord){
		KMGE_Camera newCamera = new KMGE_Camera(name);
		newCamera.setXYZ_Camera(coord);
		newCamera.SetLookXYZ(mCenterOfScene); //SetCenter of first scene
		newCamera.SetUpXYZ(new KMGE_Coordinate(0.0f, 1.0f, 0.0f)); //Here is position of head (y for up)
		mSceneCameras.add(newCamera);
		return mSceneCameras.size()-1; //return ID of added Camera
	}
	
	public int addSceneCamera(String name, KMGE_Coordinate coord, KMGE_Coordinate LookXYZ){
		KMGE_Camera newCamera = new KMGE_Camera(name);
		newCamera.setXYZ_Camera(coord);
		newCamera.SetLookXYZ(LookXYZ);
		newCamera.SetUpXYZ(new KMGE_Coordinate(0.0f, 1.0f, 0.0f)); //Here is position of head (y for up)
		mSceneCameras.add(newCamera);
		return mSceneCameras.size()-1; //return ID of added Camera
	}
	
	
	public void setCurrentCameraID(int cameraID ){
		mCurrentSceneCameraID = cameraID;
	}
	
	public KMGE_Camera getCurrentCamera(){
		// The index defaults to 0, so a camera must have been added before drawing, updating the
		// offset or handling touches.
		return mSceneCameras.get(mCurrentSceneCameraID);  //Return current working camera
	}
	
	public KMGE_Camera getCamera(int cameraID ){
		return mSceneCameras.get(cameraID);  //Return camera with given ID
	}
	
	/**
	 * Takes one bundle for each shader type; the first goes with the ETC1 (atlas) case, the second
	 * with the non-ETC1 case.
	 */
	public int addShaderEffect(Bundle ShaderIdwAtlas, Bundle ShaderIdwoAtlas){
		KMGE_ShaderEffect newShader = new KMGE_ShaderEffect(ShaderIdwAtlas, ShaderIdwoAtlas);
		mSceneShaderEffects.add(newShader);
		return mSceneShaderEffects.size()-1; //return ID of added shader effect
	}
	
	public KMGE_ShaderEffect getShaderEffect(int ShaderID){
		return mSceneShaderEffects.get(ShaderID);
	}
		
	public int addSceneTexture(String assetTextureName, int resourceTextureName, String textureName){
		KMGE_Texture newTexture = new KMGE_Texture(mOpenGl, getContext(), assetTextureName, resourceTextureName, textureName);
		mSceneTextures.add(newTexture);
		return mSceneTextures.size()-1; //return ID of added Texture
	}
	
	public KMGE_Texture getTexture(int TexturetID) {
		return mSceneTextures.get(TexturetID);
	}
	
	/**
	 * Loads every texture registered through addSceneTexture; setTextures and setShaders then go
	 * over every object.
	 */
	public void LoadTextures(){
		for(int i=0; i<mSceneTextures.size(); i++){
			KMGE_Texture currentTexture = mSceneTextures.get(i);
			currentTexture.LoadTexture();
		}
	}
	
	public void setTextures(){
		for(int i=0; i<mSceneObjects.size(); i++){
			KMGE_SceneObject currentObject = mSceneObjects.get(i);
			currentObject.setTextures(this);
		}
	}
	
	public void setShaders(){
		for(int i=0; i<mSceneObjects.size(); i++){
			KMGE_SceneObject currentObject = mSceneObjects.get(i);
			currentObject.setShaders(this);
		}
	}
	
	// Objects in Scene
	public int addSceneObject(KMGE_SceneObject rSceneObject, int layerID){
		// The object's ID is its list index, recorded in the layer so that drawing the layer can
		// find it.
		mSceneObjects.add(rSceneObject);
		int sceneObjectID = mSceneObjects.size()-1;
		// layerID must be an existing layer index; ArrayList.get throws IndexOutOfBoundsException
		// otherwise.
		KMGE_Layer layer = getLayerById(layerID);
		layer.addObjectIdToLayer(sceneObjectID);
		KMErrors.LogInfo("Added object id: " + sceneObjectID + " to Layer id: " + layerID);
		return sceneObjectID;
	}
	
	public KMGE_SceneObject getSceneObject(int ObjectID){
		return mSceneObjects.get(ObjectID);
	}
	
	public interface TimeOfDayChangedListener{
		public void onTimeOfDayChangedListenerEvent(int mTimeTOD);
	}

}
