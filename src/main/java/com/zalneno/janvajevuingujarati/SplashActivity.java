/*
 * Plays a chain of intro animations while an interstitial ad loads in the background, then routes
 * to the next screen. onCreate starts the ad load, reads any deep-link post id, fills the quote
 * texts from preferences and starts the first fade. Each animation's end listener starts the next
 * one, and the end of the last cloud slide decides between showing the ad and moving on. The flag
 * isanimationComplete and the field mInterstitialAd are shared between that animation path and the
 * ad callbacks. With a connection, whichever of the two finishes last shows the ad or opens the
 * next screen. openIntent picks the destination from preference flags and the launching intent.
 */
package com.zalneno.janvajevuingujarati;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set only by loadAds once the final animation ends with a connection; the ad callbacks read
     * it to know whether the splash is already waiting for them.
     */
    boolean isanimationComplete = false;

    Animation leftToRight;
    Animation rightToLeft;
    Animation bottomUpGrass;
    Animation bottomUpGrassWhite;
    Animation bottomUpTree;
    Animation bottomUpAppname;
    Animation bottomUpAppSlogan;

    LinearLayout liSlogan;
    TextView textSlogan, textWriter;

    ImageView imageAppname, imageCloud1, imageCloud2;
    ImageView imageTree, imageGrass, imageGrassWhite;

    Intent intent;
    String postId;
    /**
     * Null until the load callback delivers an ad, and reset to null after it is dismissed or
     * fails to show or load, so loadAds then falls back to openIntent.
     */
    InterstitialAd mInterstitialAd;
    boolean isFailToLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A VmPolicy built with no detect options checks nothing, so this replaces any earlier VM
        // policy with an empty one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        //handle the Intent
        intent = getIntent();
        String action = intent.getAction();
        // For an ACTION_VIEW launch the post id is the "post_id" query parameter of the data URI;
        // getQueryParameter gives null when that parameter is absent.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri link = intent.getData();
            postId = link.getQueryParameter("post_id");
        }

        HelperClass.initTracker(this, "Splash Screen");

        // Started before the animations, so the ad has their whole running time to load.
        initInterstitialAds();

        imageCloud1 = (ImageView) findViewById(R.id.imageCloud1);
        imageCloud2 = (ImageView) findViewById(R.id.imageCloud2);
        imageGrassWhite = (ImageView) findViewById(R.id.imageGrassWhite);

        liSlogan = (LinearLayout) findViewById(R.id.liSlogan);
        textSlogan = (TextView) findViewById(R.id.textSlogan);

        textWriter = (TextView) findViewById(R.id.textWriter);
        // Quote and writer come from preferences, falling back to the HelperClass defaults when
        // nothing is stored.
        textSlogan.setText(SharedPreferenceClass.getString(this, HelperClass.SPLASH_LATEST_QUOTE, HelperClass.splashDefaultQuates));
        textWriter.setText(SharedPreferenceClass.getString(this, HelperClass.SPLASH_LATEST_QUOTE_WRITER, HelperClass.splashDefaultQuatesWriter));

        imageAppname = (ImageView) findViewById(R.id.imageAppname);
        imageTree = (ImageView) findViewById(R.id.imageTree);
        imageGrass = (ImageView) findViewById(R.id.imageGrass);

        leftToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        rightToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        bottomUpGrass = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up_first);
        bottomUpGrassWhite = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomUpTree = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        // The app name and slogan use plain alpha fades from 0 to 1 over 1000 ms, built in code
        // rather than loaded from anim resources.
        bottomUpAppname = new AlphaAnimation(0.0f, 1.0f);
        bottomUpAppname.setDuration(1000);
        bottomUpAppSlogan = new AlphaAnimation(0.0f, 1.0f);
        bottomUpAppSlogan.setDuration(1000);

        // The slogan fade is the first link of the chain; each listener below starts the next view
        // when the previous animation ends: slogan, grass, white grass, tree, app name, then both
        // clouds together.
        liSlogan.startAnimation(bottomUpAppSlogan);
        liSlogan.setVisibility(View.VISIBLE);

        bottomUpAppSlogan.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageGrass.startAnimation(bottomUpGrass);
                imageGrass.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomUpGrass.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageGrassWhite.startAnimation(bottomUpGrassWhite);
                imageGrassWhite.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomUpGrassWhite.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageTree.startAnimation(bottomUpTree);
                imageTree.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomUpTree.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageAppname.startAnimation(bottomUpAppname);
                imageAppname.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomUpAppname.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageCloud1.startAnimation(leftToRight);
                imageCloud1.setVisibility(View.VISIBLE);
                imageCloud2.startAnimation(rightToLeft);
                imageCloud2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Only the end of rightToLeft moves the splash on; this listener's callbacks are empty.
        leftToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rightToLeft.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a connection, loadAds either shows an ad that has already loaded or moves
                // on; without one, the next screen opens at once and isanimationComplete stays
                // false, so an ad that loads later is not shown.
                if (checkInternet()) {
                    loadAds();
                } else {
                    openIntent();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //handle the Intent
        intent = getIntent();
        action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri link = intent.getData();
            postId = link.getQueryParameter("post_id");
        }

        //Keep screen ON if app is in foreground
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String currentVersion = "";
        try {
            // On NameNotFoundException currentVersion keeps its empty starting value.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag before checking the ad, so an ad that finishes loading afterwards is shown by
     * onAdLoaded; an ad that is already here is shown now, and its dismiss or show-failure
     * callback opens the next screen.
     */
    private void loadAds() {
        isanimationComplete = true;

        if (mInterstitialAd != null) {
            mInterstitialAd.show(SplashActivity.this);
        } else
            openIntent();

    }

    /**
     * Back is ignored, so the splash always runs its sequence through to a screen change.
     */
    @Override
    public void onBackPressed() {
        //DO nothing
    }

    //open next intent
    protected void openIntent() {

        // finish() only marks the activity to close, so the startActivity calls below still run;
        // isFinishing() then returns true, which stops the ad callbacks from opening a second
        // screen.
        finish();
        // Priority order: notification flag, then message notification flag, then a deep link,
        // else MainActivity; the two flags come from preferences, not from the intent.
        if (SharedPreferenceClass.getBoolean(SplashActivity.this, HelperClass.IS_FROM_NOTIFICATION)) {
            analyticTrack();
            Intent i = new Intent(SplashActivity.this, PostDetailsActivity.class);
            startActivity(i);
        } else if (SharedPreferenceClass.getBoolean(SplashActivity.this, HelperClass.IS_FROM_NOTIFICATION_MESSAGE)) {
            Intent i = new Intent(SplashActivity.this, WhatsappMessageDetailsActivity.class);
            startActivity(i);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent i = new Intent(SplashActivity.this, PostDetailsActivity.class);
            i.setAction(HelperClass.ACTION_POST_APP_SCHEMA);
            // postId + "" turns a missing post id into the text "null" rather than a null extra.
            i.putExtra(HelperClass.KEY_POST_ID, postId + "");
            startActivity(i);
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    //Analytic tracker
    private void analyticTrack() {
        // Formats the current time with pattern MM/dd/yyyy HH:mm:ss in the default locale and time
        // zone.
        String date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
        try {
            // Any exception from sending the event is swallowed, so the call to startActivity that
            // follows still runs.
            HelperClass.sendEvent(SplashActivity.this, "Notification", "Click Notification", date + "", 1);
        } catch (Exception ex) {
        }
    }

    public void initInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.e("ADDA12", "onAdLoaded");

                // The callback is attached before any show, so a dismissal or a failure to show
                // both lead to openIntent.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Cleared so the same ad object is not shown again.
                        mInterstitialAd = null;
                        Log.e("ADDA12", "The ad was dismissed.");
                        openIntent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // When showing fails, the next screen opens as after a dismissed ad.
                        mInterstitialAd = null;
                        Log.e("ADDA12", "The ad failed to show.");
                        openIntent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        Log.e("ADDA12", "The ad was shown.");
                    }
                });
                // Shows the ad only once the animations have ended and the splash has not moved on
                // yet; loadAds shows an ad that loaded before the end.
                if (isanimationComplete && !isFinishing())
                    mInterstitialAd.show(SplashActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("ADDA12 11", loadAdError.getMessage());

                mInterstitialAd = null;
                // If the animations are still running, loadAds will find mInterstitialAd null
                // later and open the next screen itself, as it did if they have ended.
                if (isanimationComplete && !isFinishing()) {
                    openIntent();
                }
            }
        });
    }

    //Check Internet
    private boolean checkInternet() {
        // Returns the HelperClass connectivity result unchanged.
        boolean status = HelperClass.check_internet(SplashActivity.this);
        if (status) {
            return true;
        } else {
            return false;
        }
    }
}
