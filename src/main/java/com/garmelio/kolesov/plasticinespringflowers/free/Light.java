package com.garmelio.kolesov.plasticinespringflowers.free;

/**
 * Holds a fixed position given at construction; the getters only read it, and nothing shown
 * changes it afterwards.
 */
public class Light {
	
	private float mXcamera;
	private float mYcamera;
	private float mZcamera;	


	
		
	Light(float window_width_in_x,
		  float window_high_in_y,
		  float distance_to_window
		  
	){
		
		mXcamera=window_width_in_x;
		mYcamera=window_high_in_y;
		mZcamera=distance_to_window;

	}
	
	public float GetX(){return mXcamera;}
	public float GetY(){return mYcamera;}
	public float GetZ(){return mZcamera;}
	
	}
