package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob banner size: width and height in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int mWidth;
    final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
