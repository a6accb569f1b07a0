/*
 * Groups the app's promotional actions as static helpers that open external pages through
 * ACTION_VIEW intents, report button presses to YandexMetrica and manage a one-time rate-us
 * notification. The notification path keeps its state in a single preferences file:
 * setFirstLaunchData stores the first-launch time, and showNotifyByAlarm schedules an alarm that
 * later starts KMpromoNotificationByAlarm, which calls showPromoNotification. Tapping that
 * notification starts KMpromoNotification, which calls PromoRateApp. Scheduling and showing both
 * write the NotificationShowed key, whose mere presence is what isNotificationNotShowed checks, so
 * callers use it to schedule only once. Every method is static and works only through the Context
 * it is given.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.yandex.metrica.YandexMetrica;

public class KMpromo {

    //NOTIFICATIONS
    private static final String PREFS_NAME = "com.example.promoprefs";
    public static String KM_YABRO_PROMO_URL = "http://promo.developer.example/ads/android/yandexbrowser.html";
    /**
     * Notification id passed to notify; a later notify with the same id replaces the shown
     * notification instead of adding a second one.
     */
    private static final int MID = 1311323432;

    //PROMO Buttons Action
    static void Promo1Button( Context context ) {

        Intent WaLLwWa = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/xOwXPm" ) );

        // NEW_TASK is required when the given Context is not an Activity, such as an application
        // context; without it the platform refuses the start.
        WaLLwWa.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( WaLLwWa );
    }

    static void Promo2Button( Context context ) {

        Intent Playpad = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/xOwXPm" ) );

        Playpad.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( Playpad );
    }

    static void Promo3Button( Context context ) {
        Intent Kolesov5C = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/xOwXPm" ) );

        Kolesov5C.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( Kolesov5C );
    }

    static void PromoMoreButton( Context context ) {
        Intent moretButton = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "market://search?q=pub:Example+Developer" ) );
        moretButton.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( moretButton );
    }

    static void PromoRateApp( Context context ) {
        // The press is reported before the viewer starts, so it is counted even if no app can open
        // the link and startActivity throws.
        YandexMetrica.reportEvent( "Launcher Rate us pressed" );
        Intent moretButton = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/ikYn46" ) );
        moretButton.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( moretButton );
    }

    /**
     * Maps a button number to a drawable: 1 gives pt_ico, 2 gives pfarmico, and any other value,
     * such as 0 or 3, keeps the km default. The two checks are separate ifs, but ButtonId can
     * match at most one of them, so at most one assignment runs.
     */
    public static int getButtonResId( int ButtonId ) {
        int resultImgId = R.drawable.km;

        if ( ButtonId == 1 ) {
            resultImgId = R.drawable.pt_ico;
        }

        if ( ButtonId == 2 ) {
            resultImgId = R.drawable.pfarmico;
        }
        return resultImgId;
    }

    //Social ACTIONS
    public static void ShareGPlusButton( Context context ) {
        Intent moretButton = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "https://plus.google.com/share?url=http://goo.gl/FvPHa2" ) );
        moretButton.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( moretButton );
        // Here the event is reported after startActivity, so if the start throws, the press is not
        // counted; the Facebook and Twitter variants use the same order.
        YandexMetrica.reportEvent( "Launcher Share:GP pressed" );
    }

    public static void ShareFBButton( Context context ) {
        Intent moretButton = new Intent( Intent.ACTION_VIEW,
            Uri.parse(
                "https://www.facebook.com/sharer/sharer.php?u=http://goo.gl/FvPHa2" ) );
        moretButton.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( moretButton );
        YandexMetrica.reportEvent( "Launcher Share:FB pressed" );
    }

    public static void ShareTwitterButton( Context context ) {
        Intent moretButton = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://www.twitter.com/share?url=http://goo.gl/FvPHa2" ) );
        moretButton.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( moretButton );
        YandexMetrica.reportEvent( "Launcher Share:TR pressed" );
    }

    //NOTIFICATIONS
    private static final String PREF_PREFIX_KEY = "KMPFfSettings_";

    /**
     * True until setFirstLaunchData has stored the first-launch key; only the key's presence is
     * checked, never its value.
     */
    public static boolean isFirstTime( Context context ) {
        SharedPreferences settings = context.getSharedPreferences( PREFS_NAME, 0 );
        String pref_string1 = PREF_PREFIX_KEY + "_FirstLaunch";

        return !settings.contains( pref_string1 );
    }

    /**
     * True until setNotificationShowed has run once; the stored boolean is never read, so its
     * presence alone marks the notification as handled.
     */
    public static boolean isNotificationNotShowed( Context context ) {
        SharedPreferences settings = context.getSharedPreferences( PREFS_NAME, 0 );
        String pref_string1 = PREF_PREFIX_KEY + "_NotificationShowed";

        return !settings.contains( pref_string1 );
    }

    public static void setNotificationShowed( Context context ) {
        SharedPreferences settings = context.getSharedPreferences( PREFS_NAME, 0 );
        SharedPreferences.Editor PrefMan = settings.edit();
        PrefMan.putBoolean( PREF_PREFIX_KEY + "_NotificationShowed", true );
        // commit writes synchronously and its result is ignored; if the write fails, the key stays
        // absent and a later launch may schedule the notification again.
        PrefMan.commit();
    }

    public static void showPromoNotification( Context context ) {
        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle( context.getResources().
                    getString( R.string.text_KMpromo_RateUs ) )
                .setContentText(
                    context.getResources().getString(R.string.text_KMpromo_RateUs_summary ));
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent( context, KMpromoNotification.class );

        // NEW_TASK with CLEAR_TASK makes KMpromoNotification the root of a fresh task, because the
        // notification can be tapped while no activity of the app is open; CLEAR_TASK only takes
        // effect together with NEW_TASK.
        resultIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        // FLAG_UPDATE_CURRENT reuses a matching pending intent with request code 0 and refreshes
        // its extras rather than creating a second one.
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity( context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT );
        // Auto-cancel removes the notification as soon as it is tapped.
        mBuilder.setAutoCancel( true );
        mBuilder.setContentIntent( resultPendingIntent );
        NotificationManager mNotificationManager =
            ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify( MID, mBuilder.build() );
        setNotificationShowed( context );
    }

    /**
     * The alarm targets an activity, so when it fires the system starts
     * KMpromoNotificationByAlarm, which posts the notification. RTC works on wall-clock time and
     * does not wake a sleeping device, so the alarm is delivered once the device is awake. For
     * example, a CurrTime of 7200000 schedules it two hours after the call.
     */
    public static void showNotifyByAlarm( Context c, long CurrTime ) {
        AlarmManager m = ( AlarmManager ) c.getSystemService( Context.ALARM_SERVICE );
        Intent mIntent = new Intent( c, KMpromoNotificationByAlarm.class );
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same target and request
        // code 0 before creating this one, so an older scheduled alarm no longer delivers its
        // intent.
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity( c, 0, mIntent,
                PendingIntent.FLAG_CANCEL_CURRENT );
        // CurrTime is the delay from now, in milliseconds
        m.set( AlarmManager.RTC, Time.GetSystemCurrentTime() + CurrTime, resultPendingIntent );
        // The flag is written when the alarm is scheduled, not when the notification appears.
        // Callers that check isNotificationNotShowed therefore schedule only once, even if the
        // alarm never fires, for example because a reboot cleared it.
        setNotificationShowed( c );
    }

    /**
     * CurrTime must come from the same clock as the stored first-launch value. With no first
     * launch recorded, getLong returns 0, so any current time past the limit passes. For example,
     * a first launch at 1000000 and a CurrTime of 4700000 give 3700000, which exceeds the limit.
     */
    public static boolean isTimeToShowNotify( Context context, long CurrTime ) {
        SharedPreferences settings = context.getSharedPreferences( PREFS_NAME, 0 );
        String pref_string1 = PREF_PREFIX_KEY + "_FirstLaunch";
        // more than one hour since the first launch
        return ( CurrTime - settings.getLong( pref_string1, 0 ) ) > 3600000L;
    }

    /**
     * The time is stored only when the key is absent, so later launches keep the original
     * first-launch time that isTimeToShowNotify measures from.
     */
    public static void setFirstLaunchData( Context context ) {
        if ( isFirstTime( context ) ) {
            SharedPreferences settings = context.getSharedPreferences( PREFS_NAME, 0 );
            SharedPreferences.Editor PrefMan = settings.edit();
            PrefMan.putLong( PREF_PREFIX_KEY + "_FirstLaunch", Time.GetSystemCurrentTime() );
            PrefMan.commit();
        }
    }
    //Get other Apps

    public static void getPlasticineWidgetsLite( Context context ) {
        Intent PlasticineWidgetsLite = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/xeT4i3" ) );
        PlasticineWidgetsLite.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( PlasticineWidgetsLite );
    }

    public static void getPlaypad( Context context ) {
        YandexMetrica.reportEvent( "Launcher Get:ClayBee pressed" );
        Intent Playpad = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/QkK5pN" ) );
        Playpad.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( Playpad );
    }

    public static void getNPC( Context context ) {
        Intent MyBook = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/XyjcWn" ) );
        MyBook.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( MyBook );
    }

    public static void getPS( Context context ) {
        Intent PS = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/X22x4m" ) );
        PS.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( PS );
    }

    public static void getPlasticineChristmasWidgets( Context context ) {
        Intent PlasticineWidgetsLite = new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://goo.gl/FaciwB" ) );
        PlasticineWidgetsLite.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( PlasticineWidgetsLite );
    }

    /**
     * Opens a URL supplied by the caller. LWPLauncherActivity passes an application context here,
     * and that start only works because NEW_TASK is added.
     */
    public static void getFullVersion( Context context, String trackingUrl ) {
                Uri webpage = Uri.parse( trackingUrl );
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                // only start it when something can handle the URL
                if ( intent.resolveActivity( context.getPackageManager() ) != null ) {
                    context.startActivity( intent );
                }
    }
}
