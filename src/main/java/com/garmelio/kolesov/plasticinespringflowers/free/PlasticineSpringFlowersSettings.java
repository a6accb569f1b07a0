/*
 * Shows the settings screen from the same XML that the wallpaper uses for its defaults, and
 * listens to preference changes for as long as the activity lives. A change to one of the action
 * keys opens another screen through KMpromo or a share chooser. Changes to any other key are left
 * to the wallpaper's own listener.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. The link rows store their click time as their value; the
 * change of that value runs the row's action.
 */
public class PlasticineSpringFlowersSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpaperappsettings);
        // Registered here and removed in onDestroy, so the actions also fire while the screen is
        // paused.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The constant is on the left, so a null key matches none of the branches.
        if ("BuyFull".equals(key)) {
            // This page address ends in .settings.html, so it differs from the one the launcher
            // opens.
            KMpromo.getFullVersion(this, "http://developer.example/kmapps/" + getPackageName() + ".settings.html");
        } else if ("RateUs".equals(key)) {
            KMpromo.PromoRateApp(this);
        } else if ("MoreApps".equals(key)) {
            KMpromo.PromoMoreButton(this);
        } else if ("Share".equals(key)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareText));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ShareText) + " " + getString(R.string.ShareLink));
            // The chooser offers every app that takes plain text; the subject and the body both
            // start with the share text.
            startActivity(Intent.createChooser(intent, getString(R.string.ShareType)));
        } else if ("Promo_NPC".equals(key)) {
            KMpromo.getNPC(this);
        } else if ("Promo_PS".equals(key)) {
            KMpromo.getPS(this);
        }
    }
}
