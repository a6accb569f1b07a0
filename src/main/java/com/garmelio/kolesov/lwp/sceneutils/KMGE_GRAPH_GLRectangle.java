/*
 * Builds a flat textured quad as two triangles around a centre point and draws it through a shader
 * with OpenGL ES 2.0. The constructor fills direct native-order float buffers with positions,
 * normals, colours and texture coordinates. setShader creates the shader and links those buffers,
 * and setTexture records the texture name. drawGLRect relinks the buffers, combines the given
 * model matrix with the engine's view and projection matrices, and issues one draw of six
 * vertices. Nothing is drawn until setShader has been called.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

//Прямоугольник для принятия данных и передачи на вертикальный и фрагментный шейдеры
public class KMGE_GRAPH_GLRectangle {
	private final float mXcoord;
	private final float mYcoord;
	private final float mZcoord;
	/**
	 * The sizes are half-extents: the quad spans centre minus size to centre plus size, so xCoord
	 * 0 with SizeCoordX 0.5 gives x from -0.5 to 0.5.
	 */
	private final float mSizeCoordX;
	private final float mSizeCoordY;
	
	/**
	 * On a 256-pixel texture these limits trim about 1.3 texels from each side.
	 */
	private final float texCord1 = 0.005f; //Края текстуры слегка обрезаются (все в чуть меньший размер)
	private final float texCord2 = 0.995f;
	
	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer colorBuffer;
	private FloatBuffer texcoordBuffer;
	
	private final KMGE_OpenGL mOpenGL; //Движок на котором работает данный прямоугольник
	private int mTextureName; //Номер текстуры, присоединенной к данному объекту
	private KMGE_Shader mShader;
	
	/**
	 * Each float takes four bytes, so the 18 position floats need a 72-byte buffer and the 24
	 * colour floats need 96 bytes.
	 */
	private final int mBytesPerFloat = 4;

	//Переменные для прозрачности. Пока максимальное значение для каждой вершины
	private float AlfaUPLeft = 1.0f, AlfaUPRight = 1.0f, AlfaDownLeft = 1.0f, AlfaDownRight = 1.0f;
	
	public KMGE_GRAPH_GLRectangle(KMGE_OpenGL mOpenGL, float xCoord, float yCoord, float zCoord, 
			float SizeCoordX, float SizeCoordY, boolean isHasAlfafill)
	{
		this.mOpenGL = mOpenGL;
		
		mXcoord = xCoord;
		mYcoord = yCoord;
		mZcoord = zCoord;
		mSizeCoordX = SizeCoordX;
		mSizeCoordY = SizeCoordY;
		// The buffers are built only once, here, so the coordinates and alpha values in effect now
		// are what every later draw uses.
		initGLRect();
	}
	
	public float[] getVertexArray()
	{         
			// Both triangles, (UL, DL, UR) and (DL, DR, UR), wind counter-clockwise seen from +Z,
			// so they count as front faces when back-face culling is on.
			float[] cubePositionData =
			{
				mXcoord - mSizeCoordX, mYcoord + mSizeCoordY, mZcoord,  //Up Left
		        mXcoord - mSizeCoordX, mYcoord - mSizeCoordY, mZcoord, //Down Left
		        mXcoord + mSizeCoordX, mYcoord + mSizeCoordY, mZcoord, //Up Right
		        
		        mXcoord - mSizeCoordX, mYcoord - mSizeCoordY, mZcoord, //Down Left
		        mXcoord + mSizeCoordX, mYcoord - mSizeCoordY, mZcoord, //Down Right
		        mXcoord + mSizeCoordX, mYcoord + mSizeCoordY, mZcoord //Up Right
			};
			return cubePositionData;
	}
		
	public float[] getNormalArray()
	{
		float[] normalData =
		{
		        // Все нормали направлены вдоль оси Z
			        
		        0.0f, 0.0f, 1.0f,                 
		        0.0f, 0.0f, 1.0f,
		        0.0f, 0.0f, 1.0f,                 
		        0.0f, 0.0f, 1.0f,
		        0.0f, 0.0f, 1.0f,                 
		        0.0f, 0.0f, 1.0f,
		};
		return normalData;
	}
		
	
	public float[] getColorArray() //Будет использоватся для закраски
	{
		float red = 1.0f;
		float green = 1.0f;
		float blue = 1.0f;
		
		final float[] cubeColorData =
		{
			// R,G,B alpha
		        red, green, blue, AlfaUPLeft,
		        red, green, blue, AlfaDownLeft, //Для альфаканала идет порядок для каждого треугольника, потому - идет двойной повтор
		        red, green, blue, AlfaUPRight,

		        red, green, blue, AlfaDownLeft,
		        red, green, blue, AlfaDownRight,
		        red, green, blue, AlfaUPRight
		};
		return cubeColorData;
	}

	public float[] getTextureCoordArray()
	{
		// The pairs follow the vertex order of getVertexArray: upper vertices get t = 0.005 and
		// lower ones t = 0.995, so t grows downward across the quad.
		return new float[] 
		   {
	           texCord1, texCord1, texCord1, texCord2,
	           texCord2, texCord1,

	           texCord1, texCord2,
	           texCord2, texCord2,
	           texCord2, texCord1 
		  };
	}
	
	private void initGLRect()
	{
		float[] tmpArray = getVertexArray();
		// GL reads direct buffers in native byte order outside the Java heap. position(0) rewinds
		// after put so that reading starts at the first float.
		vertexBuffer = ByteBuffer.allocateDirect(tmpArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();      
		vertexBuffer.put(tmpArray).position(0); 
		
		tmpArray = getNormalArray();
		normalBuffer = ByteBuffer.allocateDirect(tmpArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();      
		
		normalBuffer.put(tmpArray).position(0); 
		
		tmpArray = getColorArray();
		colorBuffer = ByteBuffer.allocateDirect(tmpArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();         
		colorBuffer.put(tmpArray).position(0);
			
		tmpArray = getTextureCoordArray();
		texcoordBuffer = ByteBuffer.allocateDirect(tmpArray.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer(); 
		texcoordBuffer.put(tmpArray).position(0);
	}
	
	private FloatBuffer getTextureBuffer()
	{
		return texcoordBuffer;
	}
	
	private void setDataVShader()
	{
		// This is relinked before every draw, so a texture set after setShader is still picked up
		// through the current mTextureName.
		mShader.linkVertexBuffer(vertexBuffer);		
		mShader.linkColorBuffer(colorBuffer);
		mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
	}

	/**
	 * matrix_4x4 is the model matrix. The MV and MVP products are written into the engine's own
	 * arrays, which every rectangle shares, so afterwards those arrays hold the last drawn
	 * object's values.
	 */
	public void drawGLRect(float[] matrix_4x4) 
	{
		if(mShader != null)
		{
			setDataVShader();
			
			float[] matrix_TmpMV = mOpenGL.get_matrix_MV();
			float[] matrix_TmpV = mOpenGL.get_matrix_V();
			float[] matrix_TmpMVP = mOpenGL.get_matrix_MVP();
			float[] matrix_TmpP  = mOpenGL.get_matrix_P();
			
			Matrix.multiplyMM(matrix_TmpMV, 0, matrix_TmpV, 0, matrix_4x4, 0); // MV -> V * M
			mShader.linkModelViewProjectionMatrix(matrix_TmpMVP);
			Matrix.multiplyMM(matrix_TmpMVP, 0, matrix_TmpP, 0, matrix_TmpMV, 0); // MVP -> P * MV
			mShader.linkModelViewProjectionMatrix(matrix_TmpMVP); //Заносим MVP в вертикальный шейдер
			mShader.linkTextureUniform(mTextureName);
			
			mShader.useProgram();	
			
			// Six matches the two triangles of getVertexArray, so this count must change if
			// vertices are added.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6); //6 - количество вершин
		}
	}
	
	public void setTexture(int name_texture)
	{
		mTextureName = name_texture;
	}
	
	public void setShader(final String VertexShaderCode, final String FragmentShaderCode)
	{
		// Each call builds a new shader object and replaces the previous one.
		mShader = new KMGE_Shader(VertexShaderCode, FragmentShaderCode);
		mShader.linkVertexBuffer(vertexBuffer);
		mShader.linkNormalBuffer(normalBuffer);
		mShader.linkColorBuffer(colorBuffer);
		mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
	}
}
