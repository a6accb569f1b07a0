/*
 * Compiles a vertex and a fragment shader from source and links them into one program. Its methods
 * then bind vertex attribute arrays, a texture and uniforms by fixed GLSL names. A link failure is
 * only logged, and the object keeps the program handle either way.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.opengl.GLES20;

import com.garmelio.kolesov.lwp.KMErrors;

import java.nio.FloatBuffer;

/**
 * One linked GLSL program. The link methods feed its attributes and uniforms; those the program
 * does not declare get location -1 and are skipped. Callers link uniforms before useProgram(),
 * so each link method makes this program current first.
 */
public class KMGE_Shader {
	private final int mProgram;

	public KMGE_Shader(String vertexShaderCode, String fragmentShaderCode)
	{
		mProgram = GLES20.glCreateProgram();
		// Compile status is not read here; a compile error surfaces through the link status
		// checked below.
		GLES20.glAttachShader(mProgram, compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
		GLES20.glAttachShader(mProgram, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
		GLES20.glLinkProgram(mProgram);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linked, 0);
		if (linked[0] == 0) {
			KMErrors.LogError("Shader program not linked: " + GLES20.glGetProgramInfoLog(mProgram));
		}
	}

	private static int compileShader(int type, String shaderCode)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private void linkAttribute(String name, int size, FloatBuffer buffer)
	{
		GLES20.glUseProgram(mProgram);
		int location = GLES20.glGetAttribLocation(mProgram, name);
		// An attribute the program lacks, or one the GLSL compiler dropped as unused, has location
		// -1 and is skipped.
		if (location >= 0) {
			GLES20.glEnableVertexAttribArray(location);
			// Stride 0 means tightly packed floats, size per vertex: 3 for positions and normals,
			// 4 for RGBA colours, 2 for texture coordinates.
			GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
		}
	}

	private int getUniform(String name)
	{
		// glUniform calls write to the current program, so this program is made current before the
		// location is used. Every uniform setter goes through here.
		GLES20.glUseProgram(mProgram);
		return GLES20.glGetUniformLocation(mProgram, name);
	}

	public void linkVertexBuffer(FloatBuffer vertexBuffer)
	{
		linkAttribute("a_vertex", 3, vertexBuffer);
	}

	public void linkNormalBuffer(FloatBuffer normalBuffer)
	{
		linkAttribute("a_normal", 3, normalBuffer);
	}

	public void linkColorBuffer(FloatBuffer colorBuffer)
	{
		linkAttribute("a_color", 4, colorBuffer);
	}

	public void linkTextureBuffer(int textureName, FloatBuffer texcoordBuffer)
	{
		linkAttribute("a_texcoord", 2, texcoordBuffer);
		// Uses texture unit 0, the same unit that linkTextureUniform points u_texture at.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
	}

	public void linkModelViewProjectionMatrix(float[] modelViewProjectionMatrix)
	{
		// GL ignores uniform calls with location -1, so a program without this uniform is
		// unaffected.
		GLES20.glUniformMatrix4fv(getUniform("u_modelViewProjectionMatrix"), 1, false, modelViewProjectionMatrix, 0);
	}

	public void linkTextureUniform(int textureName)
	{
		int location = getUniform("u_texture");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
		// Sampler value 0 selects texture unit 0, matching the glActiveTexture call above.
		GLES20.glUniform1i(location, 0);
	}

	public void linkCamera(float x, float y, float z)
	{
		GLES20.glUniform3f(getUniform("u_camera"), x, y, z);
	}

	public void linkLightSource(float x, float y, float z)
	{
		GLES20.glUniform3f(getUniform("u_lightPosition"), x, y, z);
	}

	public void useProgram()
	{
		GLES20.glUseProgram(mProgram);
	}
}
