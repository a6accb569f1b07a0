package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;

/**
 * Keeps an ETC1 version and a PNG version of one texture. Only the one matching device support is
 * loaded to GL.
 */
public class KMGE_Texture
{
    private KMGE_GLTexture mGLTextureWAtlas;
    private KMGE_GLTexture mGLTextureWoAtlas;

    private final KMGE_OpenGL mOpenGL;

    public KMGE_Texture(KMGE_OpenGL openGL, Context context, String textureWithAtlas, int pngTextureID, String textureName)
    {
        //set openGL
        mOpenGL = openGL;
        //set texture, textureWithAtlas is texture with ETC1 compression, pngTexture is PNG texture (used if ETC1 is not supported)
        setTexture(context, textureWithAtlas, pngTextureID, textureName);
    }

    /**
     * Both objects are built every time, but neither is loaded to GL here; textureName is not
     * used.
     */
    public void setTexture(Context context, String textureWithAtlas, int pngTexture, String textureName)
    {
        //load ETC1 compressed texture
        mGLTextureWAtlas = new KMGE_GLTexture_ETC1(context, textureWithAtlas);
        //load texture from PNG
        mGLTextureWoAtlas = new KMGE_GLTexture_PNG(context,pngTexture);
    }

    /**
     * This must be called before GetGLTextureName, and isETC1Supported must give the same answer
     * both times, or the name comes from the texture that was never loaded.
     */
    public void LoadTexture()
    {
        //if ETC1 compression supported - use this compression
        if(mOpenGL.isETC1Supported())
        {
            //load ETC1 texture
            mGLTextureWAtlas.LoadTexture();
        }
        //load PNG texture
        else
        {
            //if ETC1 not supported - load PNG
            mGLTextureWoAtlas.LoadTexture();
        }
    }

    public int GetGLTextureName()
    {
        return mOpenGL.isETC1Supported()
                        ?
                        mGLTextureWAtlas.getGlTextureName()
                        :
                        mGLTextureWoAtlas.getGlTextureName();
    }
}
