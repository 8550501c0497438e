/* Stand-in for the Audience Network SDK (not served here): nothing is ever loaded, no fill. */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public abstract class NativeBannerAd {
    public abstract String getAdvertiserName();

    public abstract String getAdSocialContext();

    public abstract String getAdCallToAction();

    public abstract void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews);
}
