/*
 * Holds a light position as three floats, set once when the object is made and read back through
 * getters.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

public class Light {
	
	private float mX;
	private float mY;
	private float mZ;	


	
		
	Light(float x,
		  float y,
		  float z
		  
	){
		
		mX=x;
		mY=y;
		mZ=z;

	}
	
	public float GetX(){return mX;}
	public float GetY(){return mY;}
	public float GetZ(){return mZ;}
	
	}
