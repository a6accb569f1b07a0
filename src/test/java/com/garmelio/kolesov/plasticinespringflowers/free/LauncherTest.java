/*
 * Drives LWPLauncherActivity under Robolectric and checks what it starts and shows: the wallpaper
 * preview or chooser, the links behind its buttons, the featured app block, the ad banner, and the
 * first-start promo alarm with its notification. Before each test, the featured list is served
 * from a file. open() builds the activity through resume, then idles the main looper so posted
 * work, such as the featured list's result, has run before any assertion. Started activities are
 * read back in order from the application shadow's queue. The package manager knows a handler for
 * an intent only where canBeOpened registers one.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serveTheFeaturedList() {
        // Runs before each test. One test later swaps in a missing file, before it opens the
        // launcher.
        LauncherHost.useFeaturedList("featured.json");
    }

    private static ActivityController<LWPLauncherActivity> open() {
        ActivityController<LWPLauncherActivity> launcher = Robolectric.buildActivity(LWPLauncherActivity.class).setup();
        // setup() returns after resume, but the background load posts its result to the main
        // looper; idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private Intent nextStarted() {
        // Pops the next started intent, or null when none is left, so each call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    private void canBeOpened(Intent intent) {
        // Registers a made-up handler activity, so the shadow package manager resolves this exact
        // intent.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    private void setThisWallpaper() throws Exception {
        // Granted so setWallpaperComponent is allowed in the test app.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, PlasticineSpringFlowers.class));
    }

    @Test
    public void firstStartOpensThePreviewByItselfOnce() {
        open();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextStarted().getAction());
        // The second open finds the first-start state stored by the first, so nothing is started.
        open();
        assertNull(nextStarted());
    }

    @Test
    public void setUpOpensThePreviewOfThisWallpaperWithItsToast() {
        LWPLauncherActivity launcher = open().get();
        // Drops the preview started by the first open, so the click's intent comes next.
        shadowOf(app).clearNextStartedActivities();

        launcher.findViewById(R.id.buttonSetLWP).performClick();

        Intent preview = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, PlasticineSpringFlowers.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(app.getString(R.string.lwp_launcher_pressset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setUpFallsBackToTheChooserWithTheCustomToast() {
        // With activity checks on, an intent that has no registered handler cannot start. Only the
        // chooser is registered, so the preview start fails and the launcher must fall back to it.
        shadowOf(app).checkActivities(true);
        canBeOpened(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));

        open(); // the first start runs the set-up

        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted().getAction());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        // The custom toast joins the choose text and the wallpaper's title with one space.
        assertEquals(app.getString(R.string.lwp_launcher_ToastChooseText) + " " + app.getString(R.string.promo_button1_tytle_PF_free),
                toastText.getText().toString());
    }

    @Test
    public void setUpReadsOkAndClosesOnceThisWallpaperIsSet() throws Exception {
        ActivityController<LWPLauncherActivity> launcher = open();
        Button setUp = launcher.get().findViewById(R.id.buttonSetLWP);
        assertEquals(app.getString(R.string.lwp_launcher_setuplwp), setUp.getText().toString());

        setThisWallpaper();
        // Pausing and resuming makes the launcher look at the wallpaper again; the button label
        // follows that check.
        launcher.pause().resume();
        assertEquals(app.getString(R.string.lwp_launcher_OkClose), setUp.getText().toString());

        setUp.performClick();
        // Once this wallpaper is set, the same button closes the launcher.
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreensAndLinks() {
        LWPLauncherActivity launcher = open().get();
        shadowOf(app).clearNextStartedActivities();

        launcher.findViewById(R.id.buttonSettings).performClick();
        assertEquals(PlasticineSpringFlowersSettings.class.getName(), nextStarted().getComponent().getClassName());

        // buttons and links are parallel: clicking buttons[i] must open links[i].
        int[] buttons = {R.id.ButtonShareGooglePlus, R.id.buttonShareFacebook, R.id.buttonShareTwitter,
                R.id.imageButtonFollowGPlus, R.id.imageButtonFollowFB, R.id.imageButtonFollowTwitter,
                R.id.buttonRateUs, R.id.buttonMoreApps, R.id.PlayPadPromoButton};
        String[] links = {"https://plus.google.com/share?url=http://goo.gl/FvPHa2",
                "https://www.facebook.com/sharer/sharer.php?u=http://goo.gl/FvPHa2",
                "http://www.twitter.com/share?url=http://goo.gl/FvPHa2",
                "https://plus.google.com/communities/000000000000000000000",
                "https://www.facebook.com/ExampleDeveloper", "https://twitter.com/ExampleDeveloper",
                "http://goo.gl/ikYn46", "https://play.google.com/store/apps/developer?id=Example+Developer",
                "http://goo.gl/QkK5pN"};
        for (int i = 0; i < buttons.length; i++) {
            // Each click must start exactly one intent, which nextStarted consumes before the next
            // click.
            launcher.findViewById(buttons[i]).performClick();
            Intent opened = nextStarted();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(links[i]), opened.getData());
        }

        launcher.findViewById(R.id.buttonShareWithFriends).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // the full version page opens only when something can show it
        Uri fullVersionPage = Uri.parse("http://developer.example/kmapps/" + app.getPackageName() + ".launcher.html");
        launcher.findViewById(R.id.buttonBuyFull).performClick();
        // With no handler for the page, the click starts nothing.
        assertNull(nextStarted());
        canBeOpened(new Intent(Intent.ACTION_VIEW, fullVersionPage));
        launcher.findViewById(R.id.buttonBuyFull).performClick();
        assertEquals(fullVersionPage, nextStarted().getData());
    }

    @Test
    public void featuredBlockShowsTheFirstServedAppAndOpensIt() {
        LWPLauncherActivity launcher = open().get();
        shadowOf(app).clearNextStartedActivities();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.FeaturedApps).getVisibility());
        assertEquals("Featured App One", ((TextView) launcher.findViewById(R.id.featuredApp1Name)).getText().toString());
        ImageView icon = launcher.findViewById(R.id.featuredApp1ICO);
        // The decoded bitmap's width must match the served icon, which shows the icon was fetched
        // through the stream handler and decoded.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // API14_10 is the row bound to the first featured app; its click opens that app's url from
        // the list.
        launcher.findViewById(R.id.API14_10).performClick();
        assertEquals(Uri.parse("http://developer.example/kmapps/app1.html"), nextStarted().getData());
    }

    @Test
    public void featuredBlockStaysHiddenWithoutAList() {
        // Replaces the list from the @Before step with a file that does not exist, so the load
        // fails and leaves no apps.
        LauncherHost.useFeaturedList("missing.json");
        assertEquals(View.GONE, open().get().findViewById(R.id.FeaturedApps).getVisibility());
    }

    private static boolean yandexBannerAskedForAnAd() {
        // An ad request from the other banner shows up as a log line under the KM tag containing
        // AdRequestError.
        return ShadowLog.getLogsForTag("KM").stream().anyMatch(log -> log.msg.contains("AdRequestError"));
    }

    @Test
    @Config(qualifiers = "mcc250")
    public void inRussiaTheYandexBannerIsAskedForAnAd() {
        // Under the mcc250 qualifier, the launcher asks the other banner for an ad and adds
        // nothing to AdLayout.
        ViewGroup adLayout = open().get().findViewById(R.id.AdLayout);
        assertTrue(yandexBannerAskedForAnAd());
        assertEquals(0, adLayout.getChildCount());
    }

    @Test
    public void elsewhereAnAdMobBannerIsAddedToTheAdLayout() {
        ViewGroup adLayout = open().get().findViewById(R.id.AdLayout);
        assertFalse(yandexBannerAskedForAnAd());
        // Elsewhere, exactly one view, an AdView, goes into AdLayout.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void firstStartStoresItsTimeAndSchedulesThePromoAlarmTwoHoursAheadOnce() {
        long before = System.currentTimeMillis();
        open();
        // before and after bracket the launch, so the stored start time lies between them.
        long after = System.currentTimeMillis();

        assertFalse(KMpromo.isFirstTime(app));
        assertFalse(KMpromo.isTimeToShowNotify(app, after));
        // The notify check turns true just past one hour: the stored time is at most after, so
        // after + 3,600,001 ms is more than 3,600,000 ms (1 h) later.
        assertTrue(KMpromo.isTimeToShowNotify(app, after + 3600001L));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // 7,200,000 ms is 2 h, so the alarm must fall within two hours of the launch window.
        assertTrue(alarm.getTriggerAtMs() >= before + 7200000L && alarm.getTriggerAtMs() <= after + 7200000L);
        assertEquals(KMpromoNotificationByAlarm.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        open();
        // With the first alarm already read, a second open must schedule nothing new.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theAlarmPostsTheNotificationAndItsTapOpensRateUs() {
        // Starting the alarm's activity posts the notification.
        Robolectric.setupActivity(KMpromoNotificationByAlarm.class);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.text_KMpromo_RateUs), shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.text_KMpromo_RateUs_summary), shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_launcher, notification.icon);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap's saved intent starts KMpromoNotification, which must open the rate page and
        // finish.
        KMpromoNotification opened = Robolectric.buildActivity(KMpromoNotification.class, tap).setup().get();
        assertEquals(Uri.parse("http://goo.gl/ikYn46"), nextStarted().getData());
        assertTrue(opened.isFinishing());
    }
}
