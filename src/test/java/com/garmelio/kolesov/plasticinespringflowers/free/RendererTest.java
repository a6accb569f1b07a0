/*
 * Robolectric tests that drive the wallpaper renderer through WallpaperHost, which attaches the
 * engine, runs the surface callbacks by hand and turns every recorded draw into the drawable name
 * of its texture. Each test starts its own renderer and checks one of these: the textures the
 * scene loads, which objects a frame draws as parameters toggle, the butterfly and dragonfly
 * turns, or the movement of single sprites read back by reflection.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The qualifiers give a 360x640 dp xxhdpi screen, and the GLRecorder shadow records the GL calls
 * that the draw assertions read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class RendererTest {

    @Test
    public void surfaceCallbacksLoadEveryPngTextureAndDrawEveryDayObject() throws Exception {
        // Engine made visible, surface created, then sized 1080x1920 in portrait.
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);

        KMGE_Scene scene = ReflectionHelpers.getField(renderer, "mMainScene");
        assertEquals(KMGE_Scene.SHADER_TYPE_woETC, scene.getShaderType());
        assertEquals(40, WallpaperHost.textureNames(renderer).size());
        // textureNames is keyed by GL name, so 40 entries means 40 distinct names, and none of
        // them is 0.
        assertFalse(WallpaperHost.textureNames(renderer).containsKey(0));

        List<String> dayObjects = Arrays.asList("sky", "grass_background", "grass_1", "grass_2", "gusenica",
                "flower_2", "flower_6", "flower_9", "flower_10", "flower_11", "bee_1", "buterfly_1", "motil_1");
        List<String> portrait = WallpaperHost.drawFrame(renderer);
        assertTrue(portrait.toString(), portrait.containsAll(dayObjects));
        // A null entry would be a draw whose GL name no scene texture holds, since drawFrame maps
        // names through textureNames.
        assertFalse(portrait.contains(null));

        // Only the size changes here: no new surface, and the same day objects must still be drawn
        // in landscape.
        renderer.onSurfaceChanged(null, 1920, 1080);
        assertTrue(WallpaperHost.drawFrame(renderer).containsAll(dayObjects));
    }

    @Test
    public void frameFollowsTheSkyAndTheToggles() throws Exception {
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);
        // Drawn only at night; none of these may appear in the day frame.
        List<String> night = Arrays.asList("moon", "star_1", "star_2", "star_3", "nightlight");

        List<String> day = WallpaperHost.drawFrame(renderer);
        assertTrue(day.containsAll(Arrays.asList("sky", "grass_1", "flower_2", "bee_1")));
        assertFalse(day.contains("moon") || day.contains("nightlight") || day.contains("oblbiggest"));

        // programOf reads the last recorded frame, so both programs are taken before the next
        // drawFrame resets the recorder.
        String daySky = WallpaperHost.programOf(day, "sky");
        String dayFlower = WallpaperHost.programOf(day, "flower_2");

        // Night switches the sky and flower programs and adds the night objects, while the bees
        // are dropped.
        renderer.SetParam(0, "1");
        List<String> nightFrame = WallpaperHost.drawFrame(renderer);
        assertNotEquals(daySky, WallpaperHost.programOf(nightFrame, "sky"));
        assertNotEquals(dayFlower, WallpaperHost.programOf(nightFrame, "flower_2"));
        assertTrue(nightFrame.containsAll(night));
        assertTrue(nightFrame.containsAll(Arrays.asList("sky", "grass_1", "flower_2")));
        assertFalse(nightFrame.contains("bee_1") || nightFrame.contains("bee_2"));

        renderer.SetParam(0, "sunset"); // neither day nor night: the sky stays
        assertTrue(WallpaperHost.drawFrame(renderer).contains("moon"));

        renderer.SetParam(0, "0");
        // Back to day with boolean 3 on: the day programs must return unchanged and the four obl
        // sprites join the frame.
        renderer.SetBooleanParam(3, true);
        List<String> cloudy = WallpaperHost.drawFrame(renderer);
        assertEquals(daySky, WallpaperHost.programOf(cloudy, "sky"));
        assertEquals(dayFlower, WallpaperHost.programOf(cloudy, "flower_2"));
        assertTrue(cloudy.containsAll(Arrays.asList("oblsmallest", "oblmid1", "oblmid2", "oblbiggest")));
        assertFalse(cloudy.contains("moon"));
    }

    @Test
    public void withButterfliesOffTheDragonflyGetsItsTurn() throws Exception {
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);
        // Turned off here, while the butterflies are still flying.
        renderer.SetBooleanParam(1, false);
        Bird firstButterfly = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mBirds"), "ButterFly1");
        firstButterfly.SetTranslateOffsetX(10.5f); // past its limit: it stops in the next frame

        // The first frame lets the offset butterfly stop; only the frame after it is checked.
        WallpaperHost.drawFrame(renderer);
        List<String> next = WallpaperHost.drawFrame(renderer);

        assertFalse(next.contains("buterfly_1") || next.contains("butterfly_2a"));
        assertTrue(next.contains("strekoza_1") || next.contains("strekoza_2"));
    }

    @Test
    public void spriteReboundsInsideItsLowerLimits() {
        Bird bee = new Bird(0.005f, 0, 1.5f, 1, 1, 1); // x within 10, y within 1.25
        bee.setSpeedXYZ(-0.5f, -0.5f, 0, 10, 10, 0);
        bee.SetTranslateOffsetX(-9.8f);
        bee.SetTranslateOffsetY(-1.0f);

        bee.updatephisics(); // to -10.3 and -1.5: past both limits

        // Both positions must end inside their limits, not on them.
        assertEquals(-9.5f, ReflectionHelpers.<Float>getField(bee, "xTranslate"), 0.001f);
        assertEquals(-0.75f, ReflectionHelpers.<Float>getField(bee, "yTranslate"), 0.001f);
    }

    @Test
    public void flowersAndGrassSwayOnFramesUnder10msApart() throws Exception {
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.attach(false).mRenderer; // not shown: its physics thread idles
        Flower flower = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mFlowers"), "Flower9");
        GrassItem grass = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mGrassPlant"), "Grass1");
        flower.UpdatePhisics();
        grass.UpdatePhisics();
        float flowerX = ReflectionHelpers.getField(flower, "xTranslate");
        float grassX = ReflectionHelpers.getField(grass, "xTranslate");

        // 5 ms stays under the 10 ms that the test name refers to, so the second update comes
        // sooner than that.
        SystemClock.sleep(5);
        flower.UpdatePhisics();
        grass.UpdatePhisics();

        // A delta of 0 makes any change in x count as a sway.
        assertNotEquals(flowerX, ReflectionHelpers.<Float>getField(flower, "xTranslate"), 0.0f);
        assertNotEquals(grassX, ReflectionHelpers.<Float>getField(grass, "xTranslate"), 0.0f);
    }
}
