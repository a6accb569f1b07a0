/*
 * Holds two Bundles of shader source strings, one for devices with texture atlas support and one
 * without, and returns the fragment or vertex source for a requested shader type; setShader swaps
 * both Bundles at once.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.os.Bundle;

public class KMGE_ShaderEffect
{
    private Bundle mShaderWAtlas;
    private Bundle mShaderWOAtlas;

    KMGE_ShaderEffect(Bundle shaderWAtlas, Bundle shaderWOAtlas)
    {
        //set shaders, this shaders will be used depending on textures atlas suppurt on this device
        mShaderWAtlas = shaderWAtlas;
        mShaderWOAtlas = shaderWOAtlas;
    }

    public String getFragmentShader(int shaderType)
    {
        String shader;
        // Type 1 reads the without-atlas Bundle; type 0 and any other value fall back to the
        // with-atlas Bundle, so a type of 5 still returns the atlas source.
        switch (shaderType) {
            case 0:
                shader = mShaderWAtlas.getString("fragmentShader");
                break;
            case 1:
                shader = mShaderWOAtlas.getString("fragmentShader");
                break;
            default:
                shader = mShaderWAtlas.getString("fragmentShader");
                break;
        }
        return shader;
    }

    public String getVertexShader(int shaderType)
    {
        String shader;
        switch (shaderType) {
            case 0:
                shader = mShaderWAtlas.getString("vertexShader");
                break;
            case 1:
                shader = mShaderWOAtlas.getString("vertexShader");
                break;
            default:
                shader = mShaderWAtlas.getString("vertexShader");
                break;
        }
        return shader;
    }

    /**
     * Replaces both Bundles together, so later getter calls read the new sources.
     */
    public void setShader(Bundle shaderWAtlas, Bundle shaderWOAtlas)
    {
        mShaderWAtlas = shaderWAtlas;
        mShaderWOAtlas = shaderWOAtlas;
    }
}
