/*
 * Application subclass that starts Yandex Metrica analytics with the stored API key at process
 * start and then turns on automatic activity tracking; it also exposes a flag read from resources.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;

public class KMApplication extends Application {

    public static final String YAMETIKA_APIKEY = "YOUR_YANDEX_METRICA_API_KEY";
    private static final String KM_PARSE_APPID = "YOUR_PARSE_APP_ID";
    private static final String KM_PARSE_CLIENTKEY = "YOUR_PARSE_CLIENT_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        
        YandexMetrica.activate(getApplicationContext(), YAMETIKA_APIKEY);
        YandexMetrica.enableActivityAutoTracking(this);

	}

    /**
     * Returns the boolean resource R.bool.isRUmcc, or false if reading it throws.
     */
    public boolean isRU() {
        boolean res;
        try {
            res = getResources().getBoolean(R.bool.isRUmcc);
        } catch (Exception e) {
            res = false;
        }

        return res;
    }
}
