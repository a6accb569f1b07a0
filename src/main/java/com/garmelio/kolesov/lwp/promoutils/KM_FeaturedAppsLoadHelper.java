/*
 * Fetches a remote list of promoted apps in a background task, keeps it as a list of Bundles, and
 * binds one entry at a time to an icon, a label and a clickable row. getFeaturedAppsList starts
 * the load. loadFeaturedApps runs off the UI thread and returns a fresh list. onPostExecute then
 * replaces the shared mFeaturedApps on the UI thread and calls the listener. Read the count and
 * entries only after that callback: before it, the list is empty or still holds the previous load.
 */
package com.garmelio.kolesov.lwp.promoutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.app.images.KM_LoadImageURLHelper;
import com.garmelio.kolesov.lwp.KMErrors;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the featured-apps list off the UI thread and tells the listener on the UI thread when it is
 * done. The list is a JSON array of {"name", "icon", "url"}; icon addresses are resolved against
 * the list's own address, so a file: list works as well as an http one. A list that cannot be had
 * leaves no apps.
 */
public class KM_FeaturedAppsLoadHelper {

    /**
     * Public and non-final, so the list's address can be swapped before a load. Its value is read
     * when getFeaturedAppsList runs, not when the helper is built.
     */
    public static String FEATURED_APPS_URL = "http://developer.example/kmapps/featured.json";

    public interface AppDetailsDoneListener {
        public void onAppDetailsDoneEvent();
    }

    private final Context mContext;
    /**
     * Only touched on the UI thread. The background step builds its own list and onPostExecute
     * copies it in, so readers never see a half-built list.
     */
    private final List<Bundle> mFeaturedApps = new ArrayList<Bundle>();
    private AppDetailsDoneListener mAppDetailsDoneListener;

    public KM_FeaturedAppsLoadHelper(Context context) {
        mContext = context;
    }

    public void setAppDetailsDoneListener(AppDetailsDoneListener listener) {
        mAppDetailsDoneListener = listener;
    }

    public void getFeaturedAppsList() {
        // Each call starts a new task. Two overlapping calls each replace the list in the order
        // they finish, and the listener fires once per call.
        new AsyncTask<String, Integer, List<Bundle>>() {
            @Override
            protected List<Bundle> doInBackground(String... urls) {
                return loadFeaturedApps(urls[0]);
            }

            @Override
            protected void onPostExecute(List<Bundle> featuredApps) {
                // Clearing before addAll means a failed load, which returns an empty list, also
                // drops the entries of an earlier good load.
                mFeaturedApps.clear();
                mFeaturedApps.addAll(featuredApps);
                // The listener is optional; with none set, the list is still stored.
                if (mAppDetailsDoneListener != null) {
                    mAppDetailsDoneListener.onAppDetailsDoneEvent();
                }
            }
        }.execute(FEATURED_APPS_URL);
    }

    /**
     * Reads the whole response into memory, then decodes it as UTF-8 and parses it as one JSON
     * array.
     */
    private static List<Bundle> loadFeaturedApps(String listUrl) {
        List<Bundle> featuredApps = new ArrayList<Bundle>();
        try {
            URL url = new URL(listUrl);
            InputStream input = url.openStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    content.write(buffer, 0, read);
                }
            } finally {
                input.close();
            }
            JSONArray list = new JSONArray(content.toString("UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject app = list.getJSONObject(i);
                Bundle featuredApp = new Bundle();
                featuredApp.putString("name", app.getString("name"));
                // Resolving against the list's URL turns a relative icon path into a full one. For
                // a list at dir/featured.json and icon "icons/a.png", the stored value is
                // dir/icons/a.png. An absolute icon URL passes through unchanged.
                featuredApp.putString("icon", new URL(url, app.getString("icon")).toString());
                featuredApp.putString("url", app.getString("url"));
                featuredApps.add(featuredApp);
            }
        } catch (Exception e) {
            KMErrors.LogError("Featured apps not loaded: " + e);
            // Any failure, even in a late entry, throws away the entries already parsed, so the
            // result is all or nothing.
            featuredApps.clear();
        }
        return featuredApps;
    }

    public int getNumOfFeaturedApps() {
        return mFeaturedApps.size();
    }

    public Bundle getFeaturedApp(int index) {
        // Throws for an index outside 0..getNumOfFeaturedApps()-1.
        return mFeaturedApps.get(index);
    }

    public void updateFeaturedApp(final Bundle featuredApp, ImageView icon, TextView name, LinearLayout appLayout) {
        KM_LoadImageURLHelper.LoadImageFromURL(icon, featuredApp.getString("icon"));
        name.setText(featuredApp.getString("name"));
        appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApp.getString("url")));
                // The context need not be an activity, and starting an activity from a
                // non-activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
