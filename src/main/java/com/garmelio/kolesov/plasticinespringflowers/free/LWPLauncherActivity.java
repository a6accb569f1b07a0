/*
 * Drives the launcher screen for the live wallpaper. The screen has a setup button whose label and
 * action depend on whether this package's live wallpaper is currently set, a banner ad, a
 * featured-apps row filled in asynchronously, and share, follow, rate and promo buttons that
 * mostly delegate to KMpromo. onCreate wires up the views and listeners, picks the ad network from
 * KMApplication.isRU, runs the wallpaper setup once on the very first start and schedules the
 * one-time promo notification. onResume refreshes the setup label whenever the screen returns, and
 * the pause, resume and destroy callbacks reach the AdMob view only when that branch created it.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class LWPLauncherActivity extends Activity {

    /**
     * The banner from the layout; it is configured only when isRU returns true.
     */
    private AdView mAdView;
    private static final String BLOCK_ID = "R-M-XXXXXX-X";

    private Handler mHandler;

    private KM_FeaturedAppsLoadHelper mFeatListHelper;
    /**
     * Built in code only on the non-RU branch, so it stays null otherwise; that is why every
     * lifecycle call on it is null-checked.
     */
    private com.google.android.gms.ads.AdView mAdViewAdmob;

    @Override
    public void onPause(){
        if (mAdViewAdmob != null){
            mAdViewAdmob.pause();
        }
        YandexMetrica.onPauseActivity(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdViewAdmob != null) {
            mAdViewAdmob.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        // The button is relabelled on every return because the user may have applied or replaced
        // the wallpaper while away, for example in the preview opened by setUpLWP.
        UpdateSetupButton();
        if (mAdViewAdmob != null){
            mAdViewAdmob.resume();
        }
        super.onResume();
        // The Metrica resume call and the show event run on every resume, so the event counts each
        // visit to the screen, not each creation.
        YandexMetrica.onResumeActivity(this);
        YandexMetrica.reportEvent("Launcher Show activity");
    }

    /**
     * Request code for the chooser that setUpLWP starts with startActivityForResult.
     */
    private final static int REQUEST_SET_LIVE_WALLPAPER = 0;

    // true when this app's live wallpaper is the current one
    private boolean CheckCurrentLiveWallpaperOK () {
        final WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
        WallpaperInfo wpi = wm.getWallpaperInfo();
        boolean CurrentOK;

        // getWallpaperInfo returns null when the current wallpaper is a static image rather than a
        // live one, and that case counts as not set.
        if (wpi == null) {
            CurrentOK = false;
        } else {
            // Only package names are compared, so any live wallpaper service from this package
            // counts, not just the PlasticineSpringFlowers component.
            CurrentOK = wpi.getPackageName().equals(getPackageName());
        }
        return CurrentOK;
    }

    /**
     * Needs the content view to be set already, since it looks up buttonSetLWP; onResume runs
     * after onCreate, so the lookup succeeds there. The two labels match the two branches of
     * setUpLWP: a setup prompt, or an OK-close text when the wallpaper is already current.
     */
    private void UpdateSetupButton (){
        Button SetUpButton = (Button) findViewById(R.id.buttonSetLWP);
        if (!CheckCurrentLiveWallpaperOK()){
            SetUpButton.setText(getResources().getString(R.string.lwp_launcher_setuplwp));
        } else {
            SetUpButton.setText(getResources().getString(R.string.lwp_launcher_OkClose));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lwplauncher2);

        mHandler = new Handler();

        LinearLayout featAppsLayout = (LinearLayout) findViewById(R.id.FeaturedApps);
        // The featured-apps block starts hidden and becomes visible only when the loader reports
        // at least one app.
        featAppsLayout.setVisibility(View.GONE);

        mFeatListHelper = new KM_FeaturedAppsLoadHelper(this);
        // This listener is registered before getFeaturedAppsList starts the load. On completion,
        // only the first featured app (index 0) is bound into the icon, the name and the API14_10
        // container; with zero apps the block stays GONE.
        mFeatListHelper.setAppDetailsDoneListener(new KM_FeaturedAppsLoadHelper.AppDetailsDoneListener() {
            @Override
            public void onAppDetailsDoneEvent() {
                if (mFeatListHelper.getNumOfFeaturedApps() >= 1){
                    ImageView featApps1ICO = (ImageView) findViewById(R.id.featuredApp1ICO);
                    TextView featApps1Name = (TextView) findViewById(R.id.featuredApp1Name);

                    LinearLayout featAppsLayout = (LinearLayout) findViewById(R.id.FeaturedApps);
                    featAppsLayout.setVisibility(View.VISIBLE);

                    LinearLayout featuredApp1 = (LinearLayout) findViewById(R.id.API14_10);

                    Bundle firstBundle = mFeatListHelper.getFeaturedApp(0);

                    mFeatListHelper.updateFeaturedApp(firstBundle, featApps1ICO, featApps1Name, featuredApp1);

                }
            }
        });
        mFeatListHelper.getFeaturedAppsList();

        // isRU chooses the ad network. When it returns true, the Yandex banner already in the
        // layout is configured; otherwise an AdMob banner is built in code and added to AdLayout.
        // Only one of mAdView and mAdViewAdmob is ever set.
        if (((KMApplication) getApplication()).isRU()){

            mAdView = (AdView) findViewById(R.id.LauncherActivityAds);
            mAdView.setBlockId(BLOCK_ID);
            mAdView.setAdSize(AdSize.BANNER_320x50);

            // Загружаем объявление.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load results are only logged; nothing else reacts to a failed or successful load.
            mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    super.onAdFailedToLoad(adRequestError);
                    Log.d("KM", "" + adRequestError);
                }

                @Override
                public void onAdLoaded() {
                    Log.d("KM", "AdRequest onAdLoaded");
                }
            });
            mAdView.loadAd(adRequest);
        } else {
            mAdViewAdmob = new com.google.android.gms.ads.AdView(this);
            mAdViewAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdViewAdmob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            LinearLayout AdLayout = (LinearLayout) this.findViewById(R.id.AdLayout);
            AdLayout.addView(mAdViewAdmob);

            // Create an ad request.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            mAdViewAdmob.loadAd(adRequest);
        }

        Button SetUpButton = (Button) findViewById(R.id.buttonSetLWP);
        Button BuyFullButton = (Button) findViewById(R.id.buttonBuyFull);
        Button SettingsButton = (Button) findViewById(R.id.buttonSettings);

        // setUpLWP either closes the screen or opens the wallpaper preview, depending on which
        // wallpaper is current.
        SetUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpLWP();
            }
        });

        BuyFullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyFull();
            }
        });

        SettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsLWP();
            }
        });

        ImageButton GPShareButton = (ImageButton) findViewById(R.id.ButtonShareGooglePlus);
        ImageButton FBShareButton = (ImageButton) findViewById(R.id.buttonShareFacebook);
        ImageButton TwitterShareButton = (ImageButton) findViewById(R.id.buttonShareTwitter);
        ImageButton RateUSButton = (ImageButton) findViewById(R.id.buttonRateUs);
        ImageButton ShareWithFriendsButton = (ImageButton) findViewById(R.id.buttonShareWithFriends);
        LinearLayout MoreAppsButton = (LinearLayout) findViewById(R.id.buttonMoreApps);

        LinearLayout PlayPadPromoButton = (LinearLayout) findViewById(R.id.PlayPadPromoButton);

        ImageButton FollowGPlusButton = (ImageButton) findViewById(R.id.imageButtonFollowGPlus);
        ImageButton FollowFBButton = (ImageButton) findViewById(R.id.imageButtonFollowFB);
        ImageButton FollowTwitterButton = (ImageButton) findViewById(R.id.imageButtonFollowTwitter);
        Button CheckLicenseButton = (Button) findViewById(R.id.buttonRetryCheckLicense);

        GPShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareGooglePlus();
            }
        });

        FBShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareFB();
            }
        });

        TwitterShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareTwitter();
            }
        });

        RateUSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateUS();
            }
        });

        ShareWithFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareWithFriends();
            }
        });

        MoreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreApps();
            }
        });

        FollowGPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowGooglePlus();
            }
        });

        FollowFBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowFacebook();
            }
        });

        FollowTwitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowTwitter();
            }
        });

        PlayPadPromoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPlayPad();
            }
        });

        CheckLicenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // auto run once
        try {
            // The flag is written before setUpLWP runs, and setup starts only if commit succeeds;
            // a failed write leaves FirstStart false, so the next launch tries again. getBoolean
            // throws ClassCastException when the key holds a non-boolean value, and then the whole
            // first-start step is skipped.
            SharedPreferences sp = getSharedPreferences("PlasticineSpringFlowersFreeSettingsLWPLauncher", 0);
            if (sp.getBoolean("FirstStart", false) == false){
                SharedPreferences.Editor settingsEdit = sp.edit();
                settingsEdit.putBoolean("FirstStart",true);
                if (settingsEdit.commit()) setUpLWP();
            }
        } catch (ClassCastException e) {};

        // Records the first-launch time once, then schedules the promo alarm unless an earlier
        // launch already did. showNotifyByAlarm writes the shown flag itself, so later launches
        // skip this step.
        KMpromo.setFirstLaunchData(this);
        if(KMpromo.isNotificationNotShowed(this)) {
            // two hours from now
            KMpromo.showNotifyByAlarm(this, 7200000L);
        }
    }


    /**
     * Delegates to KMpromo.getPlaypad, which reports the press before opening the link.
     */
    protected void getPlayPad (){
        KMpromo.getPlaypad(this);
    }

    private void SettingsLWP() {
        YandexMetrica.reportEvent("Launcher Settings pressed");
        Intent settings = new Intent(this, PlasticineSpringFlowersSettings.class);
        startActivity(settings);
    }

    private void BuyFull() {
        // The second argument is a JSON attribute string that names this screen as the source of
        // the press.
        YandexMetrica.reportEvent("Buy full pressed", "{\"Source\":\"LauncherActivity\"}");
        // The tracking page name is the package name followed by .launcher.html. An application
        // context is passed, which works because getFullVersion adds NEW_TASK.
        KMpromo.getFullVersion(
                getApplicationContext(),
                "http://developer.example/kmapps/" + this.getPackageName() + ".launcher.html"
        );
    }

    private void RateUS() {
        KMpromo.PromoRateApp(this);
    }

    private void MoreApps() {
        // The intent is started from this activity itself, so it needs no NEW_TASK flag, unlike
        // the KMpromo helpers that may receive other contexts.
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(googlePlayIntent);
    }

    private void ShareGooglePlus() {
        KMpromo.ShareGPlusButton(this);
    }

    private void ShareFB() {
        KMpromo.ShareFBButton(this);
    }

    private void ShareTwitter() {
        KMpromo.ShareTwitterButton(this);
    }

    private void ShareWithFriends() {
        YandexMetrica.reportEvent("Launcher Share:Friends pressed");
        // The chooser offers every app that accepts plain-text ACTION_SEND, with the app title as
        // the subject and a short link as the text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // CLEAR_WHEN_TASK_RESET removes the chosen share activity from this task when the task is
        // later reset from the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.promo_button1_tytle_PF_free));
        intent.putExtra(Intent.EXTRA_TEXT, "http://goo.gl/xOwXPm");

        startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.ShareType)));

    }

    private void FollowGooglePlus() {
        YandexMetrica.reportEvent("Launcher Follow:GP pressed");
        Intent followIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://plus.google.com/communities/000000000000000000000"));
        startActivity(followIntent);
    }

    private void FollowFacebook() {
        YandexMetrica.reportEvent("Launcher Follow:FB pressed");
        Intent followIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/ExampleDeveloper"));
        startActivity(followIntent);
    }

    private void FollowTwitter() {
        YandexMetrica.reportEvent("Launcher Follow:Tr pressed");
        Intent followIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/ExampleDeveloper"));
        startActivity(followIntent);
    }

    /**
     * When this package's wallpaper is already current, the button acts as OK and closes the
     * screen. Otherwise it tries the direct preview first and falls back to the generic chooser.
     * In each case a toast tells the user what to do next.
     */
    private void setUpLWP() {
        if(CheckCurrentLiveWallpaperOK()){
            YandexMetrica.reportEvent("Launcher OK pressed");
            finish();
        } else {
            YandexMetrica.reportEvent("Launcher Setup pressed");
            // Launch the live wallpaper preview for our component;
            // if that is not available, fall back to the live
            // wallpaper chooser.
            try {
                ComponentName component = new ComponentName(this, PlasticineSpringFlowers.class);
                // ACTION_CHANGE_LIVE_WALLPAPER with the component extra opens the preview for
                // PlasticineSpringFlowers directly; when no activity handles it,
                // ActivityNotFoundException leads to the chooser fallback.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
                startActivity(intent);
                Context context = getApplicationContext();

                CharSequence text = getResources().getString(R.string.lwp_launcher_pressset);
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);

                    // The chooser lists every live wallpaper, so the toast text joins the
                    // instruction with the app title to tell the user which entry to pick.
                    CharSequence text = getResources().getString(R.string.lwp_launcher_ToastChooseText) +" "+ getResources().getString(R.string.promo_button1_tytle_PF_free);
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast,
                            (ViewGroup) findViewById(R.id.toast_layout_root));

                    TextView textV = (TextView) layout.findViewById(R.id.text);
                    textV.setText(text);
                    // A Toast built with new and setView shows the inflated custom layout instead
                    // of the default text toast, so its duration and gravity are set explicitly.
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                } catch (ActivityNotFoundException ee) {
                    // We can't even launch the chooser.
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
