/*
 * Provides the live wallpaper's engine. It builds one renderer per engine, sets up GLES 2
 * rendering through the base GLEngine, and forwards visibility, home screen offsets and touches to
 * the renderer. Settings come from the default SharedPreferences. On create every preference is
 * pushed once; after that, each change pushes only the changed key. BOOLEAN_PREFERENCES and
 * BOOLEAN_CODES are parallel arrays: each checkbox's value goes to the renderer under the code at
 * the same index.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine owns a renderer and hands it the preferences, visibility,
 * home screen scrolling and touches.
 */
public class PlasticineSpringFlowers extends GLWallpaperService {

    // Checkbox preferences and the renderer codes they are applied with
    private static final String[] BOOLEAN_PREFERENCES = {
            "Butterflies", "Bee", "Clouds", "Fluff", "Butterflies2", "Motil", "Strekoza",
            "Flower1", "Flower2", "Flower3", "Flower4", "Flower5", "Flower6",
            "Flower7", "Flower8", "Flower9", "Flower10", "Flower11", "Flower12"};
    /**
     * Must keep the same length and order as BOOLEAN_PREFERENCES. For example, "Flower1" at index
     * 7 pairs with 51.
     */
    private static final int[] BOOLEAN_CODES = {
            1, 2, 3, 4, 12, 13, 14,
            51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62};

    @Override
    public Engine onCreateEngine() {
        return new PlasticineSpringFlowersEngine();
    }

    class PlasticineSpringFlowersEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
        PlasticineSpringFlowersRenderer mRenderer;
        private SharedPreferences mPreferences;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mRenderer = new PlasticineSpringFlowersRenderer(getResources(), PlasticineSpringFlowers.this);
            // The renderer's fields are set before setRenderer hands it to the GL thread.
            mRenderer.isPreview = isPreview();
            mRenderer.mdensity = getResources().getDisplayMetrics().density;
            // The client version must be set before setRenderer starts the GL thread;
            // GLSurfaceView refuses it afterwards.
            setEGLContextClientVersion(2);
            setRenderer(mRenderer);
            setTouchEventsEnabled(true);

            // The settings screen's defaults are the renderer's start values.
            PreferenceManager.setDefaultValues(PlasticineSpringFlowers.this, R.xml.wallpaperappsettings, false);
            mPreferences = PreferenceManager.getDefaultSharedPreferences(PlasticineSpringFlowers.this);
            mPreferences.registerOnSharedPreferenceChangeListener(this);
            // A null key makes the handler apply every preference, which gives the renderer its
            // starting values.
            onSharedPreferenceChanged(mPreferences, null);
        }

        @Override
        public void onDestroy() {
            // Unregistering first stops preference changes from reaching a renderer that is being
            // torn down.
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
            mRenderer.onDestroy();
            super.onDestroy();
        }

        /**
         * A null key applies every preference. Only the changed one is applied otherwise.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if (key == null || key.equals("Sky")) {
                // The sky is stored as a string and passed on as is under code 0, with "0" when
                // the key is absent.
                mRenderer.SetParam(0, preferences.getString("Sky", "0"));
            }
            for (int i = 0; i < BOOLEAN_PREFERENCES.length; i++) {
                if (key == null || key.equals(BOOLEAN_PREFERENCES[i])) {
                    mRenderer.SetBooleanParam(BOOLEAN_CODES[i], preferences.getBoolean(BOOLEAN_PREFERENCES[i], false));
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            mRenderer.onVisibilityChanged(visible);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Only the horizontal offset and its step reach the renderer; the vertical and pixel
            // values are dropped.
            mRenderer.onOffsetsChanged(xOffset, xOffsetStep);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // The renderer sees the event before the base engine handles it.
            mRenderer.onTouchEvent(event);
            super.onTouchEvent(event);
        }
    }
}
