package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;
import android.opengl.GLES20;

/**
 * One texture object in GL. LoadTexture must run on the GL thread; until then the name is 0.
 */
public abstract class KMGE_GLTexture {
	protected final Context mContext;
	/**
	 * glGenTextures never returns 0, so 0 means LoadTexture has not run yet.
	 */
	private int mGlTextureName;

	protected KMGE_GLTexture(Context context)
	{
		mContext = context;
	}

	public abstract void LoadTexture();

	/**
	 * Creates a new texture name, binds it and sets linear, edge-clamped sampling for the image
	 * that the subclass uploads next.
	 */
	protected void bindNewTexture()
	{
		int[] textureNames = new int[1];
		// Needs a current GL context, which means the GL thread.
		GLES20.glGenTextures(1, textureNames, 0);
		mGlTextureName = textureNames[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mGlTextureName);
		// The min filter uses no mipmaps, so the texture is complete with level 0 alone, which is
		// all the subclasses upload.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// ES 2.0 needs clamp-to-edge with no mipmaps for textures whose size is not a power of
		// two.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	public int getGlTextureName()
	{
		return mGlTextureName;
	}
}
