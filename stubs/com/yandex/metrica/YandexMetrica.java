package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Yandex AppMetrica analytics SDK, which reports to Yandex's servers: each call
 * the app makes is written to the log instead.
 */
public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        Log.i(TAG, "activate " + apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "enableActivityAutoTracking " + application.getPackageName());
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, "reportEvent " + eventName);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        Log.i(TAG, "reportEvent " + eventName + " " + jsonValue);
    }

    public static void onResumeActivity(Activity activity) {
        Log.i(TAG, "onResumeActivity " + activity.getLocalClassName());
    }

    public static void onPauseActivity(Activity activity) {
        Log.i(TAG, "onPauseActivity " + activity.getLocalClassName());
    }
}
