package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of GLES20 on top of Robolectric's: it records, for each glDrawArrays, the texture
 * bound at that moment and the last model-view-projection matrix uploaded.
 */
@Implements(GLES20.class)
public class GLRecorder extends ShadowGLES20 {
    static final List<Integer> drawnTextures = new ArrayList<>();
    static final List<float[]> drawnMatrices = new ArrayList<>();
    private static int boundTexture;
    private static float[] matrix = new float[16];

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        boundTexture = texture;
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        matrix = value.clone();
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        drawnTextures.add(boundTexture);
        drawnMatrices.add(matrix);
    }

    @Resetter
    public static void reset() {
        drawnTextures.clear();
        drawnMatrices.clear();
        boundTexture = 0;
    }
}
