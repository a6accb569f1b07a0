/*
 * Replaces a few GLES20 calls under Robolectric so tests can check what was drawn. Shader sources
 * are stored per shader and joined per program on attach. Each glDrawArrays appends three parallel
 * entries: the texture last bound, the matrix last uploaded and the source text of the current
 * program. Entry n of each list describes the nth draw.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test shadow of GLES20 on top of Robolectric's: it records, for each glDrawArrays, the texture
 * bound at that moment, the last model-view-projection matrix uploaded and the sources of the
 * program in use.
 */
@Implements(GLES20.class)
public class GLRecorder extends ShadowGLES20 {
    static final List<Integer> drawnTextures = new ArrayList<>();
    static final List<float[]> drawnMatrices = new ArrayList<>();
    static final List<String> drawnPrograms = new ArrayList<>();
    private static final Map<Integer, String> sources = new HashMap<>();
    private static final Map<Integer, String> programs = new HashMap<>();
    private static int boundTexture;
    private static int program;
    private static float[] matrix = new float[16];

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        sources.put(shader, source);
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        // merge joins sources in attach order. A program attached vertex first, as KMGE_Shader
        // does, holds the vertex source followed by the fragment source.
        programs.merge(program, sources.get(shader), String::concat);
    }

    @Implementation
    protected static void glUseProgram(int usedProgram) {
        program = usedProgram;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        // Any target counts, and the unit chosen by glActiveTexture is not tracked.
        boundTexture = texture;
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // Cloned so a later change to the caller's array does not alter draws already recorded.
        matrix = value.clone();
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        drawnTextures.add(boundTexture);
        // Draws after one upload share the same array object; the next upload replaces the object
        // rather than changing it.
        drawnMatrices.add(matrix);
        // Null when the current program had no sources recorded.
        drawnPrograms.add(programs.get(program));
    }

    @Resetter
    public static void reset() {
        // Robolectric calls this between tests; it empties the three draw lists and forgets the
        // bound texture.
        drawnTextures.clear();
        drawnMatrices.clear();
        drawnPrograms.clear();
        boundTexture = 0;
    }
}
