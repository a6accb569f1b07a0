/*
 * Builds one flat rectangle as two triangles and keeps its positions, normals, per-vertex colors
 * and texture coordinates in direct float buffers. It draws the rectangle through a KMGE_Shader.
 * Each constructor fills the geometry fields and then calls initQuadr, which turns the four
 * get*Array results into buffers. setShader binds those buffers to a new shader, and draw re-binds
 * them every frame, computes the model-view and model-view-projection matrices and issues the
 * triangle draw. Nothing is drawn until setShader has run.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Polygon {
    private FloatBuffer vertexBuffer;
    private FloatBuffer normalBuffer;
    private FloatBuffer colorBuffer;
    private FloatBuffer texcoordBuffer;

    /**
     * Size of a Java float in bytes, used to size each direct buffer: six vertices of three
     * position floats need 18 * 4 = 72 bytes.
     */
    private final int mBytesPerFloat = 4;
    /**
     * Texture coordinates run from 0.005 to 0.995 rather than 0 to 1, so the quad samples just
     * inside the image edges.
     */
    private final float texCord1 = 0.005f;
    private final float texCord2 = 0.995f;

    /**
     * Centre of the quad in its own model space; each vertex sits mSizeCoordX and mSizeCoordY away
     * from it on X and Y.
     */
    private float mXcoord, mYcoord, mZcoord;

    /**
     * Alpha for each corner, copied into the color array; the default of 1 keeps every corner
     * opaque.
     */
    private float AlfaUPLeft = 1.0f, AlfaUPRight = 1.0f, AlfaDownLeft = 1.0f, AlfaDownRight = 1.0f;

    private float mSizeCoordX, mSizeCoordY;

    /**
     * GL texture name handed to the shader; it stays 0 until setTexture is called.
     */
    private int mTextureName;

    private KMGE_Shader mShader;

    /**
     * Makes a square: the one size is used as the half-width on both axes, so SizeCoord 0.3 gives
     * a 0.6 by 0.6 quad. Corner alphas stay at 1.
     */
    public Polygon(float xCoord, float yCoord, float zCoord, float SizeCoord, float Rcoord, float Gcoord, float Bcoord, float AlphaOfSurface) {
        mXcoord = xCoord;
        mYcoord = yCoord;
        mZcoord = zCoord;
        mSizeCoordX = SizeCoord;
        mSizeCoordY = SizeCoord;
        initQuadr();
    }

    public Polygon(float xCoord, float yCoord, float zCoord, float XsizeCoord, float YsizeCoord, float Rcoord, float Gcoord, float Bcoord, float AlphaOfSurface) {
        mXcoord = xCoord;
        mYcoord = yCoord;
        mZcoord = zCoord;
        mSizeCoordX = XsizeCoord;
        mSizeCoordY = YsizeCoord;
        initQuadr();
    }

    /**
     * Corner alphas are stored before initQuadr because getColorArray reads them when the color
     * buffer is filled; setting them afterwards would not reach the buffer.
     */
    public Polygon(float xCoord, float yCoord, float zCoord, float XsizeCoord, float YsizeCoord, float Rcoord, float Gcoord, float Bcoord, float AlphaOfSurface, float Alfa1, float Alfa2, float Alfa3, float Alfa4) {
        AlfaUPLeft = Alfa1;
        AlfaUPRight = Alfa2;
        AlfaDownLeft = Alfa3;
        AlfaDownRight = Alfa4;
        mXcoord = xCoord;
        mYcoord = yCoord;
        mZcoord = zCoord;
        mSizeCoordX = XsizeCoord;
        mSizeCoordY = YsizeCoord;
        initQuadr();
    }


    /**
     * Rebuilds all four buffers from the current fields. Each is a direct buffer in native byte
     * order, the form OpenGL ES needs for client-side vertex arrays, sized as array length times
     * four bytes.
     */
    private void initQuadr() {
        float[] VertexData = getVertexArray();
        vertexBuffer = ByteBuffer.allocateDirect(VertexData.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put leaves the position at the end of the data; resetting it to 0 makes GL read from the
        // first vertex.
        vertexBuffer.put(VertexData).position(0);

        float[] NormalsData = getNormalArray();
        normalBuffer = ByteBuffer.allocateDirect(NormalsData.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        normalBuffer.put(NormalsData).position(0);

        float[] ColorData = getColorArray();
        colorBuffer = ByteBuffer.allocateDirect(ColorData.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        colorBuffer.put(ColorData).position(0);

        float[] textureData = getTextureCoordArray();
        texcoordBuffer = ByteBuffer.allocateDirect(textureData.length * mBytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texcoordBuffer.put(textureData).position(0);
    }


    /**
     * Moves and resizes the quad by allocating fresh buffers. A shader set earlier still holds the
     * old buffers until draw re-links them through setDataVShader.
     */
    public void ReInit(float xCoord, float yCoord, float zCoord, float XsizeCoord, float YsizeCoord, float Rcoord, float Gcoord, float Bcoord, float AlphaOfSurface) {
        mXcoord = xCoord;
        mYcoord = yCoord;
        mZcoord = zCoord;
        mSizeCoordX = XsizeCoord;
        mSizeCoordY = YsizeCoord;
        initQuadr();
    }

    private FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    private FloatBuffer getNormalBuffer() {
        return normalBuffer;
    }

    private FloatBuffer getColorBuffer() {
        return colorBuffer;
    }

    private FloatBuffer getTextureBuffer() {
        return texcoordBuffer;
    }


    /**
     * Gives all six vertices the same alpha, overriding the per-corner values in the buffer while
     * leaving the Alfa fields unchanged. Alpha is every fourth float in the RGBA array, at indices
     * 3, 7, 11, 15, 19 and 23.
     */
    public void setAlfaInColorBuffer(float alfa) {
        float[] colorData = getColorArray();
        colorData[3] = alfa;
        colorData[7] = alfa;
        colorData[11] = alfa;
        colorData[15] = alfa;
        colorData[19] = alfa;
        colorData[23] = alfa;
        // clear resets the position to 0, so put overwrites the existing buffer from the start and
        // keeps the same object the shader was linked to.
        colorBuffer.clear();
        colorBuffer.put(colorData).position(0);
    }


    public void draw(GL10 gl,
                     float cameraX, float cameraY, float cameraZ,
                     float lightX, float lightY, float lightZ,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix,
                     float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {

        // Without a shader from setShader, the call does nothing.
        if (mShader != null) {
            setDataVShader();
            // The matrices are caller-owned scratch arrays: modelView becomes view times model,
            // then modelViewProjection becomes projection times modelView, overwriting what they
            // held.
            Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
            // This link passes the array before it is recomputed on the next line; the link after
            // that passes the new product.
            mShader.linkModelViewProjectionMatrix(modelViewProjectionMatrix);
            Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
            mShader.linkModelViewProjectionMatrix(modelViewProjectionMatrix);

            mShader.linkCamera(cameraX, cameraY, cameraZ);
            mShader.linkLightSource(lightX, lightY, lightZ);

            // Texture, camera and light values are all set before useProgram and the draw call.
            mShader.linkTextureUniform(mTextureName);

            mShader.useProgram();
            // Draw the triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

        }
    }

    /**
     * rotate turns about Z, rotateX about X and rotateY about Y.
     */
    public void rotate(float degreeArg, float[] mModelMatrix) {
        // Matrix.rotateM rotates mModelMatrix in place by degreeArg degrees; the quad's vertex
        // data is left unchanged.
        Matrix.rotateM(mModelMatrix, 0, degreeArg, 0.0f, 0.0f, 1.0f);
    }

    public void rotateX(float degreeArg, float[] mModelMatrix) {
        Matrix.rotateM(mModelMatrix, 0, degreeArg, 1.0f, 0.0f, 0.0f);
    }

    public void rotateY(float degreeArg, float[] mModelMatrix) {
        Matrix.rotateM(mModelMatrix, 0, degreeArg, 0.0f, 1.0f, 0.0f);
    }

    /**
     * Creates a shader from the given source strings and links the current buffers. The texture
     * name passed here is whatever setTexture stored before this call, or 0 if setTexture has not
     * run.
     */
    public void setShader(String vShader, String pShader) {
        mShader = new KMGE_Shader(vShader, pShader);
        mShader.linkVertexBuffer(getVertexBuffer());
        mShader.linkNormalBuffer(getNormalBuffer());
        mShader.linkColorBuffer(getColorBuffer());
        mShader.linkTextureBuffer(mTextureName, getTextureBuffer());

    }


    /**
     * Re-links all four buffers on each draw, so buffers replaced by ReInit reach the shader.
     */
    private void setDataVShader() {
        if (mShader != null) {
            mShader.linkVertexBuffer(getVertexBuffer());
            mShader.linkNormalBuffer(getNormalBuffer());
            mShader.linkColorBuffer(getColorBuffer());
            mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
        }
    }

    public void setTexture(final int TextName) {
        mTextureName = TextName;
    }


    /**
     * Returns six vertices, three floats each, in two triangles that share the bottom-left and
     * top-right corners. With centre (0, 0, 0) and sizes 0.3 by 0.6, X spans -0.3 to 0.3 and Y
     * spans -0.6 to 0.6.
     */
    public float[] getVertexArray() {
        final float[] CubePositionData =
                {
                        // Triangle 1
                        (mXcoord - mSizeCoordX), (mYcoord + mSizeCoordY), mZcoord, // top left
                        (mXcoord - mSizeCoordX), (mYcoord - mSizeCoordY), mZcoord, // bottom left
                        (mXcoord + mSizeCoordX), (mYcoord + mSizeCoordY), mZcoord, // top right

                        // Triangle 2
                        (mXcoord - mSizeCoordX), (mYcoord - mSizeCoordY), mZcoord, // bottom left
                        (mXcoord + mSizeCoordX), (mYcoord - mSizeCoordY), mZcoord, // bottom right
                        (mXcoord + mSizeCoordX), (mYcoord + mSizeCoordY), mZcoord, // top right
                };
        return CubePositionData;
    }

    /**
     * Every vertex gets the normal (0, 0, 1), facing along positive Z, which matches a quad lying
     * flat in the plane Z = mZcoord.
     */
    public float[] getNormalArray() {
        float forDefaultLightX = 0.0f;
        float forDefaultLightY = 0.0f;
        float forDefaultLightZ = 1.0f;

        final float[] CubeNormalData =
                {
                        // Front face

                        // This normal is pointing forward

                        forDefaultLightX, forDefaultLightY, forDefaultLightZ,
                        forDefaultLightX, forDefaultLightY, forDefaultLightZ,
                        forDefaultLightX, forDefaultLightY, forDefaultLightZ,
                        // This normal is pointing forward
                        forDefaultLightX, forDefaultLightY, forDefaultLightZ,
                        forDefaultLightX, forDefaultLightY, forDefaultLightZ,
                        forDefaultLightX, forDefaultLightY, forDefaultLightZ,


                };

        return CubeNormalData;
    }

    /**
     * Color is always white; only alpha varies, taken per corner from the Alfa fields in the same
     * vertex order as getVertexArray.
     */
    public float[] getColorArray() {
        final float R1 = 1.0f;
        final float G1 = 1.0f;
        final float B1 = 1.0f;
        final float[] CubeColorData =
                {
                        // Triangle 1
                        R1, G1, B1, AlfaUPLeft, // top left
                        R1, G1, B1, AlfaDownLeft, // bottom left
                        R1, G1, B1, AlfaUPRight, // top right
                        // Triangle 2
                        R1, G1, B1, AlfaDownLeft, // bottom left
                        R1, G1, B1, AlfaDownRight, // bottom right
                        R1, G1, B1, AlfaUPRight, // top right

                };
        return CubeColorData;
    }

    /**
     * Two floats per vertex, in the vertex order of getVertexArray. The top-left corner maps to
     * (0.005, 0.005) and the bottom-left to (0.005, 0.995), so the second coordinate grows
     * downward across the quad.
     */
    public float[] getTextureCoordArray() {
        final float[] CubeTextureCoordinateData =
                {
                        // Front face


                        texCord1, texCord1,
                        texCord1, texCord2,
                        texCord2, texCord1,
                        // Triangle 2

                        texCord1, texCord2,
                        texCord2, texCord2,
                        texCord2, texCord1,
                };
        return CubeTextureCoordinateData;
    }


}
