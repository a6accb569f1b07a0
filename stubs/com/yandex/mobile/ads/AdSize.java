package com.yandex.mobile.ads;

/**
 * Stand-in for the Yandex Mobile Ads banner size: width and height in dp.
 */
public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);

    final int mWidth;
    final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
