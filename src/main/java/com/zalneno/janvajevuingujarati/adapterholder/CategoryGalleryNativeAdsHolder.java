/*
 * Holds one native banner ad row in the category gallery list and fills it from a NativeBannerAd
 * from the Facebook Audience Network SDK. The constructor looks up the ad views, sizes the title
 * and social-context text from dimensions chosen by a caller-supplied Offset, and exposes the
 * gallery spacing layouts. An adapter then calls bindView or bindViewKeepingSize with a loaded ad.
 * Both copy in the advertiser name, social context and call-to-action text, then register the row
 * for clicks. bindView also resets the ad unit's layout params to full width.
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

public class CategoryGalleryNativeAdsHolder extends RecyclerView.ViewHolder
{
    Context mContext;
    View view;
    public LinearLayout native_ad_unit;
    int tvTitle,tvCategory;
    public MediaView fbNativeAdIcon;
    TextView nativeAdTitle,nativeAdSocialContext,nativeAdCallToAction;

    LinearLayout ad_choices_container;
    ImageView ad_choices;
    public LinearLayout lay_image, lay_left_view, lay_right_view;

    public CategoryGalleryNativeAdsHolder(Context ctx, View v, int Offset)
     {
        super(v);
        mContext = ctx;
        view = v;
        native_ad_unit = (LinearLayout) v.findViewById(R.id.native_ad_unit);

        // Offset shifts both text-size keys by the same amount before HelperClass.getDimen
        // resolves them. For example, an Offset of 2 gives SIZE_CELL_TITLE + 2 for the title and
        // SIZE_CELL_CATEGORY + 2 for the social context.
        tvTitle = HelperClass.SIZE_CELL_TITLE + Offset;
        tvCategory = HelperClass.SIZE_CELL_CATEGORY + Offset;

        fbNativeAdIcon = (MediaView) v.findViewById(R.id.native_ad_icon);
        nativeAdTitle = v.findViewById(R.id.native_ad_title);
        // COMPLEX_UNIT_PX makes setTextSize treat the value from getDimen as raw pixels, so no
        // further density scaling is applied here.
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


        // After super(v) has run, itemView is the same View as v, so these lookups search the same
        // row as the ones above.
        lay_image = (LinearLayout) itemView.findViewById(R.id.lay_image);
        lay_left_view = (LinearLayout) itemView.findViewById(R.id.lay_left_view);
        lay_right_view = (LinearLayout) itemView.findViewById(R.id.lay_right_view);
    }

    /**
     * Fills the row without touching native_ad_unit's layout params, so the unit keeps whatever
     * size the layout or an earlier bindView gave it. A null ad is skipped without any log, unlike
     * bindView.
     */
    public void bindViewKeepingSize(NativeBannerAd ad) {

        if (ad != null) {
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            // Only the title and the call-to-action become click targets. The icon goes to the SDK
            // as its own argument, and the whole row is passed as the container view.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Registration comes after the texts are set. Holders are recycled, so each bind
            // registers the row again for whichever ad it now shows.
            ad.registerViewForInteraction(view, fbNativeAdIcon, clickableViews);
        }
    }

    /**
     * Same as bindViewKeepingSize but also stretches the ad unit to full width; a null ad is only
     * logged and the row keeps its old content.
     */
    public void bindView(NativeBannerAd ad) {

        if (ad == null) {
            Log.e("Tag-holder", "Ad not loaded");
        } else {
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            // Replaces native_ad_unit's layout params on every bind, so any size left from the
            // layout or from a previous use of this holder is overwritten.
            setSize();
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            ad.registerViewForInteraction(view, fbNativeAdIcon, clickableViews);
        }
    }

    /**
     * Builds new LinearLayout.LayoutParams with MATCH_PARENT width and WRAP_CONTENT height. New
     * params start with zero margins and no weight, so any the unit had before are dropped.
     */
    private void setSize()
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        native_ad_unit.setLayoutParams(layoutParams);
    }
}
