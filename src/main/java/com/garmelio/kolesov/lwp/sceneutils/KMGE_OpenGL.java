/*
 * Holds the model, view, projection and combined matrices for the scene and wraps the GLES20 and
 * Matrix calls that set them up and use them. initGLScene sets the model to identity, builds the
 * view from the scene's current camera, snapshots it for touch mapping and forms MV = V * M.
 * InitGLViewPort then builds a perspective frustum from the aspect ratio and forms MVP = P * MV.
 * The arrays are handed out by reference, so drawing code writes into them directly. GLTouch maps
 * a screen touch back into scene coordinates using the saved view and the projection.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.KMErrors;

public class KMGE_OpenGL {
	//Model Dimention Matrixes
	 //Применяются для трансформации точек относительно объекта
	private float[] modelMatrix = new float[16]; 
	
	//View (Camera) Dimention Matrixes
	private float[] viewMatrix = new float[16]; //Кадр в котором находится объект в абсолютных координатах сцены (Мировые матрицы обзора)
	/**
	 * This is set only as a clone in initGLScene, so touch mapping keeps the camera pose of that
	 * moment even if updateLookAtM later changes viewMatrix.
	 */
	private float[] viewTouchMatrix = new float[16]; //Копия матрицы обзора для преобразования координат касания
	
	//ModelView Dimension Matrixes
	private float[] modelViewMatrix = new float[16]; //Одно целое первых двух (вычисляется через Матрица_Обзора * Матрица_Модели)
	
	//Projection Dimension Matrixes
	private float[] projectionMatrix = new float[16]; //Проекция всех точек на экран устройства в 3D
	
	//MVP Dimension Matrixes
	private float[] modelViewProjectionMatrix = new float[16]; //Матрица ModelViewProjection
	
	private boolean mETC1Supported = true; //Изначально - да. После опроса устройства (CheckETCSupport) может стать False
	
	public KMGE_OpenGL()
	{
		
	}
	
	public boolean isETC1Supported()
	{
		return mETC1Supported;
	}
	
	public float[] get_matrix_MV()
	{
		return modelViewMatrix;
	}
	
	public float[] get_matrix_V()
	{
		return viewMatrix;
	}
	
	public float[] get_matrix_VT()
	{
		return viewTouchMatrix;
	}
	
	public float[] get_matrix_M()
	{
		return modelMatrix;
	}
	
	public float[] get_matrix_MVP()
	{
		return modelViewProjectionMatrix;
	}
	
	public float[] get_matrix_P()
	{
		return projectionMatrix;
	}
	
	/**
	 * The setters store the caller's array itself, not a copy, so later writes by either side are
	 * seen by both.
	 */
	public void set_matrix_MV(float[] matrix_mv ) 
	{
		modelViewMatrix = matrix_mv;
    }
	
	public void set_matrix_V(float[] matrix_v)
	{
		viewMatrix = matrix_v;
	}
	
	public void set_matrix_VT(float[] matrix_vt)
	{
		viewTouchMatrix = matrix_vt;
	}
	
	public void set_matrix_P(float[] matrix_p)
	{
		projectionMatrix = matrix_p;
	}
	
	public void set_matrix_MVP(float[] matrix_mvp)
	{
		modelViewProjectionMatrix = matrix_mvp;
	}
	
	/**
	 * With GL_BACK culled, only triangles wound counter-clockwise on screen are drawn under the
	 * default front-face winding, so a quad turned 180 degrees about Y shows its back and
	 * disappears.
	 */
	public static void enableCullFace()
	{
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
	}
	
	public static void disableCullFace()
	{
		GLES20.glDisable(GLES20.GL_CULL_FACE);
	}
	public Bundle GLTouch(int touchEvent, float touchX, float touchY, int ViewportWidth, int ViewportHeight, float CameraZ, float CameraOffset)
	{
        Bundle TouchCoordinates = new Bundle(); 
        TouchCoordinates.putFloat("x", 0.0f);
		TouchCoordinates.putFloat("y", 0.0f); 
		
        int[] viewport = new int[] { 0, 0, ViewportWidth, ViewportHeight };
        
        // Touch Y is measured from the top, while GL window Y starts at the bottom: with a height
        // of 800, touchY 100 becomes 700.
        float TouchX = touchX, TouchY = ViewportHeight - touchY;
        
        float[] TouchCoordReturned = new float[4];
	     
        // If either matrix is null, the bundle keeps its preset (0, 0).
        if(get_matrix_VT() != null && get_matrix_P() != null)
        {
		     // Window depth 0 selects the point on the near plane, and the saved view matrix
		     // serves as the model-view matrix.
		     GLU.gluUnProject(TouchX, TouchY, 0.0f,
						get_matrix_VT(), 0,
						get_matrix_P(), 0,
						viewport, 0,
						TouchCoordReturned, 0); //Результат выдается в однородных координатах (4 компоненты)
		     
		     TouchCoordinates.putFloat("x", (TouchCoordReturned[0]*CameraZ + CameraOffset)); //"*CameraZ" - отдаляет точку в глубину сцены, "+ CameraOffset" - учитывает смещение камеры
		     TouchCoordinates.putFloat("y", (TouchCoordReturned[1]*CameraZ));
        }
       
       return TouchCoordinates;
	}
	
	public static void clearDrawFrame()
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT); 
	}
	
	public static void setIdentityM(float[] _Matrix_4x4)
	{
		Matrix.setIdentityM(_Matrix_4x4, 0);
	}
	
	public static void translateM(float[] _Matrix_4x4, float dx, float dy, float dz)
	{
		Matrix.translateM(_Matrix_4x4, 0, dx, dy, dz);
	}
	
	public static void scaleM(float[] _Matrix_4x4, float sx, float sy, float sz)
	{
		Matrix.scaleM(_Matrix_4x4, 0, sx, sy, sz);
	}
	
	public static void rotate(float RotateAngle, float[] matrix_4x4)
	{
	       Matrix.rotateM(matrix_4x4, 0, RotateAngle, 0.0f, 0.0f, 1.0f);    
	}
	
	public static void rotateX(float RotateAngle, float[] matrix_4x4)
	{
	       Matrix.rotateM(matrix_4x4, 0, RotateAngle, 1.0f, 0.0f, 0.0f);    
	}
	
	public static void rotateY(float RotateAngle, float[] matrix_4x4)
	{
	       Matrix.rotateM(matrix_4x4, 0, RotateAngle, 0.0f, 1.0f, 0.0f);    
	}
	
	public void updateLookAtM(KMGE_Scene CurrentScene)
	{
		// This writes into viewMatrix in place, so every holder of that array sees the new camera.
		Matrix.setLookAtM(viewMatrix, 0, CurrentScene.getCurrentCamera().GetXWithOffset(),
				CurrentScene.getCurrentCamera().GetY(), CurrentScene.getCurrentCamera().GetZ(), 
				CurrentScene.getCurrentCamera().GetLookAtXWithOffset(), CurrentScene.getCurrentCamera().GetLookAtY(), CurrentScene.getCurrentCamera().GetLookAtZ(), 
				CurrentScene.getCurrentCamera().GetUpX(), CurrentScene.getCurrentCamera().GetUpY(), CurrentScene.getCurrentCamera().GetUpZ());
	}
	
	public void initGLScene(KMGE_Scene CurrentScene)
	{
		Matrix.setIdentityM(get_matrix_M(), 0); //Установили вид            ====Model====
		
		updateLookAtM(CurrentScene); //Установили позицию камеры  ====View==== 		
		
		set_matrix_VT(viewMatrix.clone()); // Record matrix_Touch (Save matrix_View)
		
		// The model was just set to identity, so MV equals the view matrix here.
		Matrix.multiplyMM(modelViewMatrix, 0, get_matrix_V(), 0, get_matrix_M(), 0); // MV -> V * M
		
		KMErrors.LogInfo("GL GLScene init....OK");
	}
	
	public void InitGLViewPort(final int width, final int height)
	{
		GLES20.glViewport(0, 0, width, height); //Область вывода на весь экран

		// height must be non-zero. For 1080x1920 the ratio is 0.5625, so left and right come to
		// about ±0.031.
		final float ratio = (float) width / height;
		
		final float left = -0.055f*ratio;
        final float right = 0.055f*ratio;
        final float bottom = -0.055f;
        final float top = 0.055f;
        // A half-height of 0.055 at near distance 0.1 gives a vertical field of view of about 57.6
        // degrees; anything nearer than 0.1 or farther than 10 is clipped.
        final float nearInit = 0.1f;
        final float farInit = 10.0f;
       
       // Fresh arrays replace the old ones, so references obtained earlier through the getters or
       // setters no longer point at the engine's matrices.
       projectionMatrix = new float[16];
       modelViewProjectionMatrix = new float[16];
       
       Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, nearInit, farInit);
       // This uses the MV from initGLScene; if that has not run yet, MV is still all zeros and so
       // is this MVP.
       Matrix.multiplyMM(modelViewProjectionMatrix, 0, get_matrix_P(), 0, get_matrix_MV(), 0); //MVP -> P * MV
       
       KMErrors.LogInfo("GL VewPort init....OK");
		
	}
	
	public void InitGLSurface()
	{
		GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST); //Качественный Mipmap
		
		//Смешивание по альфаканалу
		GLES20.glEnable( GLES20.GL_BLEND );
		// Each pixel becomes source * alpha + destination * (1 - alpha), so with alpha 0.25 a
		// quarter of the new colour shows.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		KMErrors.LogInfo("GL Surface init....OK");
	}
	
	public void CheckETCSupport()
	{
		// This replaces the initial true with what the device reports.
		mETC1Supported = ETC1Util.isETC1Supported();
	}
}
