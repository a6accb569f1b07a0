/*
 * Defines a flat textured rectangle, built from two triangles at a fixed depth, and draws it with
 * its own shader program. Each constructor stores the centre and half-sizes and then calls
 * initQuadr. initQuadr copies four per-vertex arrays (positions, normals, RGBA colours and texture
 * coordinates) into direct float buffers. setShader creates the shader and links those buffers, so
 * it must run before draw does anything. Each draw re-links the buffers, builds the model-view and
 * projection matrices in the scene's shared arrays and issues six vertices.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class KMGE_Polygon {
	/**
	 * Bytes in a Java float, used to size each direct buffer in initQuadr.
	 */
	private final int mBytesPerFloat = 4;
	private KMGE_Shader mShader;
	private final float mXcoord;
	private final float mYcoord;
	private final float mZcoord;
	/**
	 * Half-extents rather than full widths: corners sit at centre ± size, so x 0 with size 1 spans
	 * -1 to 1.
	 */
	private final float mSizeCoordX;
	private final float mSizeCoordY;
	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer colorBuffer;
	private int mTextureName;
	private FloatBuffer texcoordBuffer; //buffer holding the texture coordinates
	
	/**
	 * Per-corner alpha values, 1.0 (opaque) by default; only the four-alpha constructor changes
	 * them, and getColorArray reads them into the vertex colours.
	 */
	private float AlfaUPLeft = 1.0f;
	private float AlfaUPRight = 1.0f;
	private float AlfaDownLeft = 1.0f;
	private float AlfaDownRight = 1.0f;
	
	/**
	 * @param xCoord
	 * @param yCoord
	 * @param zCoord
	 * @param sizeQuadr
	 * @param rCoord
	 * @param gCoord
	 * @param bCoord
	 * @param AlphaOfSurface
	 */
	public KMGE_Polygon(float xCoord, float yCoord, float zCoord, float sizeQuadr, float rCoord, float gCoord, float bCoord,
			float AlphaOfSurface) {
		mXcoord = xCoord;
		mYcoord = yCoord;
		mZcoord = zCoord;
		mSizeCoordX = sizeQuadr;
		mSizeCoordY = sizeQuadr;
		initQuadr();
	}
	
	/**
	 * @param xCoord
	 * @param yCoord
	 * @param zCoord
	 * @param sizeQuadrX
	 * @param sizeQuadrY
	 * @param rCoord
	 * @param gCoord
	 * @param bCoord
	 * @param AlphaOfSurface
	 */
	public KMGE_Polygon(float xCoord, float yCoord, float zCoord, float sizeQuadrX, float sizeQuadrY, float rCoord, float gCoord, float bCoord,
			float AlphaOfSurface) {
		mXcoord = xCoord;
		mYcoord = yCoord;
		mZcoord = zCoord;
		mSizeCoordX = sizeQuadrX;
		mSizeCoordY = sizeQuadrY;
		initQuadr();
	}
	
	/**
	 * Constructor for setup every corner of quadr with dirrerent Alfa values
	 * @param xCoord
	 * @param yCoord
	 * @param zCoord
	 * @param sizeQuadrX
	 * @param sizeQuadrY
	 * @param rCoord
	 * @param gCoord
	 * @param bCoord
	 * @param AlphaOfSurface
	 * @param Alfa1
	 * @param Alfa2
	 * @param Alfa3
	 * @param Alfa4
	 */
	public KMGE_Polygon(float xCoord, float yCoord, float zCoord, float sizeQuadrX, float sizeQuadrY, float rCoord, float gCoord, float bCoord,
			float AlphaOfSurface, float Alfa1, float Alfa2, float Alfa3, float Alfa4 ) {
		AlfaUPLeft = Alfa1;
		AlfaUPRight = Alfa2;
		AlfaDownLeft = Alfa3;
		AlfaDownRight = Alfa4;
		mXcoord = xCoord;
		mYcoord = yCoord;
		mZcoord = zCoord;
		mSizeCoordX = sizeQuadrX;
		mSizeCoordY = sizeQuadrY;
		initQuadr();
	}
	
	/**
	 * Must run after the coordinate and alpha fields are assigned, because each getter builds its
	 * array from them; every constructor therefore calls it last.
	 */
	private void initQuadr(){
		//Vertex array
		float vertexArray[] = getVertexArray();
		// OpenGL ES vertex attributes need a direct buffer in native byte order; 18 position
		// floats take 72 bytes.
		vertexBuffer = ByteBuffer.allocateDirect(vertexArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// put leaves the position at the end, so it is reset to 0 so that GL reads from the first
		// vertex.
		vertexBuffer.put(vertexArray).position(0);
		
		
		// Normals array
		float normalArray[] = getNormalArray();
		normalBuffer = ByteBuffer.allocateDirect(normalArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		normalBuffer.put(normalArray).position(0);
		
		// Color array
		float colorArray[] = getColorArray();
		colorBuffer = ByteBuffer.allocateDirect(colorArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		colorBuffer.put(colorArray).position(0);
		
		float textureArray[] = getTextureCoordArray();
		texcoordBuffer = ByteBuffer.allocateDirect(textureArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		texcoordBuffer.put(textureArray).position(0);
	}

	private FloatBuffer getTextureBuffer() {
		return (texcoordBuffer);
	}
	
	/**
	 * Rebuilds the colour array and writes one alpha into slot 3 of each of the six RGBA vertices
	 * (indices 3, 7, …, 23), replacing the per-corner alphas in the buffer while leaving the
	 * AlfaUPLeft-style fields unchanged.
	 */
	public void setAlfaInColorBuffer(float Alfa){
		float [] colorArray = getColorArray();
		colorArray[3] = Alfa;
		colorArray[7] = Alfa;
		colorArray[11] = Alfa;
		colorArray[15] = Alfa;
		colorArray[19] = Alfa;
		colorArray[23] = Alfa;
		// clear resets position and limit before the new 24 floats overwrite the same buffer that
		// the shader already references.
		colorBuffer.clear();
		colorBuffer.put(colorArray).position(0);
	}

	/**
	 * Draws nothing until setShader has created mShader; modelMatrix places the rectangle, and the
	 * view and projection come from the scene's OpenGL holder.
	 */
	public void draw(KMGE_Scene currentScene, float[] modelMatrix) {
		if (mShader != null) { 
			// Re-links vertex, colour and texture buffers on every frame, because GL attribute
			// bindings are context-wide state that other objects' draws also change.
			setDataVShader(); 
			
			// These arrays are shared scene-wide and overwritten in place, so their contents are
			// only valid for this draw.
			float[] _matrix_MV = currentScene.getOpenGL().get_matrix_MV();
			float[] _matrix_V = currentScene.getOpenGL().get_matrix_V();
			float[] _matrix_MVP = currentScene.getOpenGL().get_matrix_MVP();
			float[] _matrix_P = currentScene.getOpenGL().get_matrix_P();
			
			// Compute the MV and MVP = P*V*M matrices
			Matrix.multiplyMM(_matrix_MV, 0, _matrix_V, 0, modelMatrix, 0);
			mShader.linkModelViewProjectionMatrix(_matrix_MVP);
			Matrix.multiplyMM(_matrix_MVP, 0, _matrix_P, 0, _matrix_MV, 0);
			
			// Set modelview/projection matrices.
			mShader.linkModelViewProjectionMatrix(_matrix_MVP);
			
			// Set textures
			mShader.linkTextureUniform(mTextureName);
			
			// The program is activated just before glDrawArrays, which reads 6 vertices, the two
			// triangles of the rectangle.
			mShader.useProgram();
			// Draw 
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
		}
	}
	
	/**
	 * Compiles a program from the given vertex and fragment sources and links all four buffers;
	 * the normal buffer is linked only here, not in setDataVShader.
	 */
	public void setShader(String VShader, String FShader){
		mShader = new KMGE_Shader(VShader, FShader);
		//set vertex buffer
		mShader.linkVertexBuffer(vertexBuffer);
		//set normal buffer
		mShader.linkNormalBuffer(normalBuffer);
		//set color buffer
		mShader.linkColorBuffer(colorBuffer);
		//set texture buffer
		mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
	}
	
	private void setDataVShader(){
		mShader.linkVertexBuffer(vertexBuffer);
		mShader.linkColorBuffer(colorBuffer);
		mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
	}
	
	/**
	 * Stores the GL texture name read by setShader and every draw; it stays 0 until set.
	 */
	public void setTexture(int textureID){
		mTextureName = textureID;
	}
	
	//Quadr
	public float[] getVertexArray(){
		// Vertex coordinates.
		//2 triangles for texture render
		float[] CubePositionData = new float[]{
				
				mXcoord - mSizeCoordX,   mYcoord + mSizeCoordY,	mZcoord, 
				mXcoord - mSizeCoordX,   mYcoord - mSizeCoordY,	mZcoord,
				mXcoord + mSizeCoordX,   mYcoord + mSizeCoordY,	mZcoord,
				
				mXcoord - mSizeCoordX,	mYcoord - mSizeCoordY,	mZcoord,
				mXcoord + mSizeCoordX,	mYcoord - mSizeCoordY,	mZcoord,
				mXcoord + mSizeCoordX,	mYcoord + mSizeCoordY,	mZcoord
		};
		// The six vertices run upper-left, lower-left, upper-right, then lower-left, lower-right,
		// upper-right; e.g. centre (0,0) with half-sizes 1×2 gives corners (-1,2) and (1,-2), all
		// at mZcoord.
		return (CubePositionData);
	}
	
	/**
	 * Every vertex faces +Z, toward a camera placed on the positive Z axis.
	 */
	public float[] getNormalArray(){
		// X, Y, Z
		final float[] CubeNormalData =  new float[]{
				0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,
				0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,   0.0f, 0.0f, 1.0f,
			};
		
		return (CubeNormalData);
	}
	
	/**
	 * Colour order matches the vertex order, so each corner's alpha lands on both triangles that
	 * share that corner; RGB is white, leaving the texture colour unchanged.
	 */
	public float[] getColorArray(){
		final float[] CubeFrondFaceColorData =  new float[]{
				1.0f, 1.0f, 1.0f, AlfaUPLeft,	
				1.0f, 1.0f, 1.0f, AlfaDownLeft,	
				1.0f, 1.0f, 1.0f, AlfaUPRight,
				
				1.0f, 1.0f, 1.0f, AlfaDownLeft,	
				1.0f, 1.0f, 1.0f, AlfaDownRight,
				1.0f, 1.0f, 1.0f, AlfaUPRight,
				};
		return (CubeFrondFaceColorData);
	}
	
	
	/**
	 * Pairs follow the vertex order, with v = 0 at the top edge: upper-left (0,0), lower-left
	 * (0,1), upper-right (1,0).
	 */
	public float[] getTextureCoordArray(){
		float[] CubeTextureCoordinateData =
                    {
                            0.0f, 0.0f, 0.0f, 1.0f,	1.0f, 0.0f, 
                    		
                    		0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f
                    };
		return (CubeTextureCoordinateData);
	}
	
}
