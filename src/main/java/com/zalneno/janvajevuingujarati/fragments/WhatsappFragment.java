/*
 * Hosts a three-tab message screen (all, favourite and own messages) as nested child fragments,
 * with a sign-in overlay and a banner ad. onCreateView builds the Google sign-in client, then the
 * tabs and overlay, then the ad. A tap on the overlay checks a permission through MainActivity and
 * launches Google sign-in. onActivityResult passes the result to getProfileInformation, which
 * stores the profile in shared preferences. saveLoginData then posts that profile to the server,
 * and only a "success" reply sets the login flag and hides the overlay. The profile fields are
 * shared state: they are written before the request is queued and read later by Volley.
 */
package com.zalneno.janvajevuingujarati.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalneno.janvajevuingujarati.MainActivity;
import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.helper.Ads;
import com.zalneno.janvajevuingujarati.helper.Constant;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsappFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    public FragmentTabHost mTabHost;
    /**
     * Filled either from a sign-in result or from preferences. saveLoginData's getParams reads
     * them only when Volley encodes the body, so they must hold their values until the request has
     * been sent.
     */
    String gplus_email_id, personPhotoUrl, gplus_user_name, gpluse_id;
    RequestQueue mVolleyQueue;
    StringRequest stringRequest;
    TabWidget tabWidget;
    RelativeLayout lay_main, lay_gplus_login;
    LinearLayout lay_sign_in;
    LayoutInflater inflater;
    /**
     * The tab selected and styled first. It doubles as a child index of the TabWidget, so it must
     * match one of the numeric tags added in initTabs.
     */
    int initTabPosition = 0;
    String user_imei = "";
    private View view;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to recognise the sign-in activity's result.
     */
    private int RC_SIGN_IN = 103;
    private AdView adView;

    /**
     * Stores the section number in the arguments bundle, which survives the system re-creating the
     * fragment.
     */
    public static Fragment newInstance(int sectionNumber) {
        WhatsappFragment fragment = new WhatsappFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The queue is created here in onCreate, so it already exists when initControls, called
        // from onCreateView, may call saveLoginData.
        mVolleyQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_whatsapp, container, false);
        // Obtain the shared Tracker instance.
        HelperClass.initTracker(getActivity(), "Whatsapp Message Screen");
        // Builds the sign-in client before any click can reach signIn, which needs
        // mGoogleApiClient to be non-null.
        initGPlusLogin();
        initControls(rootView);
        initBannerAds(rootView);
        return rootView;
    }

    private void initControls(View rootView) {
        lay_gplus_login = (RelativeLayout) rootView.findViewById(R.id.lay_gplus_login);
        lay_sign_in = (LinearLayout) rootView.findViewById(R.id.lay_sign_in);
        mTabHost = (FragmentTabHost) rootView.findViewById(R.id.tabhost);
        // setup must run before any addTab. Using the child fragment manager nests the tab
        // fragments inside this fragment and places them into R.id.tabcontent.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tabcontent);
        initClick();
        initTabs();
        if (HelperClass.isWhatsappLogedIn(getActivity())) {
            lay_gplus_login.setVisibility(View.GONE);
        } else {
            lay_gplus_login.setVisibility(View.VISIBLE);
        }

        // HelperClass answers both checks. When registration is not flagged but an earlier sign-in
        // is, the stored profile is reloaded and posted again without another sign-in. A missing
        // key yields an empty string.
        if (!HelperClass.isWhatsappLogedIn(getActivity())) {
            if (HelperClass.isWhatsappAlreadyLogedIn(getActivity())) {
                gpluse_id = SharedPreferenceClass.getString(getActivity(), HelperClass.GPLUS_ID, "");
                gplus_user_name = SharedPreferenceClass.getString(getActivity(), HelperClass.GPLUS_USERNAME, "");
                gplus_email_id = SharedPreferenceClass.getString(getActivity(), HelperClass.GPLUS_EMAIL, "");
                personPhotoUrl = SharedPreferenceClass.getString(getActivity(), HelperClass.GPLUS_IMAGE_URL, "");
                saveLoginData();
            }
        }
    }

    private void initClick() {
        lay_sign_in.setOnClickListener(this);
    }

    private void initTabs() {
        // The tags "0", "1" and "2" are parsed with Integer.parseInt in onTabChanged and compared
        // with child positions, so each tag must equal its tab's index.
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(getTabIndicator(getActivity(), getResources().getString(R.string.txt_whatsapp_tab_message))), WhatsappAllMessageFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(getTabIndicator(getActivity(), getResources().getString(R.string.txt_whatsapp_tab_favorite_message))), WhatsappFavoriteMessageFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(getTabIndicator(getActivity(), getResources().getString(R.string.txt_whatsapp_tab_own_message))), WhatsappOwnMessageFragment.class, null);

        // The change listener is registered only further down, so the first tab's colour and
        // indicator are set by hand here.
        mTabHost.setCurrentTab(initTabPosition);
        tabWidget = mTabHost.findViewById(android.R.id.tabs);
        lay_main = (RelativeLayout) tabWidget.getChildAt(initTabPosition);
        // Each cell inflated from cell_whatsapp_tabs is expected to hold the title TextView at
        // child 0 and the indicator view at child 1. The casts depend on that order.
        TextView txt_tab_title = (TextView) lay_main.getChildAt(0);
        View v_indicator = lay_main.getChildAt(1);
        v_indicator.setVisibility(View.VISIBLE);
        // On API 23 and above the theme-aware getColor overload is used. Older devices fall back
        // to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            txt_tab_title.setTextColor(getResources().getColor(R.color.color_whatsapp_txt_tab_title_selected, null));
        } else {
            txt_tab_title.setTextColor(getResources().getColor(R.color.color_whatsapp_txt_tab_title_selected));
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Restyles every cell on each change. For tag "2", cell 2 gets the selected colour
                // and a visible indicator, while cells 0 and 1 are deselected with indicators
                // GONE. lay_main ends up as the last cell, and showMessage uses it as the Snackbar
                // anchor.
                for (int i = 0; i < tabWidget.getChildCount(); i++) {
                    lay_main = (RelativeLayout) tabWidget.getChildAt(i);
                    TextView txt_tab_title = (TextView) lay_main.getChildAt(0);
                    View v_indicator = lay_main.getChildAt(1);
                    if (i == Integer.parseInt(tabId)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            txt_tab_title.setTextColor(getResources().getColor(R.color.color_whatsapp_txt_tab_title_selected, null));
                        } else {
                            txt_tab_title.setTextColor(getResources().getColor(R.color.color_whatsapp_txt_tab_title_selected));
                        }
                        v_indicator.setVisibility(View.VISIBLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            txt_tab_title.setTextColor(getResources().getColor(R.color.color_whatsapp_txt_tab_title_deselected, null));
                        } else {
                            txt_tab_title.setTextColor(getResources().getColor(R.color.color_whatsapp_txt_tab_title_deselected));
                        }
                        v_indicator.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private View getTabIndicator(Context context, String title) {
        // Inflated with a null parent because the TabHost attaches the indicator view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_whatsapp_tabs, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab_title);
        tv.setText(title);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_sign_in:
                // MainActivity decides whether the phone-state permission is granted or must be
                // requested. Sign-in starts only when it returns true; otherwise this tap does
                // nothing further.
                if (((MainActivity) getActivity()).checkAndRequestPermissions(HelperClass.PERMISSION_PHONE_STATE)) {
                    startGplusLogin();
                }
                break;
        }
    }

    private boolean checkInternet() {
        if (HelperClass.check_internet(getActivity())) {
            return true;
        } else {
            return false;
        }
    }

    private void showMessage(String msg) {
        // Snackbar.make walks up from the anchor view to find a parent to attach to, so any view
        // in this layout works as the anchor.
        Snackbar snackbar = Snackbar.make(lay_main, msg, Snackbar.LENGTH_LONG);
        View snackbar_view = snackbar.getView();
        TextView snackbar_text_view = (TextView) snackbar_view.findViewById(R.id.snackbar_text);
        snackbar_text_view.setText(msg);
        // The dimension is read in pixels and cast to int, dropping any fraction, then applied
        // with COMPLEX_UNIT_PX so it is not scaled again.
        snackbar_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    private void startGplusLogin() {
        try {
            // Sign-in is launched only when HelperClass reports connectivity; otherwise the
            // no-internet message is shown.
            if (checkInternet()) {
                signIn();
            } else {
                showMessage(getResources().getString(R.string.noInternet_message));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * enableAutoManage connects and disconnects the client with the activity's lifecycle. Only one
     * auto-managed client is allowed per activity, and the null check stops this instance from
     * registering twice. onDestroy releases the registration.
     */
    public void initGPlusLogin() {
        if (mGoogleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();
            mGoogleApiClient = new GoogleApiClient.Builder(requireActivity()).enableAutoManage(getActivity(), this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result returns through onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getSignInResultFromIntent turns the returned intent into a success or failure
            // result, which getProfileInformation then checks.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            getProfileInformation(result);
        }
    }

    /**
     * Each path ends with signOut, whether the account was read, was null, failed, or threw. That
     * clears the client's signed-in account after its data has been copied into preferences.
     */
    private void getProfileInformation(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    Constant.menu_own_msg.setVisible(true);
                    // This flag is written before the server call, so it stays set even if
                    // registration fails. initControls uses it to retry registration from stored
                    // data.
                    SharedPreferenceClass.setBoolean(getActivity(), HelperClass.IS_WHATSAPP_ALREADY_LOGIN, true);
                    SharedPreferenceClass.setBoolean(getActivity(), HelperClass.IS_18_PLUS_ENABLE, false);
                    gpluse_id = acct.getId();
                    gplus_user_name = acct.getDisplayName();
                    gplus_email_id = acct.getEmail();
                    SharedPreferenceClass.setString(getActivity(), HelperClass.GPLUS_ID, gpluse_id);
                    SharedPreferenceClass.setString(getActivity(), HelperClass.GPLUS_USERNAME, gplus_user_name);
                    SharedPreferenceClass.setString(getActivity(), HelperClass.GPLUS_EMAIL, gplus_email_id);

                    // Without a photo URL, the fallback from HelperClass is saved to preferences,
                    // but the personPhotoUrl field keeps its earlier value. getParams then sends
                    // that value, or the text "null" if it was never set, since "" + null gives
                    // "null".
                    if (acct.getPhotoUrl() != null) {
                        personPhotoUrl = acct.getPhotoUrl().toString();
                        SharedPreferenceClass.setString(getActivity(), HelperClass.GPLUS_IMAGE_URL, "" + personPhotoUrl);
                    } else {
                        SharedPreferenceClass.setString(getActivity(), HelperClass.GPLUS_IMAGE_URL, "" + HelperClass.personPhotoUrl);
                    }

                    ((MainActivity) getActivity()).refreshProfileImage();

                    saveLoginData();
                } else {
                    showMessage(getResources().getString(R.string.gplus_error));
                }
                signOut();
            } else {
                signOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getResources().getString(R.string.gplus_error));
            signOut();
        }
    }

    private void saveLoginData() {
        // The progress dialog is dismissed at the end of the success path and after the error
        // message in the error path.
        HelperClass.showProgressDialog(getActivity(), "Please Wait..");
        String url_register_user = HelperClass.url_register_user;
        stringRequest = new StringRequest(Request.Method.POST, url_register_user, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Returns early when the fragment is no longer attached, because getActivity and
                // getResources cannot be used then.
                if (!isAdded()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be a JSON object with a "status" field, plus "user_id" on
                    // success. A missing key or unparseable body throws JSONException, which leads
                    // to the retry message.
                    if (jsonObject.getString("status").equals("success")) {
                        SharedPreferenceClass.setString(getActivity(), HelperClass.GPLUS_ID, "" + gpluse_id);
                        // IS_WHATSAPP_LOGIN is set only here, so the overlay stays visible on
                        // later launches until the server has accepted a registration.
                        SharedPreferenceClass.setBoolean(getActivity(), HelperClass.IS_WHATSAPP_LOGIN, true);
                        SharedPreferenceClass.setString(getActivity(), HelperClass.USER_ID, jsonObject.getString("user_id"));
                        lay_gplus_login.setVisibility(View.GONE);
                    } else {
                        showMessage(getResources().getString(R.string.please_try_again));
                    }
                } catch (JSONException e) {
                    showMessage(getResources().getString(R.string.please_try_again));
                    e.printStackTrace();
                }
                HelperClass.dismissProgressDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                showMessage(getResources().getString(R.string.please_try_again_server));
                HelperClass.dismissProgressDialog();
                try {
                    if (checkInternet()) {
                        // networkResponse is absent for timeouts and connection failures. Reading
                        // statusCode then throws, the empty catch skips it, and no analytics event
                        // is sent.
                        int errorcode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : All Message Category", "Error Code : " + errorcode, 1);
                    }
                } catch (Exception ex) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("imei", "" + user_imei);
                params.put("gplus_id", "" + gpluse_id);
                params.put("name", "" + gplus_user_name);
                params.put("gmail_id", "" + gplus_email_id);
                params.put("profile_image", "" + personPhotoUrl);
                params.put("is_new", "2");
                params.put("is_adult", "0");
                params.put("gcm_id", "");
                params.put("device", HelperClass.DEVICE);
                return params;
            }
        };
        // Turns off Volley's response cache for this request, so every registration goes to the
        // server.
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    private void initBannerAds(View view) {
        // The ad view is created only when connectivity is reported at view creation. Otherwise
        // adView stays null, and the lifecycle methods below skip it.
        if (checkInternet()) {
            FrameLayout framelayout_ads_container = view.findViewById(R.id.framelayout_ads_container);
            // Create a new ad view.
            adView = new AdView(getActivity());
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            framelayout_ads_container.addView(adView);
            Ads ads = new Ads();
            ads.loadAdaptive_banner(adView, getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad resumes after the fragment does and, in onPause, pauses before it, which keeps
        // the ad's activity inside the fragment's resumed period.
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView before the fragment is destroyed.
        if (adView != null)
            adView.destroy();
        super.onDestroy();

        // stopAutoManage removes this client's auto-manage registration from the activity, so a
        // later instance of this fragment can register its own client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

}
