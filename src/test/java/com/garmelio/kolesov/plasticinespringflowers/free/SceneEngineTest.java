/*
 * Tests KMGE_Scene and Actor directly, without the renderer. buildScene gives each test a fresh
 * scene with one camera, the sky and moon textures, one shader and a "front" layer; addObject
 * places quads that use them; startSurface runs the surface start in order before any drawing or
 * touch. GLRecorder collects the drawn texture names and matrices, and each test resets it just
 * before the draws it checks.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Coordinate;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_GRAPH_Rectangle;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_SceneObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * No qualifiers here; the screen size the scene uses comes from InitSceneView in startSurface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class SceneEngineTest {
    private KMGE_Scene scene;
    /**
     * These bundles map names to the ids the scene returned. Each KMGE_SceneObject is handed both,
     * so its "defaultTexture" and shader can be looked up by name.
     */
    private final Bundle textures = new Bundle();
    private final Bundle shaders = new Bundle();
    private int layer;

    @Before
    public void buildScene() {
        scene = new KMGE_Scene(RuntimeEnvironment.getApplication());
        scene.addSceneCamera("camera");
        textures.putInt("sky", scene.addSceneTexture("sky.pkm", R.drawable.sky, "sky"));
        textures.putInt("moon", scene.addSceneTexture("moon.pkm", R.drawable.moon, "moon"));
        Bundle shader = new Bundle();
        shader.putString("vertexShader", "void main() {}");
        shader.putString("fragmentShader", "void main() {}");
        // The same bundle is passed as both arguments and registered under "default", the one
        // shader every object here shares.
        shaders.putInt("default", scene.addShaderEffect(shader, shader));
        layer = scene.addSceneLayer("front");
    }

    /**
     * Adds a 0.1 by 0.1 quad, named after its texture, at x on the given layer, and returns the
     * scene's object id.
     */
    private int addObject(String texture, float x, int layerId) {
        Bundle params = new Bundle();
        params.putString("name", texture);
        params.putString("defaultTexture", texture);
        params.putFloat("sizeX", 0.1f);
        params.putFloat("sizeY", 0.1f);
        params.putFloat("initX", x);
        return scene.addSceneObject(new KMGE_SceneObject(scene, shaders, textures, params), layerId);
    }

    /**
     * The same order each time: scene, then surface, then the 1080x1920 view; textures are loaded
     * before they are set, and shaders come last.
     */
    private void startSurface() {
        scene.InitScene();
        scene.InitSurface();
        scene.InitSceneView(1080, 1920);
        scene.LoadTextures();
        scene.setTextures();
        scene.setShaders();
    }

    /**
     * Turns a texture name into the GL name the recorder logs, through the bundle id and the
     * scene's KMGE_Texture.
     */
    private int glName(String texture) {
        return scene.getTexture(textures.getInt(texture)).GetGLTextureName();
    }

    @Test
    public void drawSceneDrawsLayersInOrderAndSkipsDisabledObjects() {
        // Added after "front" and set at z -0.01, yet its sky is expected to draw after the front
        // layer's moon.
        int back = scene.addSceneLayer("back", new KMGE_Coordinate(0, 0, -0.01f));
        int moon = addObject("moon", 0, layer);
        addObject("sky", 0, back);
        startSurface();

        GLRecorder.reset();
        scene.DrawScene();
        assertEquals(Arrays.asList(glName("moon"), glName("sky")), GLRecorder.drawnTextures);

        // Disabling one object drops only its draw; the other layer's sky still draws.
        scene.getSceneObject(moon).setEnabled(false);
        GLRecorder.reset();
        scene.DrawScene();
        assertEquals(Arrays.asList(glName("sky")), GLRecorder.drawnTextures);
    }

    @Test
    public void touchReachesTheSceneAndTheTouchedObject() {
        // The first object sits at the scene's centre and the second at x 2, away from the centre.
        int centre = addObject("moon", 0, layer);
        int aside = addObject("sky", 2, layer);
        List<KMGE_Coordinate> sceneTouches = new ArrayList<>();
        List<KMGE_SceneObject> touched = new ArrayList<>();
        scene.addTouchListener((action, coord) -> sceneTouches.add(coord));
        // Each object is registered both as a scene touch listener and with an object-touched
        // callback, so a hit can be told apart from a plain touch.
        for (int id : new int[] {centre, aside}) {
            scene.addTouchListener(scene.getSceneObject(id));
            scene.addOnTouchSceneObjectLister(id, touched::add);
        }
        startSurface();
        SystemClock.sleep(2000); // past the first 1.5 s, which the press timing counts as just pressed

        // The screen centre maps to scene x 0, as the first recorded touch asserts.
        scene.onTouchEvent(MotionEvent.ACTION_DOWN, 540, 960, 1080, 1920);
        scene.onTouchEvent(MotionEvent.ACTION_UP, 540, 960, 1080, 1920);
        scene.onTouchEvent(MotionEvent.ACTION_DOWN, 0, 0, 1080, 1920); // beside both, just after the release

        // All three events reach the scene listener, whatever they hit.
        assertEquals(3, sceneTouches.size());
        assertEquals(0.0f, sceneTouches.get(0).getX(), 0.0001f);
        // Only the centre object is reported, and only once, over the down and up on it and the
        // later down beside both.
        assertEquals(Arrays.asList(scene.getSceneObject(centre)), touched);
    }

    @Test
    public void aPivotedObjectStaysInPlaceAsItStartsToTurn() {
        Bundle params = new Bundle();
        params.putString("defaultTexture", "moon");
        params.putFloat("sizeX", 0.1f);
        params.putFloat("sizeY", 0.1f);
        // A pivot of 0.05 and 0.05 is the middle of the 0.1 by 0.1 quad.
        params.putFloat("pivotX", 0.05f);
        params.putFloat("pivotY", 0.05f);
        KMGE_SceneObject moon = scene.getSceneObject(scene.addSceneObject(new KMGE_SceneObject(scene, shaders, textures, params), layer));
        startSurface();

        GLRecorder.reset();
        scene.DrawScene();
        moon.setRotate(0.01f);
        scene.DrawScene();

        // Entries 12 and 13 are the x and y translation of a column-major OpenGL matrix; the 0.01
        // turn must leave both unchanged within 0.001.
        float[] still = GLRecorder.drawnMatrices.get(0);
        float[] turning = GLRecorder.drawnMatrices.get(1);
        assertEquals(still[12], turning[12], 0.001f);
        assertEquals(still[13], turning[13], 0.001f);
    }

    @Test
    public void sceneOffsetPansTouchesOnlyInPortraitOutsidePreview() {
        List<Float> touchedX = new ArrayList<>();
        scene.addTouchListener((action, coord) -> touchedX.add(coord.getX()));
        startSurface();

        // In portrait, outside preview, offset 0 moves the centre touch to x -3.25. Preview mode
        // and landscape mode each leave it at 0.
        scene.UpdateOffset(0.0f);
        scene.onTouchEvent(MotionEvent.ACTION_DOWN, 540, 960, 1080, 1920);
        scene.setPreviewMode(true);
        scene.UpdateOffset(0.0f);
        scene.onTouchEvent(MotionEvent.ACTION_DOWN, 540, 960, 1080, 1920);
        scene.setPreviewMode(false);
        scene.setLandscapeMode(true);
        scene.UpdateOffset(0.0f);
        scene.onTouchEvent(MotionEvent.ACTION_DOWN, 540, 960, 1080, 1920);

        assertEquals(-3.25f, touchedX.get(0), 0.0001f);
        assertEquals(0.0f, touchedX.get(1), 0.0001f);
        assertEquals(0.0f, touchedX.get(2), 0.0001f);
    }

    @Test
    public void animationMovesTurnsAndMirrorsItsObjects() {
        // The object uses the moon texture; only the animation's effect on it is checked.
        int bee = addObject("moon", 0, layer);
        Actor actor = new Actor(0, 0, 0, 0);
        actor.setLimitXYZ(5, 5, 5);
        actor.SetSpeedXYZ(0.5f, 0.25f, 0, 10, 10, 0);
        actor.SetSpeedAround(15, 10);
        scene.addObjectToAnimation(bee, scene.addSceneAnimation(actor, "fly", true));

        // After one update the object carries the actor's position 0.5 and 0.25 and its angle 15,
        // taken from the speeds set above, and it is also mirrored.
        scene.UpdateAnimation();

        KMGE_GRAPH_Rectangle rect = ReflectionHelpers.getField(scene.getSceneObject(bee), "mRect");
        assertEquals(0.5f, rect.GetTranslateX(), 0.0001f);
        assertEquals(0.25f, rect.GetTranslateY(), 0.0001f);
        assertEquals(15.0f, ReflectionHelpers.<Float>getField(rect, "mRotateAngle"), 0.0001f);
        assertTrue(ReflectionHelpers.<Boolean>getField(rect, "mMirrored"));
    }

    @Test
    public void actorStepsReachEachTargetThenRepeatAndFollowANewTarget() {
        // Steps 1 to 3 are used: 1 moves to (1, 2), 2 turns to 90 and 3 repeats.
        Actor actor = new Actor(0, 0, 0, 3);
        actor.SetSpeedXYZ(0.001f, 0.005f, 0, 10, 10, 0);
        actor.SetSpeedAround(1, 10); // as the ladybird: without a turn time, turns count as done
        actor.SetStepXYZ(1, 0, 0, 0, 1, 2, 0, 10); // 0.1 and 0.2 each 10 ms
        actor.SetStepA(2, 0, 90, 3); // 30 degrees each update
        actor.SetStepRepeat(3, true);

        // Updates are spaced 10 ms apart because the movement steps are timed.
        for (int update = 0; update < 11; update++) {
            actor.updatephisics(0);
            SystemClock.sleep(10);
        }
        // ten steps take it just past the target; the eleventh finds it there and moves on
        assertEquals(1.0f, actor.GetTranslateX(), 0.001f);
        assertEquals(2.0f, actor.GetTranslateY(), 0.001f);
        // The turn step has not started yet, so the angle is still 0.
        assertEquals(0.0f, actor.GetAngle(), 0.0f);

        for (int update = 0; update < 5; update++) {
            actor.updatephisics(0);
        }
        assertEquals(120.0f, actor.GetAngle(), 0.0f); // turned past 90, then on to the repeat
        assertEquals(1.0f, actor.GetTranslateX(), 0.001f);

        // back at step 1, a touch moves its target: the actor heads there
        actor.SetChangeCurrentStepXYZ(1, 3.0f, 2.2f, 0);
        // 30 updates of 10 ms; the actor is expected to end just past the new x of 3.0, under 3.2.
        for (int update = 0; update < 30; update++) {
            actor.updatephisics(0);
            SystemClock.sleep(10);
        }
        assertTrue(actor.GetTranslateX() > 3.0f && actor.GetTranslateX() < 3.2f);
    }

    @Test
    public void actorReboundsInsideItsLeftLimit() {
        Actor actor = new Actor(0, 0, 0, 0);
        actor.setLimitXYZ(1, 1, 1);
        actor.SetSpeedXYZ(-0.6f, 0, 0, 10, 0, 0);
        // With this on, passing the x limit turns the actor back inside instead of letting it keep
        // going.
        actor.SetRenturnFromLimitX(true);

        actor.updatephisics(0);
        SystemClock.sleep(10);
        actor.updatephisics(0); // -1.2: past the limit
        SystemClock.sleep(5);
        actor.updatephisics(0); // back one step inside, turned, then half a step on

        // The third update comes only 5 ms later, and that is where the half step comes from.
        assertEquals(-0.1f, actor.GetTranslateX(), 0.001f);
    }

    @Test
    public void actorTurnsThroughAStepSmallerThanItsTime() {
        Actor actor = new Actor(0, 0, 0, 1);
        actor.SetSpeedAround(1, 10);
        actor.SetStepA(1, 0, 90, 1000); // 0.09 degrees each update

        for (int update = 0; update < 10; update++) {
            actor.updatephisics(0);
        }

        // Worked: 90 degrees over 1000 gives 0.09 each update, and 10 updates give 0.9. No sleeps
        // are needed, since the turn counts updates.
        assertEquals(0.9f, actor.GetAngle(), 0.001f);
    }

    @Test
    public void updateTimeNotifiesOnAChangeAndWhenForced() {
        List<Integer> reported = new ArrayList<>();
        // 1 - clock is the other time of day when clock is 0 or 1.
        int clock = scene.getCurrentTimeOfDay();
        scene.setOnTimeOfDayChangedListener(reported::add);

        scene.UpdateTime(false); // a new scene reports its starting time of day once
        scene.UpdateTime(false);
        scene.setTimeOfDay(1 - clock); // set by hand: reported at once
        scene.UpdateTime(false); // the clock sets it back: a change
        scene.UpdateTime(false);
        scene.UpdateTime(true);

        // Six calls give four reports: the first UpdateTime, the manual set, the clock's change
        // back, and the forced call. The two repeat UpdateTime(false) calls add nothing.
        assertEquals(Arrays.asList(clock, 1 - clock, clock, clock), reported);
    }
}
