/*
 * Builds a home screen of category tiles, a server-driven banner and an adaptive banner ad, and
 * routes tile taps to list screens. onCreateView inflates the layout, binds and wires the tiles,
 * starts the banner ad, then posts one request for home data. The response stores a quote, sets a
 * shared ads interval, may raise an update dialog and fills the banner, whose click action depends
 * on its "type". A tile tap checks connectivity, then either loads an interstitial first or opens
 * the category at once; a failed load, a failed show or a dismissed ad each lead on to openPosts.
 * The user's choice to hide the banner persists in shared preferences, keyed by the banner's last
 * modified date.
 */
package com.zalneno.janvajevuingujarati.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zalneno.janvajevuingujarati.CategoryGalleryList;
import com.zalneno.janvajevuingujarati.CategoryPostList;
import com.zalneno.janvajevuingujarati.MainActivity;
import com.zalneno.janvajevuingujarati.PostDetailsActivity;
import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.WebViewActivity;
import com.zalneno.janvajevuingujarati.WhatsappMessageDetailsActivity;
import com.zalneno.janvajevuingujarati.helper.Ads;
import com.zalneno.janvajevuingujarati.helper.CPD;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the single click listener for all fifteen tiles, so onClick must tell them apart
 * by view id in openPosts.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Key for the section number that newInstance stores in the argument bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private View rootView;
    /**
     * View references bound once in initControls; they stay null until onCreateView has run, so
     * nothing that touches them may run earlier.
     */
    RelativeLayout lay_main, lay_banner_main;
    LinearLayout lay_latest, lay_18_plus, lay_ramuj, lay_gallery, lay_janva_jevu, lay_ajmavi_juvo, lay_talent,
            lay_adhyatmak, lay_video, lay_technology, lay_swasthy, lay_rasoi_ghar, lay_manoranjan, lay_turisam,
            lay_whatsapp, lay_banner_data, lay_banner_image, lay_banner_hide;
    TextView tv_banner_text;
    RoundedImageView img_banner;
    ImageView img_banner_hide;
    LayoutInflater inflater;
    /**
     * Server version, message and force flag from the last forceUpdate call, kept so onResume can
     * repeat the check after the user leaves for the store.
     */
    String appVersion;
    /**
     * Installed version code as a string, filled by appVersion() before the home data request is
     * sent.
     */
    private String versionCode;
    boolean isUpdateClick = false, isForceUpdate = false;
    String message = "";
    /**
     * Holds the interstitial most recently loaded by loadFullAds; a new load replaces it.
     */
    InterstitialAd mInterstitialAd;
    private AdView adView;
    RequestQueue mVolleyQueue;
    StringRequest stringRequest;
    private boolean clickable;
    /**
     * Helper that loads the adaptive banner into adView.
     */
    private Ads ads;

    public HomeFragment() {
    }

    /**
     * Stores the section number in the arguments so it survives the fragment being recreated by
     * the system.
     */
    public static Fragment newInstance(int sectionNumber) {
        Fragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflater from the activity's system service, kept in a field; onCreateView uses the
        // inflater it is passed instead.
        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_home, container, false);

        // Ads must exist before initBannerAds uses it below.
        ads = new Ads();

        HelperClass.initTracker(getActivity(), "Home Screen");

        // Queue is per view creation; loadLatestBanner adds its request to it.
        mVolleyQueue = Volley.newRequestQueue(getActivity());
        // versionCode must be read before the home data response arrives, because forceUpdate
        // compares against it.
        appVersion();

        // Views are bound before initClick and the banner code, which dereference them.
        initControls(rootView);

        initClick();

        initBannerAds(rootView);

        System.gc();
        // Sends the home data request last, once every banner view it will fill is bound.
        initLatestBanner();

        return rootView;
    }

    /**
     * Looks up every tile and banner view by id in the inflated layout; the ids must exist in
     * content_home or later calls fail on null.
     */
    private void initControls(View rootView) {
        lay_main = rootView.findViewById(R.id.lay_main);

        lay_latest = rootView.findViewById(R.id.lay_latest);
        lay_18_plus = rootView.findViewById(R.id.lay_18_plus);
        lay_ramuj = rootView.findViewById(R.id.lay_ramuj);
        lay_gallery = rootView.findViewById(R.id.lay_gallery);
        lay_janva_jevu = rootView.findViewById(R.id.lay_janva_jevu);
        lay_ajmavi_juvo = rootView.findViewById(R.id.lay_ajmavi_juvo);
        lay_talent = rootView.findViewById(R.id.lay_talent);
        lay_adhyatmak = rootView.findViewById(R.id.lay_adhyatmak);
        lay_video = rootView.findViewById(R.id.lay_video);
        lay_technology = rootView.findViewById(R.id.lay_technology);
        lay_swasthy = rootView.findViewById(R.id.lay_swasthy);
        lay_rasoi_ghar = rootView.findViewById(R.id.lay_rasoi_ghar);
        lay_manoranjan = rootView.findViewById(R.id.lay_manoranjan);
        lay_turisam = rootView.findViewById(R.id.lay_turisam);
        lay_whatsapp = rootView.findViewById(R.id.lay_whatsapp);

        lay_banner_main = rootView.findViewById(R.id.lay_banner_main);
        lay_banner_data = rootView.findViewById(R.id.lay_banner_data);
        lay_banner_hide = rootView.findViewById(R.id.lay_banner_hide);
        lay_banner_image = rootView.findViewById(R.id.lay_banner_image);
        img_banner = rootView.findViewById(R.id.img_banner);
        img_banner_hide = rootView.findViewById(R.id.img_banner_hide);
        tv_banner_text = rootView.findViewById(R.id.tv_banner_text);
    }

    /**
     * Registers this fragment on each tile; lay_main and the banner views get their own listeners
     * elsewhere.
     */
    private void initClick() {
        lay_latest.setOnClickListener(this);
        lay_18_plus.setOnClickListener(this);
        lay_ramuj.setOnClickListener(this);
        lay_gallery.setOnClickListener(this);
        lay_janva_jevu.setOnClickListener(this);
        lay_ajmavi_juvo.setOnClickListener(this);
        lay_talent.setOnClickListener(this);
        lay_adhyatmak.setOnClickListener(this);
        lay_video.setOnClickListener(this);
        lay_technology.setOnClickListener(this);
        lay_swasthy.setOnClickListener(this);
        lay_rasoi_ghar.setOnClickListener(this);
        lay_manoranjan.setOnClickListener(this);
        lay_turisam.setOnClickListener(this);
        lay_whatsapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (checkInternet()) {
            if (HelperClass.isFullAdsIntervalOver()) {
                loadFullAds(v);
            } else {
                openPosts(v);
            }
        } else {
            showMessage(this.getResources().getString(R.string.noInternet_message));
        }
    }

    /**
     * Wraps HelperClass.check_internet for the current activity.
     */
    private boolean checkInternet() {
        if (HelperClass.check_internet(getActivity()))
            return true;
        else
            return false;
    }

    /**
     * Snackbar anchored to lay_main, with its text view resized to the _12sdp dimension;
     * getDimension returns pixels, hence COMPLEX_UNIT_PX.
     */
    private void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(lay_main, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    /**
     * Without a connection no AdView is created, so adView stays null and the lifecycle methods
     * below skip it.
     */
    private void initBannerAds(View rootView) {
        if (checkInternet()) {
            FrameLayout adContainerView = rootView.findViewById(R.id.framelayout_ads_container);
            // Created in code rather than the layout so the ad unit id can be set from resources
            // before loading.
            adView = new AdView(getActivity());
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            adContainerView.addView(adView);

            ads.loadAdaptive_banner(adView, getActivity());
        }
    }

    /**
     * Shows a progress dialog, loads one interstitial and shows it; the tapped view v is carried
     * through every callback so openPosts can still pick the right category afterwards.
     */
    private void loadFullAds(View v) {
        // The progress dialog covers the ad load. Every path below dismisses it.
        CPD.ShowDialog(requireActivity());

        // A plain request with no targeting extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(), getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;

                // The callback is set before show so failure, show and dismiss all reach it; on a
                // successful show the dialog is dismissed and the category opens only once the ad
                // is closed.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        CPD.DismissDialog();
                        openPosts(v);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        CPD.DismissDialog();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        CPD.DismissDialog();
                        openPosts(v);
                    }
                });

                if (mInterstitialAd != null && isAdded()) {
                    // show needs an attached activity, so a fragment detached while the ad
                    // loaded shows no ad.
                    mInterstitialAd.show(requireActivity());
                } else {
                    CPD.DismissDialog();
                    openPosts(v);
                }
            }

            // A failed load behaves like no ad: the category opens straight away.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                CPD.DismissDialog();
                openPosts(v);
            }
        });
    }

    /**
     * Builds an intent for the tapped tile and starts it; callers may reach here from ad callbacks
     * after the fragment is gone, hence the guard.
     */
    private void openPosts(View v) {
        if (!isAdded()) return;
        // Default target is the post list; only the gallery case replaces it with a different
        // activity.
        Intent intent = new Intent(getActivity(), CategoryPostList.class);

        // Each case puts the category title and a colour index from 0 to 13; for example lay_ramuj
        // sends its title with index 2, lay_latest sends index 0.
        switch (v.getId()) {
            case R.id.lay_ramuj:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_ramuj));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 2);
                break;
            case R.id.lay_gallery:
                intent = new Intent(getActivity(), CategoryGalleryList.class);
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_gallery));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 3);
                break;
            case R.id.lay_janva_jevu:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_janva_jevu));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 4);
                break;
            case R.id.lay_ajmavi_juvo:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_ajmavi_juvo));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 5);
                break;
            case R.id.lay_talent:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_talent));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 6);
                break;
            case R.id.lay_adhyatmak:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_adhyatmak));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 7);
                break;
            case R.id.lay_video:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_video));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 8);
                break;
            case R.id.lay_technology:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_technology));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 9);
                break;
            case R.id.lay_swasthy:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_swasthy));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 10);
                break;
            case R.id.lay_rasoi_ghar:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_rasoi_ghar));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 11);
                break;
            case R.id.lay_manoranjan:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_manoranjan));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 12);
                break;
            case R.id.lay_turisam:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_turisam));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 13);
                break;
            case R.id.lay_18_plus:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_18_plus));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 1);
                break;
            case R.id.lay_whatsapp:
                // The message tile switches the main activity's content instead of starting an
                // activity, so it sets the current fragment marker and calls MainActivity
                // directly; this requires the host to be MainActivity.
                HelperClass.CURRENT_FRAGMENT = HelperClass.FRAGMENT_WHATSAPP_MESSAGE;
                FragmentManager manager = getActivity().getSupportFragmentManager();
                ((MainActivity) getActivity()).whatsappMessages();
                break;
            case R.id.lay_latest:
                intent.putExtra(HelperClass.CURRENT_CATEGORY, this.getResources().getString(R.string.txt_latest));
                intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 0);
                break;
            default:
                break;
        }

        // The message tile already switched content in its case; starting the default intent here
        // would open the post list as well. An unknown id still starts the post list with no
        // extras.
        if (v.getId() != R.id.lay_whatsapp)
            startActivity(intent);
    }

    /**
     * Single entry point for the banner request, called from onCreateView.
     */
    private void initLatestBanner() {
        loadLatestBanner();
    }

    /**
     * Posts app_name to the home data URL; one response drives the quote, the ads interval, the
     * update check and the banner.
     */
    private void loadLatestBanner() {
        String url = HelperClass.url_home_app_data;
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "success" hides the banner.
                    if (jsonObject.getString("status").equals("success")) {

                        // The version block sits in its own try so a missing or malformed field
                        // there is ignored and the banner below is still set.
                        if (jsonObject.has("app_version")) {
                            try {
                                String onlineVersion = jsonObject.getString("app_version");

                                String quote = jsonObject.getString("quote_message");
                                String quoteWriter = jsonObject.getString("said_by");

                                String adsCount = jsonObject.getString("ads_count");

                                // The quote is saved with "- " prefixed to the writer, ready for
                                // display elsewhere.
                                SharedPreferenceClass.setString(getActivity(), HelperClass.SPLASH_LATEST_QUOTE, "" + quote);
                                SharedPreferenceClass.setString(getActivity(), HelperClass.SPLASH_LATEST_QUOTE_WRITER, "- " + quoteWriter);

                                // Replaces the shared interval with the server value; a
                                // non-numeric count throws and skips the rest of this block,
                                // including the update check.
                                HelperClass.FULL_SCREEN_ADS_INTERVAL = Integer.parseInt(adsCount);
                                boolean isForceUpdate = jsonObject.getBoolean("is_major");
                                String message = jsonObject.getString("text");
                                // Example: server "45" with installed code "44" opens the update
                                // dialog, non-cancellable when is_major is true.
                                forceUpdate(onlineVersion, message, isForceUpdate);
                            } catch (Exception e) {
                            }
                        }

                        // Only the first entry of "data" is used; an empty or missing array throws
                        // JSONException and the banner is hidden.
                        JSONObject jsonObjectLatestBanner = jsonObject.getJSONArray("data").getJSONObject(0);
                        setLatestBannerData(jsonObjectLatestBanner);
                    } else {
                        hideShowLatestBanner(false);
                    }
                } catch (JSONException e) {
                    hideShowLatestBanner(false);
                }
            }
        }, new Response.ErrorListener() {
            // Any network failure hides the banner first; the analytics event is sent only when a
            // connection exists.
            @Override
            public void onErrorResponse(VolleyError error) {
                hideShowLatestBanner(false);

                try {
                    if (checkInternet()) {
                        // When no HTTP response arrived, networkResponse is null, the dereference
                        // throws and the catch skips the event.
                        int status = error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : Latest Banner", "Error Code : " + status, 1);
                    }
                } catch (Exception ignored) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_name", getActivity().getResources().getString(R.string.app_name));
                return params;
            }
        };
        // Caching is off and the retry policy allows 30 seconds with zero retries and a backoff
        // multiplier of 1.0, so each load makes a single fresh attempt.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Decides whether the banner shows. If the user has not hidden it, it shows and its date is
     * stored. If hidden, it stays hidden only while the server date matches the stored one, so a
     * newer banner reappears.
     */
    private void setLatestBannerData(JSONObject jsonObject) {
        try {
            String lastModifiedDate = jsonObject.getString("last_modified_date");

            // The hide button captures this banner's date so a later "hide" records which banner
            // was dismissed.
            img_banner_hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHideLatestBannerDialog(lastModifiedDate);
                }
            });

            // Defaults to visible when no choice has been saved.
            boolean bannerVisibility = SharedPreferenceClass.getBoolean(getActivity(), HelperClass.LATEST_BANNER_VISIBILITY, true);
            if (bannerVisibility) {
                SharedPreferenceClass.setString(getActivity(), HelperClass.LATEST_BANNER_LAST_MODIFIED_DATE, lastModifiedDate);
                setBannerData(jsonObject);
                hideShowLatestBanner(true);
            } else {
                // Example: stored date equals the server date, so the banner stays hidden; if the
                // server sends a different date, it is filled and shown although the visibility
                // flag is still false.
                String lastModifiedDateInPref = SharedPreferenceClass.getString(getActivity(), HelperClass.LATEST_BANNER_LAST_MODIFIED_DATE, "");
                if (lastModifiedDateInPref.equals(lastModifiedDate)) {
                    hideShowLatestBanner(false);
                } else {
                    setBannerData(jsonObject);
                    hideShowLatestBanner(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-cancellable confirm dialog; the positive button keeps the banner, the negative button
     * hides it.
     */
    private void showHideLatestBannerDialog(String lastModifiedDate) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setMessage(getActivity().getResources().getString(R.string.alert_latest_banner_hide)).setCancelable(false)
                .setPositiveButton(getActivity().getResources().getString(R.string.alert_latest_banner_hide_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeping the banner only sets the flag true; the current view is left as
                        // it is.
                        SharedPreferenceClass.setBoolean(getActivity(), HelperClass.LATEST_BANNER_VISIBILITY, true);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getActivity().getResources().getString(R.string.alert_latest_banner_hide_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the date along with the false flag so setLatestBannerData can later
                // compare it and show a newer banner.
                SharedPreferenceClass.setString(getActivity(), HelperClass.LATEST_BANNER_LAST_MODIFIED_DATE, lastModifiedDate);
                SharedPreferenceClass.setBoolean(getActivity(), HelperClass.LATEST_BANNER_VISIBILITY, false);
                hideShowLatestBanner(false);
            }
        });
        android.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Fills colours and text, then attaches a click action chosen by "type"; an unknown type gets
     * colours and text but no click listener.
     */
    private void setBannerData(JSONObject sData) {
        try {
            String color_1 = sData.getString("banner_color");
            String color_2 = sData.getString("text_color");
            String type = sData.getString("type");
            // Both flags are parsed from strings; any non-zero value is true, and a non-numeric
            // one throws, skipping the whole setup below.
            boolean isClickable = isClickable(Integer.parseInt(sData.getString("is_clickable")));
            boolean load_inside = isLoadInside(Integer.parseInt(sData.getString("redirection")));
            String text = sData.getString("banner_text");

            // Color.parseColor throws on an unrecognised colour string, which the outer catch
            // swallows, leaving the rest of the banner unset.
            lay_banner_data.setBackgroundColor(Color.parseColor(color_1));
            tv_banner_text.setTextColor(Color.parseColor(color_2));
            tv_banner_text.setText(text);

            // For "whatsappMessage" the text is URL-decoded as UTF-8 and replaces the raw text set
            // above.
            if (type.equals("whatsappMessage")) {
                String post_id = sData.getString("post_id");
                String text1 = sData.getString("banner_text");
                text1 = URLDecoder.decode(text1, "UTF-8");
                tv_banner_text.setText(text1);

                // Each listener captures isClickable at fill time; when it is false the banner
                // still shows but taps do nothing.
                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable) {
                            Intent intent = new Intent(getActivity(), WhatsappMessageDetailsActivity.class);
                            intent.setAction(HelperClass.ACTION_WP_MESSAGE_ALL);
                            intent.putExtra(HelperClass.CURRENT_POST_ID, post_id);
                            intent.putExtra(HelperClass.CURRENT_POST_POSITION, 0);
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } else if (type.equals("post")) {
                // The image row is made visible only for the "post" and "image" types.
                lay_banner_image.setVisibility(View.VISIBLE);

                String image_url = sData.getString("image_url");
                Glide.with(getActivity()).load(image_url).into(img_banner);

                String post_id = sData.getString("post_id");
                String category = sData.getString("category");
                String banner_text = sData.getString("banner_text");

                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable) {
                            Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                            intent.setAction(HelperClass.ACTION_LATEST_BANNER_CLICK);
                            intent.putExtra(HelperClass.CURRENT_POST_ID, post_id);
                            intent.putExtra(HelperClass.CURRENT_CATEGORY, category);
                            intent.putExtra(HelperClass.CURRENT_POST_TITLE, banner_text);
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } else if (type.equals("link")) {
                // Fields are read at tap time from the captured JSON, so a missing "link" only
                // cancels that tap.
                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable) {
                            try {
                                String banner_text = sData.getString("banner_text");
                                String link = sData.getString("link");

                                // A redirection value of 0 opens the link in WebViewActivity,
                                // which needs a connection; any other value hands it to an
                                // external ACTION_VIEW handler.
                                if (!load_inside) {
                                    if (HelperClass.check_internet(getActivity())) {
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("link_title", banner_text);
                                        intent.putExtra("link_url", link);
                                        getActivity().startActivity(intent);
                                    } else {
                                        showMessage(HomeFragment.this.getResources().getString(R.string.noInternet_message));
                                    }
                                } else {
                                    // With no matching handler startActivity throws, which the
                                    // surrounding catch ignores.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(browserIntent);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            } else if (type.equals("rate")) {
                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable)
                            HelperClass.rateApp(getActivity());
                    }
                });
            } else if (type.equals("share")) {
                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable)
                            HelperClass.shareApp(getActivity(), HomeFragment.this.getResources().getString(R.string.txt_share_text));
                    }
                });
            } else if (type.equals("quotes")) {
                // The "quotes" and "inPurchase" types both share the banner's current text.
                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable)
                            HelperClass.shareApp(getActivity(), tv_banner_text.getText().toString());
                    }
                });
            } else if (type.equals("inPurchase")) {
                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable)
                            HelperClass.shareApp(getActivity(), tv_banner_text.getText().toString());
                    }
                });
            } else if (type.equals("image")) {
                // For "image" the shared text is the banner text, a blank line, the image URL and
                // a trailing newline.
                lay_banner_image.setVisibility(View.VISIBLE);
                String image_url = sData.getString("image_url");
                Glide.with(getActivity()).load(image_url).into(img_banner);

                lay_banner_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickable)
                            HelperClass.shareApp(getActivity(), tv_banner_text.getText().toString() + "\n\n" + image_url + "\n");
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Toggles only the outer container; GONE also frees its layout space.
     */
    private void hideShowLatestBanner(boolean flag) {
        if (flag) {
            lay_banner_main.setVisibility(View.VISIBLE);
        } else {
            lay_banner_main.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the arguments for onResume, then compares versions as floats; example: "1.5" against
     * "1" opens a dialog, "1" against "1" does nothing.
     */
    public void forceUpdate(String appVersion, String message, boolean isForceUpdate) {
        this.appVersion = appVersion;
        this.isForceUpdate = isForceUpdate;
        this.message = message;

        if (Float.valueOf(appVersion) > Float.valueOf(versionCode)) {
            if (isForceUpdate) {
                openUpdateDialog(message, true);
            } else {
                openUpdateDialog(message, false);
            }
        }
    }

    /**
     * Non-cancellable dialog with update and exit buttons; the update button sends the user to the
     * store page via rateApp.
     */
    public void openUpdateDialog(String message, boolean isForceUpdate) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setCancelable(false);
        alert.setTitle(this.getResources().getString(R.string.new_update));
        alert.setMessage(message);
        alert.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Marks that the user left for the store so onResume re-runs forceUpdate and the
                // dialog returns if the version is still older.
                isUpdateClick = true;
                HelperClass.rateApp(getActivity());
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // For a forced update, exit ends the process; for an optional one it only closes
                // the dialog.
                if (isForceUpdate) {
                    System.exit(0);
                    HelperClass.killApp = true;
                }
            }
        });
        android.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Reads the installed versionCode as a string; if the package lookup fails, versionCode keeps
     * its previous value.
     */
    private void appVersion() {
        try {
            versionCode = "" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the update check once after the user returns from the store, and resumes the banner
     * ad if one was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isUpdateClick) {
            isUpdateClick = false;
            forceUpdate(appVersion, message, isForceUpdate);
        }

        if (adView != null)
            adView.resume();
    }

    /**
     * Pauses the banner ad before the fragment pauses.
     */
    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    /**
     * Releases the banner ad before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    /**
     * Maps the server's is_clickable value: 0 is false, anything else true.
     */
    public boolean isClickable(int position) {
        return position != 0;
    }

    /**
     * Maps the server's redirection value with the same rule: 0 is false, anything else true.
     */
    public boolean isLoadInside(int position) {
        return position != 0;
    }

}
