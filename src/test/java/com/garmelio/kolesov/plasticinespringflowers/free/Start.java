/*
 * Three manual starts that print what is on screen. printShown walks a view tree depth first and
 * prints one line for each visible view with text, a content description or a class name
 * containing ".ads.". show idles the main looper so pending layout runs, prints the tree, then
 * draws the decor view into a bitmap; native graphics mode is what gives that bitmap real pixels.
 * The wallpaper start prints the texture count and, for each of three frames, how often each
 * texture was drawn.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The README's starts: each runs the real classes under Robolectric as Android would start them,
 * prints what the screen shows and, for the two screens, saves it as a PNG under target/.
 * Left out of the test run; chosen with -Dtest=Start#launcher, #settings or #wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GLRecorder.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    private static void printShown(View view) {
        // isShown is false if the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Each view prints at most one line, but its children are visited whichever branch
        // matched.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
        } else if (view.getClass().getName().contains(".ads.")) {
            System.out.println("  [" + view.getClass().getName() + "] " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs posted work first so the decor view is laid out and has a size before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println(activity.getTitle() + " shows:");
        printShown(screen);
        // createBitmap rejects a zero width or height, so this depends on the layout done by the
        // idle above.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target/ must already exist;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream png = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("saved target/" + name + ".png");
    }

    @Test
    public void launcher() throws Exception {
        // Set before setupActivity, so the list is in place when the activity is created.
        LauncherHost.useFeaturedList("featured.json");
        show(Robolectric.setupActivity(LWPLauncherActivity.class), "launcher");
    }

    @Test
    public void settings() throws Exception {
        show(Robolectric.setupActivity(PlasticineSpringFlowersSettings.class), "settings");
    }

    @Test
    public void wallpaper() throws Exception {
        // The same portrait start as the renderer tests.
        PlasticineSpringFlowersRenderer renderer = WallpaperHost.start(WallpaperHost.attach(false), 1080, 1920);
        System.out.println("wallpaper scene: " + WallpaperHost.textureNames(renderer).size() + " textures loaded");
        for (int frame = 1; frame <= 3; frame++) {
            // The TreeMap keeps the names sorted, and merge counts how often each texture was
            // drawn in the frame.
            Map<String, Integer> drawn = new TreeMap<>();
            List<String> textures = WallpaperHost.drawFrame(renderer);
            for (String texture : textures) {
                drawn.merge(texture, 1, Integer::sum);
            }
            // textures.size() counts every draw, including repeats of the same texture.
            System.out.println("frame " + frame + " draws " + textures.size() + " quads: " + drawn);
        }
    }
}
