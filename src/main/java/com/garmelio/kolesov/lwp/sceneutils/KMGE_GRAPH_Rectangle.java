package com.garmelio.kolesov.lwp.sceneutils;

public class KMGE_GRAPH_Rectangle {
	
	private final KMGE_GRAPH_GLRectangle mGLRect;
	private float xScale = 1.0f, yScale = 1.0f, zScale = 1.0f; 
	private float xTranslate = 0.0f, yTranslate = 0.0f, zTranslate = 0.0f; 
	private float mRotateAngle;
	private boolean mMirrored;
	private float xPivot, yPivot, zPivot; 
	
	/**
	 * The quad is always built at the origin; placement comes only from the model matrix built in
	 * draw.
	 */
	public KMGE_GRAPH_Rectangle(KMGE_Scene currentScene, float xSize, float ySize, float xPivot, float yPivot, boolean isMirrored)
	{
		this.xPivot = xPivot;
		this.yPivot = yPivot;
		this.zPivot = 0.0f;
		mMirrored = isMirrored;
		mGLRect = new KMGE_GRAPH_GLRectangle(currentScene.getOpenGL(), 0.0f, 0.0f, 0.0f, 
				xSize, ySize, isMirrored);
	}
	
	/**
	 * Order matters: translate to position plus pivot, mirror, rotate, shift back by the pivot,
	 * then scale, so scaling happens in the quad's own axes.
	 */
	public void draw(KMGE_Coordinate ObjectCoord)
	{
		float[] _matrix_4x4 = new float[16]; //Матрица объекта, которая передается отрисовщику
		
		//Применяем все трансформации на объект
		KMGE_OpenGL.setIdentityM(_matrix_4x4);
		
		KMGE_OpenGL.translateM(_matrix_4x4, ObjectCoord.getX()+xTranslate+xPivot, ObjectCoord.getY()+yTranslate+yPivot, ObjectCoord.getZ()+zTranslate);
		
		if(mMirrored)
		{
			// 180 degrees around the Y axis flips the quad left to right and shows its back face.
			KMGE_OpenGL.rotateY(180.0f, _matrix_4x4); //Зеркалим, если нужно 
		}
		
		if(mRotateAngle != 0.0f)
		{
			KMGE_OpenGL.rotate(mRotateAngle, _matrix_4x4);
		}
		KMGE_OpenGL.translateM(_matrix_4x4, -xPivot, -yPivot, 0.0f); //Ротейт применяется в нулевом пивоте (~0;~0), нужно вернуть пивот обратно (иначе будет вращаение вокруг нижней левой точки)
		
		// Skipped when all factors are 1 since the matrix would be unchanged.
		if(xScale != 1.0f || yScale != 1.0f || zScale != 1.0f)
		{
			KMGE_OpenGL.scaleM(_matrix_4x4, xScale, yScale, zScale);
		}

		mGLRect.drawGLRect(_matrix_4x4);
	}
	
	/**
	 * Unlike the other overload, the stored scale is ignored; a null VecScale means no scaling.
	 */
	public void draw(KMGE_Coordinate ObjectCoord, KMGE_Coordinate VecScale)
	{
		float[] _matrix_4x4 = new float[16];
		//Применяем все трансформации на объект
		KMGE_OpenGL.setIdentityM(_matrix_4x4);
		
		KMGE_OpenGL.translateM(_matrix_4x4, ObjectCoord.getX()+xTranslate+xPivot, ObjectCoord.getY()+yTranslate+yPivot, ObjectCoord.getZ()+zTranslate);
		
		if(mMirrored)
		{
			KMGE_OpenGL.rotateY(180.0f, _matrix_4x4);
		}
		
		if(mRotateAngle != 0.0f)
		{
			KMGE_OpenGL.rotate(mRotateAngle, _matrix_4x4);
		}
		KMGE_OpenGL.translateM(_matrix_4x4, -xPivot, -yPivot, 0.0f); //Ротейт применяется в нулевом пивоте (~0;~0), нужно вернуть пивот обратно (иначе будет вращаение вокруг нижней левой точки)
		
		if(VecScale != null)
		{
			KMGE_OpenGL.scaleM(_matrix_4x4, VecScale.getX(), VecScale.getY(), VecScale.getZ());
		}

		mGLRect.drawGLRect(_matrix_4x4);
	}
	
	public void setTexture(KMGE_Texture Texture)
	{
		mGLRect.setTexture(Texture.GetGLTextureName());
	}
	
	public void setShader(KMGE_ShaderEffect EffectTypeShader, final int typeFragmentShader)
	{
		mGLRect.setShader(EffectTypeShader.getVertexShader(typeFragmentShader), EffectTypeShader.getFragmentShader(typeFragmentShader));
	}
	
	public void setTranslate(KMGE_Coordinate NewTranslate)
	{
		this.xTranslate = NewTranslate.getX();
		this.yTranslate = NewTranslate.getY();
		this.zTranslate = NewTranslate.getZ();
	}
	
	public void setTranslateX(KMGE_Coordinate NewTranslate)
	{
		this.xTranslate = NewTranslate.getX();
	}
	
	public void setTranslateY(KMGE_Coordinate NewTranslate)
	{
		this.yTranslate = NewTranslate.getY();
	}
	
	public void setTranslateZ(KMGE_Coordinate NewTranslate)
	{
		this.zTranslate = NewTranslate.getZ();
	}
	
	public void setScale(KMGE_Coordinate NewScale)
	{
		this.xScale = NewScale.getX();
		this.yScale = NewScale.getY();
		this.zScale = NewScale.getZ();
	}	
	
	public void setRotate(float NewRotateInDegrees)
	{
		mRotateAngle = NewRotateInDegrees;
	}
	
	public void setMirrored(boolean b)
	{
		mMirrored = b;
	}
	
	public float GetTranslateX()
	{
		return xTranslate;
	}
	
	public float GetTranslateY()
	{
		return yTranslate;
	}
	
	public float GetTranslateZ()
	{
		return zTranslate;
	}
}
