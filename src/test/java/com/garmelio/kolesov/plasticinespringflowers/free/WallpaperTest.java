/*
 * Checks the live wallpaper and its settings screen end to end under Robolectric, with GL calls
 * replaced by the GLRecorder shadow. Most tests build an engine through WallpaperHost.attach,
 * start its renderer at a surface size, and read the names and matrices recorded for each drawn
 * frame. Touch and scroll tests feed MotionEvents and offsets to the engine, then inspect the
 * renderer's private fields by name, so renaming those fields breaks the tests at run time rather
 * than at compile time. The settings tests inflate each preference row, click its button, and
 * check the intent that was started.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.garmelio.kolesov.lwp.preferencesutils.KMUIpromoPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The xxhdpi qualifier means a density of 3, so 360dp by 640dp is 1080 by 1920 pixels, the
 * portrait surface size the tests pass to start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperTest {
    /**
     * Robolectric gives each test a fresh application, so these default preferences start empty in
     * every test; the defaults show a bee and no moon or first flower.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void engineDrawsThePreferencesStoredBeforeItStarted() throws Exception {
        // commit writes synchronously, so the values are stored before the engine is attached and
        // started.
        preferences.edit().putString("Sky", "1").putBoolean("Flower1", true).putBoolean("Flower2", false).commit();

        // The drawn names come from the GLRecorder shadow. With Sky set to "1", the moon and night
        // light appear, and the bee is absent as well.
        List<String> frame = WallpaperHost.drawFrame(WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920));

        assertTrue(frame.containsAll(Arrays.asList("moon", "nightlight", "flower_1")));
        assertFalse(frame.contains("flower_2") || frame.contains("bee_1"));
    }

    @Test
    public void changingAPreferenceChangesTheNextFrame() throws Exception {
        // The same renderer is kept across all three frames, so each later frame must reflect
        // preferences committed after it started.
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);
        List<String> before = WallpaperHost.drawFrame(renderer);
        assertTrue(before.contains("bee_1"));
        assertFalse(before.contains("moon") || before.contains("flower_1"));

        // The preference is changed with the renderer running; the next frame must already show
        // the moon, without a restart.
        preferences.edit().putString("Sky", "1").commit();
        assertTrue(WallpaperHost.drawFrame(renderer).contains("moon"));

        // Putting Sky back to "0" removes the moon, and turning Bee off removes both bees in one
        // commit.
        preferences.edit().putString("Sky", "0").putBoolean("Bee", false).putBoolean("Flower1", true).commit();
        List<String> after = WallpaperHost.drawFrame(renderer);
        assertFalse(after.contains("moon") || after.contains("bee_1") || after.contains("bee_2"));
        assertTrue(after.contains("flower_1"));
    }

    /** The sky is drawn first, with an identity model matrix: its MVP shows the camera. */
    private static float skyShiftAfterScroll(PlasticineSpringFlowers.PlasticineSpringFlowersEngine engine) {
        // With an xOffsetStep of 0.25 there are five home pages; 0.5 is the middle page and 0.0
        // the first.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        WallpaperHost.drawFrame(engine.mRenderer);
        // Index 12 is the x translation in a column-major 4x4 matrix, read from the recording of
        // the frame just drawn.
        float centred = GLRecorder.drawnMatrices.get(0)[12];
        engine.onOffsetsChanged(0.0f, 0, 0.25f, 0, 0, 0);
        WallpaperHost.drawFrame(engine.mRenderer);
        // A nonzero difference means the scroll moved the camera sideways between the middle and
        // first pages.
        return GLRecorder.drawnMatrices.get(0)[12] - centred;
    }

    @Test
    public void homeScreenScrollPansTheCameraOnlyInPortrait() throws Exception {
        PlasticineSpringFlowers.PlasticineSpringFlowersEngine portrait = WallpaperHost.attach(false);
        WallpaperHost.start(portrait, 1080, 1920);
        // Portrait at 1080 by 1920 must pan, so the shift must differ from zero by more than
        // 0.001.
        assertNotEquals(0.0f, skyShiftAfterScroll(portrait), 0.001f);

        PlasticineSpringFlowers.PlasticineSpringFlowersEngine landscape = WallpaperHost.attach(false);
        WallpaperHost.start(landscape, 1920, 1080);
        // The tolerance is zero: in landscape the scroll must not move the camera at all.
        assertEquals(0.0f, skyShiftAfterScroll(landscape), 0.0f);

        PlasticineSpringFlowers.PlasticineSpringFlowersEngine preview = WallpaperHost.attach(true);
        // attach(true) marks the renderer as a preview, and a preview ignores scrolling even in
        // portrait.
        assertTrue(preview.mRenderer.isPreview);
        WallpaperHost.start(preview, 1080, 1920);
        assertEquals(0.0f, skyShiftAfterScroll(preview), 0.0f);
    }

    @Test
    public void aTapReachesTheFlowersAndTheGrass() throws Exception {
        PlasticineSpringFlowers.PlasticineSpringFlowersEngine engine = WallpaperHost.attach(false);
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(engine, 1080, 1920);
        // Fields are read once up front, and the same objects are checked after the tap.
        Object flower9 = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mFlowers"), "Flower9");
        Object flower2 = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mFlowers"), "Flower2");
        Object grass2 = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mGrassPlant"), "Grass2");
        // past the first 1.5 s of uptime, which the press timing counts as just pressed
        SystemClock.sleep(2000);
        // pan the camera 2 to the left, onto flower 9
        engine.onOffsetsChanged(0.5f - 2.0f / 6.5f, 0, 0.25f, 0, 0, 0);
        // Neither plant is swaying before the tap, so the later true values come from the tap
        // alone.
        assertFalse(ReflectionHelpers.<Boolean>getField(flower9, "SettingsSwayingMade"));
        assertFalse(ReflectionHelpers.<Boolean>getField(grass2, "SettingsSwayingMade"));

        long now = SystemClock.uptimeMillis();
        // x 540 is the horizontal centre of the 1080-pixel surface, and y 1100 is a little below
        // mid-height.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 1100, 0));
        // A frame is drawn after each event so the renderer handles the press and the release
        // separately.
        renderer.onDrawFrame(null);
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 540, 1100, 0));
        renderer.onDrawFrame(null);

        assertTrue(ReflectionHelpers.<Boolean>getField(flower9, "SettingsSwayingMade"));
        assertTrue(ReflectionHelpers.<Boolean>getField(grass2, "SettingsSwayingMade"));
        // Flower 2 is off-camera after the pan, so the tap must not reach it.
        assertFalse(ReflectionHelpers.<Boolean>getField(flower2, "SettingsSwayingMade"));
    }

    @Test
    public void aNightTapOnAScrolledHomeScreenCallsTheFirefliesToIt() throws Exception {
        PlasticineSpringFlowers.PlasticineSpringFlowersEngine engine = WallpaperHost.attach(false);
        PlasticineSpringFlowersRenderer renderer = engine.mRenderer; // not shown: its physics thread idles
        // Parameter 0 is set directly on the renderer rather than through preferences.
        renderer.SetParam(0, "1");
        // The surface callbacks are called by hand with null GL objects in place of
        // WallpaperHost.start.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // An xOffset of 1.0 with a step of 0.25 is the fifth and last page.
        engine.onOffsetsChanged(1.0f, 0, 0.25f, 0, 0, 0); // the last home screen page

        long now = SystemClock.uptimeMillis();
        // The tap is at the exact centre of the 1080 by 1920 surface.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        renderer.onDrawFrame(null);
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 540, 960, 0));
        renderer.onDrawFrame(null);

        Object nightLights = ReflectionHelpers.getField(renderer, "mNightLits");
        // Every one of the thirteen night dots, NightDot1 to NightDot13, must respond to the tap.
        for (int dot = 1; dot <= 13; dot++) {
            Actor firefly = ReflectionHelpers.getField(ReflectionHelpers.getField(nightLights, "NightDot" + dot), "NightDotAct1");
            ActorSteps[] steps = ReflectionHelpers.getField(firefly, "mLimitSteps");
            assertEquals(0.0f, steps[0].GetYlimit(), 0.6f); // within reach of the tap, at mid-height
        }
    }

    @Test
    public void destroyingTheEngineEndsItsPhysicsThread() throws Exception {
        PlasticineSpringFlowers.PlasticineSpringFlowersEngine engine = WallpaperHost.attach(false);
        // The thread is already alive right after attach, before any surface exists.
        Thread physics = ReflectionHelpers.getField(engine.mRenderer, "mUpdatePhisicsThread");
        assertTrue(physics.isAlive());

        engine.onDestroy();
        // The join has a five-second limit, so a thread that never ends fails the assertion
        // instead of hanging the test.
        physics.join(5000);

        assertFalse(physics.isAlive());
    }

    @Test
    public void wallpaperManagerReportsThisWallpaperWithItsSettings() throws Exception {
        // Setting a wallpaper component requires this permission, so it is granted first.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);

        // The component names the wallpaper service class in this application's package.
        wallpaperManager.setWallpaperComponent(new ComponentName(app, PlasticineSpringFlowers.class));

        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        // All three values come from the wallpaper metadata declared for the service.
        assertEquals(PlasticineSpringFlowers.class.getName(), info.getServiceName());
        assertEquals(PlasticineSpringFlowersSettings.class.getName(), info.getSettingsActivity());
        assertEquals(app.getString(R.string.app_descr), info.loadDescription(app.getPackageManager()).toString());
    }

    @Test
    public void settingsScreenOpensWithEveryRow() {
        // setupActivity takes the settings activity through create, start and resume, so its
        // preferences are inflated.
        PlasticineSpringFlowersSettings settings = Robolectric.setupActivity(PlasticineSpringFlowersSettings.class);
        for (String key : Arrays.asList("Sky", "Bee", "Clouds", "Fluff", "Butterflies", "Butterflies2", "Motil", "Strekoza",
                "Flowers", "Flower1", "Flower6", "Flower12", "BuyFull", "RateUs", "MoreApps", "Share", "Promo_NPC", "Promo_PS")) {
            // The key is the failure message, so a missing row is named in the report.
            assertNotNull(key, settings.findPreference(key));
        }
        // two categories, eight scene rows, the flowers screen and six link rows
        assertEquals(17, settings.getListView().getAdapter().getCount());
        // a promo row made in code has no key yet: it takes the default promo layout
        assertEquals(R.layout.workspromo, new KMUIpromoPreference(settings).getWidgetLayoutResource());
    }

    private static Intent clickRow(PlasticineSpringFlowersSettings settings, String key, int buttonId) {
        // A null convertView makes each row inflate a new view, detached from any window, whose
        // buttons can still be clicked.
        View row = settings.findPreference(key).getView(null, settings.getListView());
        row.findViewById(buttonId).performClick();
        // This returns null when the click started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void linkRowsOpenTheirLinks() throws Exception {
        // The page address is built from the package name, so it follows whatever application id
        // the test build uses.
        String fullVersionPage = "http://developer.example/kmapps/" + app.getPackageName() + ".settings.html";
        PlasticineSpringFlowersSettings settings = Robolectric.setupActivity(PlasticineSpringFlowersSettings.class);

        // The link rows use linkButton, while the promo rows below use PromoRowButton.
        assertEquals(Uri.parse("http://goo.gl/ikYn46"), clickRow(settings, "RateUs", R.id.linkButton).getData());
        assertEquals(Uri.parse("market://search?q=pub:Example+Developer"), clickRow(settings, "MoreApps", R.id.linkButton).getData());
        assertEquals(Uri.parse("http://goo.gl/XyjcWn"), clickRow(settings, "Promo_NPC", R.id.PromoRowButton).getData());
        assertEquals(Uri.parse("http://goo.gl/X22x4m"), clickRow(settings, "Promo_PS", R.id.PromoRowButton).getData());
        Intent share = clickRow(settings, "Share", R.id.ShareButton);
        // Share opens a chooser; the plain-text intent it offers is wrapped in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // the full version page opens only when something can show it
        assertEquals(null, clickRow(settings, "BuyFull", R.id.linkButton));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for the exact view intent makes the page openable on the next
        // click.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionPage)), browser);
        Thread.sleep(2); // the row stores the wall-clock click time: a new value, so a new change
        assertEquals(Uri.parse(fullVersionPage), clickRow(settings, "BuyFull", R.id.linkButton).getData());
    }
}
