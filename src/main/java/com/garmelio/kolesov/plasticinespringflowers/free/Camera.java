/*
 * Stores a camera position, a look-at point and an up vector as separate floats with plain getters
 * and setters. Only the position is set by the constructor, so the look-at point and up vector
 * read 0 until SetLookXYZ and SetUpXYZ are called.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

public class Camera {
    // o.x = observer World coord
    // from = Camera position
    private float mXcamera;
    private float mYcamera;
    private float mZcamera;

    // to = Looking to point
    private float mLookX;
    private float mLookY;
    private float mLookZ;

    // up = Looking to up vector
    private float mUpX;
    private float mUpY;
    private float mUpZ;
    
	/**
	 * The constructor is package-private, so only code in this package can create a Camera.
	 */
	Camera(float XCamera, float YCamera, float ZCamera){
		mXcamera = XCamera;
		mYcamera = YCamera;
		mZcamera = ZCamera;
	}

	public float  GetX(){
		return mXcamera;
	}
	
	public float  GetY(){
		return mYcamera;
	}
	
	public float  GetZ(){
		return mZcamera;
	}
	
	public void SetLookXYZ(float Lookx, float Looky, float Lookz){
		mLookX = Lookx;
		mLookY = Looky;
		mLookZ = Lookz;
	}

	public float  GetLookX(){
		return mLookX;
	}
	
	public float  GetLookY(){
		return mLookY;
	}
	
	public float  GetLookZ(){
		return mLookZ;
	}

	public void SetUpXYZ(float Upx, float Upy, float Upz){
		mUpX = Upx;
		mUpY = Upy;
		mUpZ = Upz;
	}

	public float  GetUpX(){
		return mUpX;
	}
	
	public float  GetUpY(){
		return mUpY;
	}
	
	public float  GetUpZ(){
		return mUpZ;
	}
	
	public void SetXcamera(float XCamera){
		mXcamera = XCamera;
	}
	
	public void SetYcamera(float YCamera){
		mYcamera = YCamera;
	}
	
	public void SetZcamera(float ZCamera){
		mZcamera = ZCamera;
	}	

}
