package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class RendererTest {

    @Test
    public void surfaceCallbacksLoadEveryPngTextureAndDrawEveryDayObject() throws Exception {
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);

        KMGE_Scene scene = ReflectionHelpers.getField(renderer, "mMainScene");
        assertEquals(KMGE_Scene.SHADER_TYPE_woETC, scene.getShaderType());
        assertEquals(40, WallpaperHost.textureNames(renderer).size());
        assertFalse(WallpaperHost.textureNames(renderer).containsKey(0));

        List<String> dayObjects = Arrays.asList("sky", "grass_background", "grass_1", "grass_2", "gusenica",
                "flower_2", "flower_6", "flower_9", "flower_10", "flower_11", "bee_1", "buterfly_1", "motil_1");
        List<String> portrait = WallpaperHost.drawFrame(renderer);
        assertTrue(portrait.toString(), portrait.containsAll(dayObjects));
        assertFalse(portrait.contains(null));

        renderer.onSurfaceChanged(null, 1920, 1080);
        assertTrue(WallpaperHost.drawFrame(renderer).containsAll(dayObjects));
    }

    @Test
    public void frameFollowsTheSkyAndTheToggles() throws Exception {
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);
        List<String> night = Arrays.asList("moon", "star_1", "star_2", "star_3", "nightlight");

        List<String> day = WallpaperHost.drawFrame(renderer);
        assertTrue(day.containsAll(Arrays.asList("sky", "grass_1", "flower_2", "bee_1")));
        assertFalse(day.contains("moon") || day.contains("nightlight") || day.contains("oblbiggest"));

        String daySky = WallpaperHost.programOf(day, "sky");
        String dayFlower = WallpaperHost.programOf(day, "flower_2");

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
        renderer.SetBooleanParam(3, true);
        List<String> cloudy = WallpaperHost.drawFrame(renderer);
        assertEquals(daySky, WallpaperHost.programOf(cloudy, "sky"));
        assertEquals(dayFlower, WallpaperHost.programOf(cloudy, "flower_2"));
        assertTrue(cloudy.containsAll(Arrays.asList("oblsmallest", "oblmid1", "oblmid2", "oblbiggest")));
        assertFalse(cloudy.contains("moon"));
    }
}
