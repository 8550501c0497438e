/*
 * Loads ads for the screens' containers. Both native-style methods go through loadInto, which
 * creates a new AdView for the given unit id and puts it into the container only in onAdLoaded,
 * replacing anything already there. A failed load only writes a log line, so the container keeps
 * whatever it already held.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads the banner and native ads of the screens; a container shows an ad only once one has loaded.
 */
public class Ads {

    /**
     * Requests an ad with a default request into an AdView that the caller supplies.
     */
    public void loadAdaptive_banner(AdView adView, Activity activity) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void bigNative_GoolgeAd(Activity activity, FrameLayout frameLayout, String adUnitId) {
        loadInto(activity, frameLayout, adUnitId);
    }

    public void bannerNative_GoogleAd(Activity activity, FrameLayout frameLayout, String adUnitId) {
        loadInto(activity, frameLayout, adUnitId);
    }

    private void loadInto(Activity activity, FrameLayout frameLayout, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first keeps a single ad in the container even when a load is repeated.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                android.util.Log.e("Ads", "Native ad failed to load: " + loadAdError.getMessage());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
