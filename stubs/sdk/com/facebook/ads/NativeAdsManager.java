/* Stand-in for the Audience Network SDK (not served here): nothing is ever loaded, no fill. */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int adsCount) {
    }

    public void loadAds() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setListener(Listener listener) {
    }
}
