package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_Texture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the wallpaper under Robolectric, and no more. The service is bound and
 * its engine attached through IWallpaperService, as the wallpaper system does. Robolectric leaves
 * the display's committed state unknown, so the framework never reports the engine visible; the
 * run calls the engine's visibility callback as the framework would. EGL cannot start here, so the
 * GL thread dies and the run calls the renderer's three callbacks itself, as that thread would.
 */
final class WallpaperHost {
    private WallpaperHost() {
    }

    static PlasticineSpringFlowers.PlasticineSpringFlowersEngine attach(boolean preview) throws Exception {
        PlasticineSpringFlowers service = Robolectric.setupService(PlasticineSpringFlowers.class);
        IWallpaperService wallpaperService = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // A one-element array lets the anonymous connection hand the engine back.
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        IWallpaperConnection connection = new IWallpaperConnection.Stub() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                attached[0] = engine;
            }

            @Override
            public void engineShown(IWallpaperEngine engine) {
            }

            @Override
            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            @Override
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            @Override
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        };
        wallpaperService.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview,
                0, 0, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The engine is attached from a main-looper message, so before this idle attached[0] is
        // still null.
        shadowOf(Looper.getMainLooper()).idle();
        // attached[0] is the framework's wrapper; its mEngine field holds the app's engine.
        return ReflectionHelpers.getField(attached[0], "mEngine");
    }

    /**
     * Makes the engine visible and runs the GL thread's start: surface created, then sized.
     */
    static PlasticineSpringFlowersRenderer start(PlasticineSpringFlowers.PlasticineSpringFlowersEngine engine, int width, int height) {
        engine.onVisibilityChanged(true);
        // Null GL10 and config are passed, so the renderer gets no GL objects from these
        // callbacks.
        engine.mRenderer.onSurfaceCreated(null, null);
        engine.mRenderer.onSurfaceChanged(null, width, height);
        return engine.mRenderer;
    }

    /**
     * Draws one frame and names the drawable of each texture it drew, in order.
     */
    static List<String> drawFrame(PlasticineSpringFlowersRenderer renderer) {
        // Clears the previous frame's record, so drawnTextures holds this frame only.
        GLRecorder.reset();
        renderer.onDrawFrame(null);
        Map<Integer, String> names = textureNames(renderer);
        List<String> drawn = new ArrayList<>();
        for (int texture : GLRecorder.drawnTextures) {
            // A GL name that the scene does not hold maps to null.
            drawn.add(names.get(texture));
        }
        return drawn;
    }

    /**
     * The shader sources of the first draw of the named texture in the last frame.
     */
    static String programOf(List<String> frame, String texture) {
        // Relies on drawnPrograms matching drawnTextures index for index, so frame must come from
        // the latest drawFrame. A texture not in it gives index -1, and get throws.
        return GLRecorder.drawnPrograms.get(frame.indexOf(texture));
    }

    /**
     * GL texture name to drawable name, for every texture the renderer's scene holds.
     */
    static Map<Integer, String> textureNames(PlasticineSpringFlowersRenderer renderer) {
        KMGE_Scene scene = ReflectionHelpers.getField(renderer, "mMainScene");
        List<KMGE_Texture> textures = ReflectionHelpers.getField(scene, "mSceneTextures");
        Map<Integer, String> names = new HashMap<>();
        for (KMGE_Texture texture : textures) {
            // Keys are GL names, so textures must be loaded first, and two textures sharing one GL
            // name keep only the last. getResourceEntryName throws for an id that is not a
            // resource.
            int resourceId = ReflectionHelpers.getField(ReflectionHelpers.getField(texture, "mGLTextureWoAtlas"), "mResourceId");
            names.put(texture.GetGLTextureName(), RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resourceId));
        }
        return names;
    }
}
