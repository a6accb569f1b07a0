/*
 * Renders a GLES 2.0 flower-meadow wallpaper through a shared KMGE_Scene. The constructor
 * registers cameras, a light, per-layer texture Bundles and five shader effects, then builds the
 * layer objects (flowers, grass, birds, fluff, clouds, night lights, sky background) around that
 * scene. onSurfaceCreated loads GL resources, onSurfaceChanged sets the viewport and projection,
 * and onDrawFrame paints the layers back to front, choosing day or night layers by prefSky. A
 * background thread advances layer physics about every 10 ms, so preference and visibility fields
 * are read from two threads. Touch and scroll callbacks only store values in fields, and the next
 * frame or physics step reads them.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Coordinate;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlasticineSpringFlowersRenderer implements GLWallpaperService.Renderer
{
	/**
	 * Atlas vertex shader: the texture holds colour in its top half and alpha in its bottom half,
	 * so v is halved for colour and shifted by 0.5 for alpha; for a_texcoord (0.3, 1.0) colour is
	 * sampled at (0.3, 0.5) and alpha at (0.3, 1.0).
	 */
	private final String defaultVertexShader_w_atlas =
			"uniform mat4 u_modelViewProjectionMatrix;" +
					"attribute vec3 a_vertex;" +
					"attribute vec2 a_texcoord;" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"varying vec2 v_texcoordAlpha;" +
					"void main() {" +
					"v_vertex=a_vertex;" +
					"v_texcoord=a_texcoord * vec2(1.0, 0.5);" +
					"v_texcoordAlpha=v_texcoord + vec2(0.0, 0.5);" +
					"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}";

	/**
	 * Plain vertex shader that passes texture coordinates through unchanged, for textures that
	 * carry their own alpha.
	 */
	private final String defaultVertexShader_wo_atlas =
			"uniform mat4 u_modelViewProjectionMatrix;" +
					"attribute vec3 a_vertex;" +
					"attribute vec2 a_texcoord;" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"v_vertex=a_vertex;" +
					"v_texcoord=a_texcoord;" +
					"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}";

	/**
	 * Samples the texture as is, alpha included.
	 */
	private final String defaultFragmentShader_wo_atlas =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"vec4 one=texture2D(u_texture, v_texcoord);" +
					"gl_FragColor = one;}";

	/**
	 * Night variant that halves red, green and blue but keeps alpha; a texel (1.0, 0.8, 0.6, 1.0)
	 * becomes (0.5, 0.4, 0.3, 1.0).
	 */
	private final String defaultFragmentShaderNight_wo_atlas =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"vec4 one=texture2D(u_texture, v_texcoord);" +
					"vec4 two=vec4(0.5, 0.5, 0.5, 1.0);" +
					"gl_FragColor = one * two;}";

	/**
	 * Replaces the sampled alpha with the red channel read from the atlas's lower half, matching
	 * the two varyings set by the atlas vertex shader.
	 */
	private final String defaultFragmentShader_w_atlas =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"varying vec2 v_texcoordAlpha;" +
					"void main() {" +
					"vec4 one=texture2D(u_texture, v_texcoord);" +
					"one.a=texture2D(u_texture, v_texcoordAlpha).r;" +
					"gl_FragColor = one;}";

	/**
	 * Alpha is taken from the atlas before the multiply, and the multiplier's alpha is 1.0, so
	 * only colour is darkened.
	 */
	private final String defaultFragmentShaderNight_w_atlas =
			"precision mediump float;" +
					"uniform sampler2D u_texture;" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"varying vec2 v_texcoordAlpha;" +
					"void main() {" +
					"vec4 one=texture2D(u_texture, v_texcoord);" +
					"vec4 two=vec4(0.5, 0.5, 0.5, 1.0);" +
					"one.a=texture2D(u_texture, v_texcoordAlpha).r;" +
					"gl_FragColor = one * two;}";

	/**
	 * Tints each colour channel by a fixed per-channel factor and leaves alpha unchanged;
	 * registered as the non-atlas half of the "back_day" effect.
	 */
	private final String dayFragmentShader_wo_atlas =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"vec4 one=texture2D(u_texture, v_texcoord);" +
					"vec4 two=vec4(0.41484716157205, 0.89082969432314, 0.86899563318777,\t1.0);" +
					"gl_FragColor = one * two;}";

	/**
	 * Same as the day tint with different per-channel factors; registered as the non-atlas half of
	 * "back_night".
	 */
	private final String nightFragmentShader_wo_atlas =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec3 v_vertex;" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"vec4 one=texture2D(u_texture, v_texcoord);" +
					"vec4 two=vec4(0.37554585152838, 0.56768558951965, 0.87772925764192,\t1.0);" +
					"gl_FragColor = one * two;}";

	/**
	 * Single scene shared by every layer; it owns the registered cameras, light, textures and
	 * shader effects.
	 */
	private KMGE_Scene mMainScene;

	/**
	 * All three cameras are registered at the same position; only mMainCameraID is made current
	 * here.
	 */
	private final int mMainCameraID;
	private final int mMainPortraitCameraID;
	private final int mMainLandscapeCameraID;

	/**
	 * Each texture Bundle maps a texture name to the id returned by addSceneTexture and is handed
	 * to the layer that draws those textures.
	 */
	private final Bundle mFlowersTextures;
	private final Bundle mGrassTextures;
	private final Bundle mSkyTextures;

	/**
	 * Shader source Bundles keyed "vertexShader" and "fragmentShader"; addShaderEffect takes an
	 * atlas pair first and a non-atlas pair second.
	 */
	private final Bundle mWETC1;
	private final Bundle mWoETC1;
	private final Bundle mWETC1_night;
	private final Bundle mWoETC1_night;
	/**
	 * Maps effect names to ids; "defShaderETC1" and "default" register identical sources and so
	 * get two separate ids.
	 */
	private final Bundle mSceneShadersIDs;

	public int mWidth;
	private int mCanvasWidth;
	private int mCanvasHeight;
	/**
	 * Last touch event, written by onTouchEvent and re-sent to grass and night lights on every
	 * frame until the next event replaces it.
	 */
	public float mEventX;
	public float mEventY;
	public int mEventAction;
	public MotionEvent mMotionEvent;
	/**
	 * Touch point in scene coordinates from GLTouch; keeps its previous value when the matrices
	 * are null.
	 */
	private float mGLtouchX, mGLtouchY;
	/**
	 * When true, the horizontal camera shift is forced to zero and the scroll offset is centred.
	 */
	public boolean isPreview;
	private int mLastTimeOfday;
	private Calendar mCurrentCalendar;
	public Resources Res;

	/**
	 * Light position (0, 0, 1), passed unchanged to every layer's draw call.
	 */
	private float xLightPosition, yLightPosition, zLightPosition;

	/**
	 * Column-major 4x4 matrices as used by android.opengl.Matrix; modelMatrix is reset to identity
	 * before every layer draw.
	 */
	private float[] modelMatrix;
	private float[] viewMatrix;
	/**
	 * Copy of the unshifted initial view, used only for touch unprojection so the camera shift can
	 * be added separately.
	 */
	private float[] viewTouchMatrix;
	private float[] modelViewMatrix;
	private float[] projectionMatrix;
	/**
	 * Built in onSurfaceChanged from projection times the initial model-view; onDrawFrame does not
	 * recompute it.
	 */
	private float[] modelViewProjectionMatrix;

	/**
	 * Light and Camera hold the initial pose; the camera's values are copied into the scalar
	 * fields below.
	 */
	private Light MainLight1;
	private Camera MainCamera1;

	/**
	 * Camera position, look target and up vector; onDrawFrame adds mCamDevOffset to both x and
	 * lookX, so the camera pans sideways without turning.
	 */
	private float xCamera, yCamera, zCamera;
	private float lookX, lookY, lookZ;
	private float upX, upY, upZ;

	private Flowers mFlowers;
	private GrassPlant mGrassPlant;
	private Birds mBirds;
	private PuhOduvans mPuhOduvans;
	private Clouds mClouds;
	private NightLights mNightLits;
	private SkyBackground mSkyBackground;

	/**
	 * True when the surface is wider than tall; disables the camera shift and is passed to the
	 * scene and layers on resize.
	 */
	private boolean xLargeMode = false;

	// Steps the scene physics while visible, idles otherwise; onDestroy's interrupt ends it
	private Thread mUpdatePhisicsThread = new Thread() {
		@Override
		public void run() {
			// Sleeps before each step, so a step runs every 10 ms plus the step's own time; when
			// hidden or while the surface is being rebuilt it checks only once a second.
			while (true) {
				if (mVisible && mSurfaceCreated) {

					try {
						// An interrupt that arrives during UpdatePhisics leaves the flag set, so
						// this sleep throws at once and the thread still exits.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
					UpdatePhisics();
					continue;
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	};

	/**
	 * prefSky is 0 for day and 1 for night, as set by SetDay; it starts at 0, so day is the
	 * default along with bee on and the other extras off.
	 */
	private boolean prefClouds = false;
	private int prefSky;
	private boolean prefBee = true;
	private boolean prefButterflies = false;
	private boolean prefButterflies2 = false;
	private boolean prefFluff = false;
	private boolean mAutoMode = false;
	/**
	 * Written by onVisibilityChanged and read by the physics thread and UpdatePhisics.
	 */
	private boolean mVisible;
	/**
	 * Held false while onSurfaceCreated reloads GL resources, which pauses the physics thread
	 * until every layer is ready.
	 */
	private boolean mSurfaceCreated = false;

	/**
	 * All cameras, textures and shader effects must be registered before InitScene; the layers are
	 * built only afterwards.
	 */
	public PlasticineSpringFlowersRenderer(Resources resources,
										   Context context) {
		mMainScene = new KMGE_Scene(context);
		// Camera placed at z = SCALE_FACTOR on the axis, looking toward the origin.
		mMainCameraID = mMainScene.addSceneCamera("main_camera_0",
				new KMGE_Coordinate(0.0f, 0.0f, KMGE_Scene.SCALE_FACTOR));
		mMainPortraitCameraID = mMainScene.addSceneCamera("main_camera",
				new KMGE_Coordinate(0.0f, 0.0f, KMGE_Scene.SCALE_FACTOR));
		mMainLandscapeCameraID = mMainScene.addSceneCamera(
				"main_landscape_camera", new KMGE_Coordinate(0.0f, 0.0f, KMGE_Scene.SCALE_FACTOR));
		mMainScene.setCurrentCameraID(mMainCameraID);
		mMainScene.addSceneLight("main_light");
		mFlowersTextures = new Bundle();
		// Each call registers a .pkm file name with a drawable resource id; the actual upload
		// happens later in LoadTextures.
		mFlowersTextures.putInt("flower1", mMainScene.addSceneTexture("flower_1.pkm", R.drawable.flower_1, null));
		mFlowersTextures.putInt("flower2", mMainScene.addSceneTexture("flower_2.pkm", R.drawable.flower_2, null));
		mFlowersTextures.putInt("flower3", mMainScene.addSceneTexture("flower_3.pkm", R.drawable.flower_3, null));
		mFlowersTextures.putInt("flower4", mMainScene.addSceneTexture("flower_4.pkm", R.drawable.flower_4, null));
		mFlowersTextures.putInt("flower5", mMainScene.addSceneTexture("flower_5.pkm", R.drawable.flower_5, null));
		mFlowersTextures.putInt("flower6", mMainScene.addSceneTexture("flower_6.pkm", R.drawable.flower_6, null));
		mFlowersTextures.putInt("flower7", mMainScene.addSceneTexture("flower_7.pkm", R.drawable.flower_7, null));
		mFlowersTextures.putInt("flower8", mMainScene.addSceneTexture("flower_8.pkm", R.drawable.flower_8, null));
		mFlowersTextures.putInt("flower9", mMainScene.addSceneTexture("flower_9.pkm", R.drawable.flower_9, null));
		mFlowersTextures.putInt("flower10", mMainScene.addSceneTexture("flower_10.pkm", R.drawable.flower_10, null));
		mFlowersTextures.putInt("flower11", mMainScene.addSceneTexture("flower_11.pkm", R.drawable.flower_11, null));
		mFlowersTextures.putInt("flower12", mMainScene.addSceneTexture("flower_12.pkm", R.drawable.flower_12, null));
		mFlowersTextures.putInt("god_cow", mMainScene.addSceneTexture("god_cow.pkm", R.drawable.god_cow, null));
		mGrassTextures = new Bundle();
		mGrassTextures.putInt("grass_1", mMainScene.addSceneTexture("grass_1.pkm", R.drawable.grass_1, null));
		mGrassTextures.putInt("grass_2", mMainScene.addSceneTexture("grass_2.pkm", R.drawable.grass_2, null));
		mGrassTextures.putInt("grass_background", mMainScene.addSceneTexture("grass_background.pkm", R.drawable.grass_background, null));
		mGrassTextures.putInt("gusenica", mMainScene.addSceneTexture("gusenica.pkm", R.drawable.gusenica, null));
		mGrassTextures.putInt("eye_gusenica", mMainScene.addSceneTexture("eye_gusenica.pkm", R.drawable.eye_gusenica, null));
		// Local Bundles whose only holder is the layer they are passed to.
		Bundle birdsTextures = new Bundle();
		birdsTextures.putInt("bee_1", mMainScene.addSceneTexture("bee_1.pkm", R.drawable.bee_1, null));
		birdsTextures.putInt("bee_2", mMainScene.addSceneTexture("bee_2.pkm", R.drawable.bee_2, null));
		birdsTextures.putInt("buterfly_1", mMainScene.addSceneTexture("buterfly_1.pkm", R.drawable.buterfly_1, null));
		birdsTextures.putInt("buterfly_2", mMainScene.addSceneTexture("buterfly_2.pkm", R.drawable.buterfly_2, null));
		birdsTextures.putInt("butterfly_2a", mMainScene.addSceneTexture("butterfly_2a.pkm", R.drawable.butterfly_2a, null));
		birdsTextures.putInt("butterfly_2b", mMainScene.addSceneTexture("butterfly_2b.pkm", R.drawable.butterfly_2b, null));
		birdsTextures.putInt("motil_1", mMainScene.addSceneTexture("motil_1.pkm", R.drawable.motil_1, null));
		birdsTextures.putInt("motil_2", mMainScene.addSceneTexture("motil_2.pkm", R.drawable.motil_2, null));
		birdsTextures.putInt("strekoza_1", mMainScene.addSceneTexture("strekoza_1.pkm", R.drawable.strekoza_1, null));
		birdsTextures.putInt("strekoza_2", mMainScene.addSceneTexture("strekoza_2.pkm", R.drawable.strekoza_2, null));
		Bundle puhOduvansTextures = new Bundle();
		puhOduvansTextures.putInt("puh", mMainScene.addSceneTexture("puh.pkm", R.drawable.puh, null));
		puhOduvansTextures.putInt("oduvan", mMainScene.addSceneTexture("oduvan.pkm", R.drawable.oduvan, null));
		mSkyTextures = new Bundle();
		mSkyTextures.putInt("oblsmallest", mMainScene.addSceneTexture("oblsmallest.pkm", R.drawable.oblsmallest, null));
		mSkyTextures.putInt("oblmid1", mMainScene.addSceneTexture("oblmid1.pkm", R.drawable.oblmid1, null));
		mSkyTextures.putInt("oblmid2", mMainScene.addSceneTexture("oblmid2.pkm", R.drawable.oblmid2, null));
		mSkyTextures.putInt("oblbiggest", mMainScene.addSceneTexture("oblbiggest.pkm", R.drawable.oblbiggest, null));
		mSkyTextures.putInt("moon", mMainScene.addSceneTexture("moon.pkm", R.drawable.moon, null));
		mSkyTextures.putInt("star_1", mMainScene.addSceneTexture("star_1.pkm", R.drawable.star_1, null));
		mSkyTextures.putInt("star_2", mMainScene.addSceneTexture("star_2.pkm", R.drawable.star_2, null));
		mSkyTextures.putInt("star_3", mMainScene.addSceneTexture("star_3.pkm", R.drawable.star_3, null));
		Bundle nightLightsTextures = new Bundle();
		nightLightsTextures.putInt("nightlight", mMainScene.addSceneTexture("nightlight.pkm", R.drawable.nightlight, null));
		Bundle skyBackTextures = new Bundle();
		skyBackTextures.putInt("sky", mMainScene.addSceneTexture("sky.pkm", R.drawable.sky, null));
		mWETC1 = new Bundle();
		mWETC1.putString("vertexShader", defaultVertexShader_w_atlas);
		mWETC1.putString("fragmentShader", defaultFragmentShader_w_atlas);
		mWoETC1 = new Bundle();
		mWoETC1.putString("vertexShader", defaultVertexShader_wo_atlas);
		mWoETC1.putString("fragmentShader", defaultFragmentShader_wo_atlas);
		Bundle dayWoETC1 = new Bundle();
		dayWoETC1.putString("vertexShader", defaultVertexShader_wo_atlas);
		dayWoETC1.putString("fragmentShader", dayFragmentShader_wo_atlas);
		Bundle nightWoETC1 = new Bundle();
		nightWoETC1.putString("vertexShader", defaultVertexShader_wo_atlas);
		nightWoETC1.putString("fragmentShader", nightFragmentShader_wo_atlas);
		mWETC1_night = new Bundle();
		mWETC1_night.putString("vertexShader", defaultVertexShader_w_atlas);
		mWETC1_night.putString("fragmentShader", defaultFragmentShaderNight_w_atlas);
		mWoETC1_night = new Bundle();
		mWoETC1_night.putString("vertexShader", defaultVertexShader_wo_atlas);
		mWoETC1_night.putString("fragmentShader",
				defaultFragmentShaderNight_wo_atlas);
		mSceneShadersIDs = new Bundle();
		// Each effect pairs an atlas shader Bundle with a non-atlas one; the night effects use the
		// halved-colour fragment shaders.
		mSceneShadersIDs.putInt("defShaderETC1", mMainScene.addShaderEffect(mWETC1, mWoETC1));
		mSceneShadersIDs.putInt("default", mMainScene.addShaderEffect(mWETC1, mWoETC1));
		mSceneShadersIDs.putInt("default_night", mMainScene.addShaderEffect(mWETC1_night, mWoETC1_night));
		mSceneShadersIDs.putInt("back_day", mMainScene.addShaderEffect(mWETC1, dayWoETC1));
		mSceneShadersIDs.putInt("back_night", mMainScene.addShaderEffect(mWETC1_night, nightWoETC1));
		// Finalises the scene after every camera, light, texture and shader effect has been
		// registered.
		mMainScene.InitScene();

		// mLastTimeOfday starts at 3.
		mLastTimeOfday = 3;
		mCurrentCalendar = Calendar.getInstance();

		Res = resources;
		xLightPosition = 0;
		yLightPosition = 0;
		zLightPosition = 1;
		modelMatrix = new float[16];
		viewMatrix = new float[16];
		viewTouchMatrix = new float[16];
		modelViewMatrix = new float[16];
		projectionMatrix = new float[16];
		modelViewProjectionMatrix = new float[16];
		Matrix.setIdentityM(modelMatrix, 0);
		MainLight1 = new Light(xLightPosition, yLightPosition, zLightPosition);
		MainCamera1 = new Camera(0.0f, 0.0f, KMGE_Scene.SCALE_FACTOR);
		MainCamera1.SetLookXYZ(0.0f, 0.0f, 0.0f);
		MainCamera1.SetUpXYZ(0.0f, 1.0f, 0.0f);
		xCamera = MainCamera1.GetX();
		yCamera = MainCamera1.GetY();
		zCamera = MainCamera1.GetZ();
		lookX = MainCamera1.GetLookX();
		lookY = MainCamera1.GetLookY();
		lookZ = MainCamera1.GetLookZ();
		upX = MainCamera1.GetUpX();
		upY = MainCamera1.GetUpY();
		upZ = MainCamera1.GetUpZ();
		// View from (0, 0, SCALE_FACTOR) toward the origin with +y up.
		Matrix.setLookAtM(viewMatrix, 0, MainCamera1.GetX(),
				MainCamera1.GetY(), MainCamera1.GetZ(), MainCamera1.GetLookX(),
				MainCamera1.GetLookY(), MainCamera1.GetLookZ(),
				MainCamera1.GetUpX(), MainCamera1.GetUpY(), MainCamera1.GetUpZ());
		// Cloned before any shift is applied, so touch unprojection always uses the centred view.
		viewTouchMatrix = viewMatrix.clone();
		// With an identity model matrix this makes modelViewMatrix equal to the initial view.
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		// Every layer gets the same scene and shader-id Bundle but only its own texture Bundle.
		mFlowers = new Flowers(mMainScene, mSceneShadersIDs, mFlowersTextures);
		mGrassPlant = new GrassPlant(mMainScene, mSceneShadersIDs, mGrassTextures);
		mBirds = new Birds(mMainScene, mSceneShadersIDs, birdsTextures);
		mPuhOduvans = new PuhOduvans(mMainScene, mSceneShadersIDs, puhOduvansTextures);
		mClouds = new Clouds(mMainScene, mSceneShadersIDs, mSkyTextures);
		mNightLits = new NightLights(mMainScene, mSceneShadersIDs, nightLightsTextures);
		mSkyBackground = new SkyBackground(mMainScene, mSceneShadersIDs, skyBackTextures);
		// Starts the physics loop; mVisible is still false, so the loop waits until a visibility
		// change.
		mUpdatePhisicsThread.start();
		mCamDevOffset = 0.0f;
		UpdateOffset();
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// Must run first, because the layers and the scene below read the xLargeMode it sets.
		setSurfaceSize(width, height);
		mMainScene.setLandscapeMode(xLargeMode);
		mFlowers.SurfaceChanged(glUnused, xLargeMode, Res);
		mClouds.SurfaceChanged(glUnused, xLargeMode, Res);
		mNightLits.SurfaceChanged(glUnused, xLargeMode, Res);
		mSkyBackground.SurfaceChanged(glUnused, xLargeMode, Res);
		GLES20.glViewport(0, 0, width, height);
		// For 1080x1920 the ratio is 0.5625, so left and right are about ±0.031 and top and bottom
		// ±0.055; at near 0.1 that gives a vertical field of about 57.6 degrees.
		float ratio = (float) width / height;
		float left = -0.055f * ratio;
		float right = 0.055f * ratio;
		float bottom = -0.055f;
		float top = 0.055f;
		float near = 0.1f;
		float far = 10.0f;
		Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
		// MVP is fixed here from the initial view; the per-frame camera shift reaches layers only
		// through viewMatrix.
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0,
				modelViewMatrix, 0);
		// The orientation may have changed, so the shift is recomputed; landscape and preview end
		// at zero.
		CalcGLOffset();
		UpdateOffset();
		// Preview keeps the scene centred regardless of the launcher's scroll position.
		if (isPreview) {
			mCamDevOffset = 0.0f;
			xOffset = 0.5f;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		// Cleared first so the physics thread idles while GL objects are recreated.
		mSurfaceCreated = false;
		// The scene's surface is set up and textures loaded before any layer builds its own GL
		// state.
		mMainScene.InitSurface();
		mMainScene.LoadTextures();
		mGrassPlant.onSurfaceCreated(glUnused, Res);
		mBirds.onSurfaceCreated(glUnused, Res);
		mPuhOduvans.onSurfaceCreated(glUnused, Res);
		mNightLits.onSurfaceCreated(glUnused, Res);
		mClouds.onSurfaceCreated(glUnused, Res);
		mFlowers.onSurfaceCreated(glUnused, Res);
		mSkyBackground.onSurfaceCreated(glUnused, Res);
		mSurfaceCreated = true;
	}

	/**
	 * Mirrors the draw selection: clouds only with prefClouds, birds and fluff only by day, night
	 * lights only at night, grass and flowers always; a prefSky other than 0 or 1 updates neither
	 * group.
	 */
	public void UpdatePhisics() {
		if (mVisible) {
			if (prefClouds) {
				mClouds.UpdatePhisics();
			}
			if (prefSky == 0) {
				mBirds.UpdatePhisics();
			}
			mGrassPlant.UpdatePhisics();
			if (prefSky == 0) {
				if (prefFluff) {
					mPuhOduvans.UpdatePhisics();
				}
			}
			mFlowers.UpdatePhisics();
			if (prefSky == 1) {
				mNightLits.UpdatePhisics();
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		// mCamDevOffset spans -3.25 to 3.25, so this spans -0.5 to 0.5; xOffset 1.0 gives 3.25 and
		// then 0.5.
		float emulOffset = (mCamDevOffset / 6.5f);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Rebuilt every frame so the latest scroll shift moves both eye and target by the same x.
		Matrix.setLookAtM(viewMatrix, 0, xCamera + mCamDevOffset, yCamera, zCamera,
				lookX + mCamDevOffset, lookY, lookZ, upX, upY, upZ);

		// Each layer starts from identity, whatever the previous layer left in modelMatrix.
		Matrix.setIdentityM(modelMatrix, 0);
		mSkyBackground.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, Res, 0);

		// At night the clouds layer draws pass 1; with prefClouds also set it then draws pass 0 as
		// well.
		if (prefSky == 1) {
			Matrix.setIdentityM(modelMatrix, 0);
			mClouds.setScreenOffset(mCamDevOffset);
			mClouds.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
					yLightPosition, zLightPosition, modelViewProjectionMatrix,
					projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);

		}

		if (prefClouds) {
			Matrix.setIdentityM(modelMatrix, 0);
			mClouds.setScreenOffset(mCamDevOffset);
			mClouds.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
					yLightPosition, zLightPosition, modelViewProjectionMatrix,
					projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 0);

		}

		// Layers are drawn in several passes interleaved by depth; the trailing integer is passed
		// through to the layer to pick the pass.
		if (prefSky == 0) {
			Matrix.setIdentityM(modelMatrix, 0);
			mBirds.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
					yLightPosition, zLightPosition, modelViewProjectionMatrix,
					projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);

		}

		Matrix.setIdentityM(modelMatrix, 0);
		mGrassPlant.draw(glUnused, xCamera, yCamera, zCamera,
				xLightPosition, yLightPosition, zLightPosition,
				modelViewProjectionMatrix, projectionMatrix, modelViewMatrix,
				viewMatrix, modelMatrix, -1);

		if (prefSky == 0) {
			if (prefFluff) {
				Matrix.setIdentityM(modelMatrix, 0);
				mPuhOduvans.draw(glUnused, xCamera, yCamera, zCamera,
						xLightPosition, yLightPosition, zLightPosition,
						modelViewProjectionMatrix, projectionMatrix,
						modelViewMatrix, viewMatrix, modelMatrix, 0);

			}
		}

		Matrix.setIdentityM(modelMatrix, 0);
		mFlowers.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, -1);

		if (prefSky == 0) {
			Matrix.setIdentityM(modelMatrix, 0);
			mBirds.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
					yLightPosition, zLightPosition, modelViewProjectionMatrix,
					projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 5);

			if (prefButterflies) {
				Matrix.setIdentityM(modelMatrix, 0);
				mBirds.draw(glUnused, xCamera, yCamera, zCamera,
						xLightPosition, yLightPosition, zLightPosition,
						modelViewProjectionMatrix, projectionMatrix,
						modelViewMatrix, viewMatrix, modelMatrix, 3);

			}
		}

		if (prefSky == 1) {
			Matrix.setIdentityM(modelMatrix, 0);
			mNightLits.draw(glUnused, xCamera, yCamera, zCamera,
					xLightPosition, yLightPosition, zLightPosition,
					modelViewProjectionMatrix, projectionMatrix,
					modelViewMatrix, viewMatrix, modelMatrix, 0);

		}

		Matrix.setIdentityM(modelMatrix, 0);
		mFlowers.draw(glUnused, xCamera, yCamera, zCamera, xLightPosition,
				yLightPosition, zLightPosition, modelViewProjectionMatrix,
				projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 1);

		if (prefSky == 0) {
			if (prefButterflies) {
				Matrix.setIdentityM(modelMatrix, 0);
				mBirds.draw(glUnused, xCamera, yCamera, zCamera,
						xLightPosition, yLightPosition, zLightPosition,
						modelViewProjectionMatrix, projectionMatrix,
						modelViewMatrix, viewMatrix, modelMatrix, 2);

			}
		}

		Matrix.setIdentityM(modelMatrix, 0);
		// Touch state is forwarded every frame, so the same event values repeat until a new touch
		// arrives.
		mGrassPlant.OnMotion(mEventAction, mMotionEvent, mEventX,
				mEventY, mCanvasWidth, mCanvasHeight, emulOffset, mdensity);
		mGrassPlant.draw(glUnused, xCamera, yCamera, zCamera,
				xLightPosition, yLightPosition, zLightPosition,
				modelViewProjectionMatrix, projectionMatrix, modelViewMatrix,
				viewMatrix, modelMatrix, 1);

		if (prefSky == 0) {
			if (prefBee) {
				Matrix.setIdentityM(modelMatrix, 0);
				mBirds.draw(glUnused, xCamera, yCamera, zCamera,
						xLightPosition, yLightPosition, zLightPosition,
						modelViewProjectionMatrix, projectionMatrix,
						modelViewMatrix, viewMatrix, modelMatrix, 0);

			}

			if (prefFluff) {
				Matrix.setIdentityM(modelMatrix, 0);
				mPuhOduvans.draw(glUnused, xCamera, yCamera, zCamera,
						xLightPosition, yLightPosition, zLightPosition,
						modelViewProjectionMatrix, projectionMatrix,
						modelViewMatrix, viewMatrix, modelMatrix, 1);

			}
		}

		if (prefSky == 1) {
			Matrix.setIdentityM(modelMatrix, 0);
			// Night lights get the same touch data, with the scroll offset scaled to emulOffset.
			mNightLits.OnMotion(mEventAction, mMotionEvent, mEventX,
					mEventY, mCanvasWidth, mCanvasHeight, emulOffset,
					mdensity);
			mNightLits.draw(glUnused, xCamera, yCamera, zCamera,
					xLightPosition, yLightPosition, zLightPosition,
					modelViewProjectionMatrix, projectionMatrix,
					modelViewMatrix, viewMatrix, modelMatrix, 1);

		}

	}

	/**
	 * Codes 1, 2, 3 and 4 toggle butterflies, bee, clouds and fluff here. Every code, including
	 * unknown ones, is also forwarded to birds and flowers.
	 */
	public void SetBooleanParam(int paramCode, boolean prefVal) {
		if (paramCode == 1) prefButterflies = prefVal;
		if (paramCode == 2) prefBee = prefVal;
		if (paramCode == 3) prefClouds = prefVal;
		if (paramCode == 4) prefFluff = prefVal;

		mBirds.setBooleanParam(paramCode, prefVal);
		mFlowers.setBooleanParam(paramCode, prefVal);
	}

	/**
	 * Only code 0 acts: a value containing "0" selects day, otherwise one containing "1" selects
	 * night, and a value with neither changes nothing; "10" selects day because "0" is tested
	 * first. prefVal must be non-null for code 0.
	 */
	public void SetParam(int paramCode, String prefVal) {
		if (paramCode == 0) {
			mAutoMode = false;
			if (prefVal.contains("0")) {
				SetDay(0);
				mAutoMode = false;
			} else if (prefVal.contains("1")) {
				SetDay(1);
				mAutoMode = false;
			}
		}
	}

	/**
	 * Sets prefSky and tells four layers through SetPref(0, day); values other than 0 and 1 are
	 * ignored.
	 */
	private void SetDay(int Day) {
		if (Day == 0) {
			prefSky = 0;
			mSkyBackground.SetPref(0, 0);
			mFlowers.SetPref(0, 0);
			mClouds.SetPref(0, 0);
			mGrassPlant.SetPref(0, 0);
		} else if (Day == 1) {
			prefSky = 1;
			mSkyBackground.SetPref(0, 1);
			mFlowers.SetPref(0, 1);
			mClouds.SetPref(0, 1);
			mGrassPlant.SetPref(0, 1);
		}
	}

	/**
	 * A square surface counts as portrait, since only width > height sets xLargeMode.
	 */
	private void setSurfaceSize(int width, int height) {
		mCanvasWidth = width;
		mCanvasHeight = height;
		mWidth = width;

		if (width > height) {
			xLargeMode = true;
		} else {
			xLargeMode = false;
		}
	}

	/**
	 * Gates both the physics thread's 10 ms loop and the body of UpdatePhisics.
	 */
	public void onVisibilityChanged(boolean visible) {

		mVisible = visible;

	}

	/**
	 * Ends the physics thread at its next sleep; the thread is started once in the constructor and
	 * cannot be started again.
	 */
	public void onDestroy() {
		mUpdatePhisicsThread.interrupt();
	}

	/**
	 * Launcher scroll position as given to onOffsetsChanged; CalcGLOffset maps 0.5 to no shift.
	 */
	public float xOffset;
	public float xStep;
	/**
	 * Not assigned in this class; passed to the grass and night-light OnMotion calls.
	 */
	public float mdensity;

	/**
	 * Only stores the offset and recomputes the shift; the view changes on the next onDrawFrame.
	 */
	public void onOffsetsChanged(float axOffset, float axStep) {

		xOffset = axOffset;
		xStep = axStep;

		CalcGLOffset();
		if (!isPreview) {
			if (!xLargeMode) {
				updateLookAtM();

				UpdateOffset();
			}
		}

	}

	/**
	 * Horizontal camera shift in scene units, added to the eye and target x each frame and to
	 * touch x in GLTouch.
	 */
	private float mCamDevOffset;

	// Maps the wallpaper scroll offset to a horizontal camera shift (portrait only)
	private void CalcGLOffset() {
		float CamDev = 3.25f;
		if (!isPreview) {
			if (!xLargeMode) {
				// Maps xOffset 0..1 to -3.25..3.25; xOffset 0.25 gives (0.25 - 0.5) * 6.5 =
				// -1.625.
				mCamDevOffset = (xOffset - 0.5f) * (CamDev * 2.0f);
			} else {
				mCamDevOffset = 0.0f;
			}
		} else {
			mCamDevOffset = 0.0f;
		}
	}

	private void updateLookAtM() {

	}

	/**
	 * Re-applies the rule that preview and landscape keep the camera centred.
	 */
	private void UpdateOffset() {
		if (isPreview) {
			mCamDevOffset = 0.0f;
		}
		if (xLargeMode) {
			mCamDevOffset = 0.0f;
		}
	}

	/**
	 * Records the event for the next frame and converts it to scene coordinates at once, using the
	 * last surface size.
	 */
	public void onTouchEvent(MotionEvent event) {

		mEventAction = event.getAction();
		mEventX = event.getX();
		mEventY = event.getY();
		mMotionEvent = event;

		GLTouch(mEventAction, mEventX, mEventY, mCanvasWidth,
				mCanvasHeight);

		CalcGLOffset();
		if (!isPreview) {
			if (!xLargeMode) {
				updateLookAtM();

				UpdateOffset();
			}
		}

	}

	// Unprojects the screen touch point into scene coordinates and passes it to the flowers
	private void GLTouch(int eventAction, float eventX, float eventY,
						 int Width, int Height) {
		// Viewport as for glViewport, so unprojection matches the full-surface viewport set in
		// onSurfaceChanged.
		int[] viewport = {0, 0, Width, Height};

		// Android measures y from the top, GL window coordinates from the bottom, so y is flipped.
		float y = Height - eventY;

		float[] touchPos = new float[4];

		if (viewTouchMatrix != null && projectionMatrix != null) {
			// Window depth 0 unprojects onto the near plane through the unshifted view and the
			// current projection.
			GLU.gluUnProject(eventX, y, 0.0f, viewTouchMatrix, 0,
					projectionMatrix, 0, viewport, 0, touchPos, 0);
			float cameraZ = MainCamera1.GetZ();

			// Scaled by the camera's z distance, and the camera shift is added because
			// viewTouchMatrix never includes it.
			mGLtouchX = touchPos[0] * cameraZ + mCamDevOffset;
			mGLtouchY = touchPos[1] * cameraZ;

		}

		// Called even when the matrices are null, in which case the flowers receive the previous
		// touch position.
		mFlowers.OnMotionNew(eventAction, mGLtouchX, mGLtouchY);

	}
}
