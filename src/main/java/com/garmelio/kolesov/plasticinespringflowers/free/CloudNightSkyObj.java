/*
 * Draws one textured Polygon at a fixed sky position and shifts it sideways by a screen offset.
 * The constructor builds the polygon from the given scales and stores its starting centre.
 * setShader must be called before draw so that the polygon has a texture and shaders. Each draw
 * rebuilds the model matrix from the stored offsets and passes it to the polygon.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class CloudNightSkyObj {
	// constructor
	public CloudNightSkyObj(float speedmode, float xPos, float yPos, float xscale, float yscale, int randommode){
		float cloudScale = 1.0f;
		Cloud1 = new Polygon(0, 0, 0, xscale * cloudScale, yscale * cloudScale, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		SetInitTranslateOffsetXYZ(xPos, yPos, 0-0.0001000999f);
	}
	
	private Polygon Cloud1;
	private float mScreenOffset;
	
	public void draw(GL10 gl, float cameraX, float cameraY, float cameraZ, float lightX, float lightY, float lightZ,
			float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix){
  	  // Resetting to identity on every frame stops translations from adding up across frames. The
  	  // final x is the start centre plus the x offset minus the screen offset, for example 1.0 + 0
  	  // - (-0.3) = 1.3.
  	  Matrix.setIdentityM(modelMatrix, 0);
  	  Matrix.translateM(modelMatrix, 0, xInitCenter+xTranslate-mScreenOffset, yInitCenter+yTranslate, zInitCenter+zTranslate);
  	  Cloud1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	}
	
	/**
	 * Returns the sign of 0.5 minus a random value in [0,1): 1 when the random value is below 0.5,
	 * and -1 when it is above.
	 */
	float randomSign(){
		float rand = (float) Math.random();
		float randSign = 0.5f - rand;
		return randSign/Math.abs(randSign);
	}
	
	public void SetMirrorXMode(boolean MirrorXMode){
	}

	public void setShader(int textureName, String vertexShaderCode, String fragmentShaderCode) {
    	Cloud1.setTexture(textureName);
    	Cloud1.setShader(vertexShaderCode, fragmentShaderCode);
	}
	private float xInitCenter = 0.0f;
	private float yInitCenter = 0.0f;
	private float zInitCenter = 0.0f;

	private float xTranslate = 0.0f;
	private float yTranslate = 0.0f;
	private float zTranslate = 0.0f;

	public void SetTranslateOffsetY(float _yTranslate){
		yTranslate = _yTranslate;
	}

	public void SetTranslateOffsetX(float _xTranslate){
		xTranslate = _xTranslate;
	}
	
	public void SetInitTranslateOffsetXYZ(float xpos, float ypos, float zpos){
		xInitCenter = xpos;
		yInitCenter = ypos;
		zInitCenter = zpos;
	}

	public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset;
	}
}
