/*
 * Holds one native banner ad row in the category post list and fills it from a NativeBannerAd from
 * the Facebook Audience Network SDK. The constructor finds the ad views and sets the title and
 * social-context text sizes from dimensions shifted by a caller-supplied Offset. An adapter then
 * binds a loaded ad through bindView or bindViewKeepingSize. Both write the advertiser name,
 * social context and call-to-action text, then register the row so the SDK handles clicks. Only
 * bindView also stretches the ad unit to full width.
 */
package com.zalneno.janvajevuingujarati.adapterholder;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class CategoryPostNativeAdsHolder extends RecyclerView.ViewHolder
{
    Context mContext;
    View view;
    public LinearLayout native_ad_unit;
    int tvTitle,tvCategory;
    public MediaView nativeAdIcon;
    TextView nativeAdTitle,nativeAdSocialContext,nativeAdCallToAction;

    LinearLayout ad_choices_container;
    ImageView ad_choices;

    public CategoryPostNativeAdsHolder(Context ctx, View v, int Offset)
     {
        super(v);
        mContext = ctx;
        view = v;
        native_ad_unit = (LinearLayout) v.findViewById(R.id.native_ad_unit);

        // The same Offset is added to both keys before getDimen resolves them. For example, an
        // Offset of 1 gives SIZE_CELL_TITLE + 1 and SIZE_CELL_CATEGORY + 1.
        tvTitle = HelperClass.SIZE_CELL_TITLE + Offset;
        tvCategory = HelperClass.SIZE_CELL_CATEGORY + Offset;

        nativeAdIcon = (MediaView) v.findViewById(R.id.native_ad_icon);
        nativeAdTitle = v.findViewById(R.id.native_ad_title);
        // The pixel unit means the value from getDimen is applied as-is, with no extra scaling by
        // setTextSize.
        nativeAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                HelperClass.getDimen(mContext, tvTitle));
        nativeAdSocialContext = v.findViewById(R.id.native_ad_social_context);
        nativeAdSocialContext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                HelperClass.getDimen(mContext, tvCategory));
        nativeAdCallToAction = (TextView) v.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                HelperClass.getDimen(mContext, tvCategory));

        ad_choices_container = (LinearLayout) v.findViewById(R.id.ad_choices_container);
        ad_choices = (ImageView) v.findViewById(R.id.ad_choices);

    }

    /**
     * Writes the ad texts but leaves native_ad_unit's layout params as they are. A null ad is
     * logged and the views keep the content from the holder's previous bind.
     */
    public void bindViewKeepingSize(NativeBannerAd ad) {

        if (ad == null) {
            Log.e("Tag-holder", "Ad not loaded");
        } else {
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            // The title and the call-to-action are the only views listed as clickable. The icon is
            // handed to the SDK separately, and the row itself is the container.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Runs on every bind because a recycled holder may now show a different ad than the
            // one it was last registered for.
            ad.registerViewForInteraction(view, nativeAdIcon, clickableViews);
        }
    }

    /**
     * Like bindViewKeepingSize, but first forces the ad unit to full width and content height.
     */
    public void bindView(NativeBannerAd ad) {

        if (ad == null) {
            Log.e("Tag-holder", "Ad not loaded");
        } else {
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            // Resets the unit's layout params before registration, overwriting any size the unit
            // had from its layout or an earlier row.
            setSize();
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            ad.registerViewForInteraction(view, nativeAdIcon, clickableViews);
        }
    }

    /**
     * Fresh LinearLayout.LayoutParams start with zero margins and no weight, so setting them here
     * drops any margins or weight on native_ad_unit. Only the MATCH_PARENT width and WRAP_CONTENT
     * height are kept.
     */
    private void setSize()
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        native_ad_unit.setLayoutParams(layoutParams);
    }
}
