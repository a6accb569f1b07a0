package com.yandex.mobile.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Yandex Mobile Ads banner view (an ad service, not rebuilt): a grey box of the
 * ad size. There is no ad network here, so loadAd tells the listener that no ad could be had.
 */
public class AdView extends View {
    private AdSize mAdSize;
    private AdEventListener mAdEventListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBlockId(String blockId) {
        Log.i("AdView", "block " + blockId);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public void setAdEventListener(AdEventListener listener) {
        mAdEventListener = listener;
    }

    /**
     * This fails at once, inside loadAd, whereas the real view calls the listener later, after a
     * network request.
     */
    public void loadAd(AdRequest request) {
        if (mAdEventListener != null) {
            mAdEventListener.onAdFailedToLoad(new AdRequestError("no ad network"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(mAdSize == null ? 0 : (int) (mAdSize.mWidth * density),
                mAdSize == null ? 0 : (int) (mAdSize.mHeight * density));
    }
}
