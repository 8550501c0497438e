/*
 * Keeps at most one loaded app-open ad and shows it in the activity currently in the foreground.
 * Activity callbacks keep currentActivity up to date. Each foreground start calls
 * showAdIfAvailable, which either shows the stored ad or, when none is held, starts a load and
 * returns. A freshly loaded ad therefore first appears on a later foreground start. isLoading and
 * isShowingAd prevent a second load or a second display while one is already in progress.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.SplashActivity;

/**
 * Shows an app-open ad each time the app comes to the foreground, when one has loaded. Its
 * onStart is called on ON_START through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final Application application;
    private AppOpenAd appOpenAd = null;
    private boolean isLoading = false;
    private boolean isShowingAd = false;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void onStart() {
        showAdIfAvailable();
    }

    private void showAdIfAvailable() {
        // No ad is shown over the splash screen, when there is no activity to show it in, or while
        // one is already on screen.
        if (isShowingAd || currentActivity == null || currentActivity instanceof SplashActivity) {
            return;
        }
        // Nothing is loaded yet, so a load is started for a later foreground start and nothing is
        // shown now.
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A dismissed ad cannot be shown again, so it is dropped and the next one is
                // requested at once.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed display drops the ad without reloading; the next foreground start finds
                // null and fetches a new one.
                appOpenAd = null;
                isShowingAd = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    private void fetchAd() {
        // Prevents overlapping loads when foreground starts arrive faster than a load completes.
        if (isLoading) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(application, application.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Both outcomes clear isLoading, so a later call can try again after
                        // either a success or a failure.
                        isLoading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoading = false;
                        Log.e("AppOpenManager", "App open ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the tracked one, so closing
        // an older activity after a newer one started keeps the newer reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
