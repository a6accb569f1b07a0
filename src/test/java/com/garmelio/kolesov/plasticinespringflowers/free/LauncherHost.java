package com.garmelio.kolesov.plasticinespringflowers.free;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * The launcher's outside world under Robolectric. The featured-apps list is read from stubs/featured
 * (the maker's server stand-in) as a file: URL, and background loads run at once, so a test sees
 * their result after idling the main looper. On Android, URLConnection.getContent() gives an
 * InputStream for images, which the icon loader relies on; the JVM gives an image producer
 * instead, so images are handed over as streams here, as Android does.
 */
final class LauncherHost {
    private LauncherHost() {
    }

    static void useFeaturedList(String fileName) {
        // Read when each load starts, so this must be set before the launcher opens.
        KM_FeaturedAppsLoadHelper.FEATURED_APPS_URL = new File("stubs/featured", fileName).toURI().toString();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // For non-image types the factory returns null, which leaves the JVM's own handler in
            // place.
            URLConnection.setContentHandlerFactory(mimeType -> mimeType.startsWith("image/") ? new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            } : null);
        } catch (Error alreadySet) {
            // set once per JVM; an earlier test did it
        }
    }
}
