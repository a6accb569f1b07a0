package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines draw with OpenGL ES through a GLSurfaceView that renders into
 * the engine's own surface.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * A type of its own, so setRenderer takes only renderers declared for this service.
     */
    public interface Renderer extends GLSurfaceView.Renderer {
    }

    public class GLEngine extends Engine {
        private WallpaperGLSurfaceView mGLSurfaceView;

        /**
         * A GLSurfaceView that is never put in a window: its holder is the engine's, so the GL
         * thread draws to the wallpaper surface.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView's constructor adds its surface callback through getHolder(), so
                // the GL thread follows the wallpaper surface.
                return getSurfaceHolder();
            }

            void onDestroy() {
                // onDetachedFromWindow stops the GL thread. This view is never attached, so the
                // engine calls it directly.
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Created after super.onCreate so getSurfaceHolder() already returns the engine's
            // holder when the constructor asks for it.
            mGLSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Resuming and pausing the GL thread means nothing is drawn while the wallpaper is
                // hidden.
                mGLSurfaceView.onResume();
            } else {
                mGLSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mGLSurfaceView.onDestroy();
        }

        /**
         * Must come before setRenderer; GLSurfaceView throws once its thread exists.
         */
        protected void setEGLContextClientVersion(int version) {
            mGLSurfaceView.setEGLContextClientVersion(version);
        }

        /**
         * Starts the GL thread. GLSurfaceView throws if this is called a second time.
         */
        protected void setRenderer(Renderer renderer) {
            mGLSurfaceView.setRenderer(renderer);
        }
    }
}
