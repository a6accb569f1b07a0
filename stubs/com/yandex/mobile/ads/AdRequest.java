package com.yandex.mobile.ads;

/**
 * Stand-in for the Yandex Mobile Ads request; it carries nothing, as there is no ad network here.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
