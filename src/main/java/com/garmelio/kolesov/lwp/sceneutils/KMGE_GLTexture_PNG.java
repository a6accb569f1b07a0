/*
 * Decodes one drawable resource to a bitmap, creates and binds a fresh GL texture through the base
 * class, uploads the bitmap as mip level 0 and then frees the bitmap.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Texture decoded from a drawable resource at its own size, with its own alpha.
 */
public class KMGE_GLTexture_PNG extends KMGE_GLTexture {
	private final int mResourceId;

	public KMGE_GLTexture_PNG(Context context, int resourceId)
	{
		super(context);
		mResourceId = resourceId;
	}

	@Override
	public void LoadTexture()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the image at its pixel size instead of scaling it by screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mResourceId, options);
		bindNewTexture();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// GL holds its own copy after texImage2D, so the bitmap can be recycled at once.
		bitmap.recycle();
	}
}
