package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;

import com.garmelio.kolesov.lwp.KMErrors;

import java.io.IOException;
import java.io.InputStream;

/**
 * ETC1 texture read from a .pkm file in the assets. ETC1 has no alpha, so the atlas shaders take
 * alpha from the mask in the lower half of the image.
 */
public class KMGE_GLTexture_ETC1 extends KMGE_GLTexture {
	private final String mAssetName;

	public KMGE_GLTexture_ETC1(Context context, String assetName)
	{
		super(context);
		mAssetName = assetName;
	}

	@Override
	public void LoadTexture()
	{
		// Binding comes first because ETC1Util.loadTexture uploads into the texture bound now.
		bindNewTexture();
		try {
			InputStream input = mContext.getAssets().open(mAssetName);
			try {
				// GL_RGB with 565 is the fallback format. ETC1Util uses it to decode in software
				// when the device lacks ETC1.
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			// On failure the new texture name stays bound with no image.
			KMErrors.LogError("ETC1 texture " + mAssetName + " not loaded: " + e.getMessage());
		}
	}
}
