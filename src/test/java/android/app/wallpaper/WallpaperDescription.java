package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * method signatures, and SDK 35's android-all lacks it, so WallpaperManager cannot load without
 * this empty class. Nothing uses it.
 */
public final class WallpaperDescription {
}
