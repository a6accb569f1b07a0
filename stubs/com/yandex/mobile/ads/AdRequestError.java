package com.yandex.mobile.ads;

/**
 * Stand-in for the Yandex Mobile Ads error handed to a listener when no ad could be loaded.
 */
public final class AdRequestError {
    private final String mDescription;

    AdRequestError(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return "AdRequestError: " + mDescription;
    }
}
