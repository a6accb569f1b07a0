package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the AdMob banner view (an ad service, not rebuilt): a grey box of the ad size, or
 * of the banner size when inflated from a layout. There is no ad network here, so loadAd only
 * logs that no ad could be had.
 */
public class AdView extends View {
    private AdSize mAdSize = AdSize.BANNER;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        Log.i("AdView", "ad unit " + adUnitId);
    }

    /**
     * This never loads an ad or reports a result, unlike AdMob, which loads over the network and
     * tells its listener.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "no ad could be had: no ad network");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mAdSize.mWidth * density), (int) (mAdSize.mHeight * density));
    }
}
