/*
 * Shows a scrolling list of posts for one category, or for the latest posts when no category
 * colour is given, with banner, native and interstitial ads mixed in. onCreate reads the category
 * from the launching intent, binds views, starts ad loading and calls loadPosts; after that,
 * scrolling through the inner adapter calls loadMorePosts one page at a time. Both loaders parse
 * the same JSON post fields into the shared SavedCategoryData list and into the adapter's own
 * list, which also holds ad markers and a null loading row. For the 18+ category, Google sign-in,
 * server registration and a server-side adult flag decide whether the content panel is shown.
 */
package com.zalneno.janvajevuingujarati;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zalneno.janvajevuingujarati.adapter.OnLoadMoreListener;
import com.zalneno.janvajevuingujarati.adapterholder.CategoryPostListHolders;
import com.zalneno.janvajevuingujarati.adapterholder.CategoryPostNativeAdsHolder;
import com.zalneno.janvajevuingujarati.adapterholder.LoadingViewHolder;
import com.zalneno.janvajevuingujarati.getset.CategoryPostListGetSet;
import com.zalneno.janvajevuingujarati.helper.Ads;
import com.zalneno.janvajevuingujarati.helper.CPD;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.ItemDecorationAlbumColumns;
import com.zalneno.janvajevuingujarati.helper.SavedCategoryData;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the post list, its paging state, the ad flow in front of post details and the
 * sign-in flow that the 18+ category needs.
 */
public class CategoryPostList extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onRequestPermissionsResult matches to find the answer to its own
     * permission request.
     */
    private final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 145;

    Toolbar toolbar;
    RecyclerView mRecyclerView;
    LinearLayout nested_scrollview;
    ImageView img_action_back, lay_post_first;

    RelativeLayout lay_18_plus_enable;
    MenuItem action_adult;
    Button btn_18_plus_enable;

    LinearLayout lay_sign_in, lay_progress, toolbar_lay_main;
    RelativeLayout lay_gplus_login, lay_no_internet, lay_timeout;
    TextView tv_post_first;
    /**
     * Title of the shown category; it defaults to the "latest" string, and comparing it with the
     * 18+ string turns the sign-in and adult features on or off.
     */
    String currentCategory = "";
    TextView tv_title;
    CollapsingToolbarLayout toolbar_layout;
    /**
     * Index into HelperClass's light and dark colour arrays; 0 also means "latest", which selects
     * the latest-posts URL and leaves the category parameter out of requests.
     */
    int currentCategoryColor = 0;
    /**
     * Created in onCreate once the RecyclerView has a layout manager, and set on the view only
     * after the first page loads.
     */
    CategoryPostListAdapter adapter = null;
    /**
     * Backing list that the adapter holds by reference, so changes here show after a notify call.
     * It holds the posts after the first one, a marker item at each ad slot, and a null while a
     * page is loading.
     */
    ArrayList<CategoryPostListGetSet> mCategoryPostListGetSetsCurrent = new ArrayList<>();
    AppBarLayout app_bar;
    /**
     * Page number sent to the server; loadPosts resets it to 0 and the load-more listener adds one
     * to it before each extra request.
     */
    int page = 0;
    /**
     * The user_id value comes from preferences in onCreate and from the server after registration;
     * it is sent with every post request. The gplus fields are filled from the Google account or
     * from stored preferences before saveLoginData sends them.
     */
    String user_imei = "", user_id = "0", gpluse_id, gplus_user_name, gplus_email_id, personPhotoUrl, user_emailid = "demo@mail.example";
    Ads ads;
    /**
     * Makes the "no more data" message appear once per activity, even if later pages also come
     * back without success.
     */
    boolean hasMoreDataCalled = false;
    /**
     * "1" or "0", set by enable18Plus just before its request and read by that request's
     * getParams.
     */
    String adultValue = "0";
    /**
     * Extra font size from preferences, added to the base title size in the adapter and passed to
     * the native ad holder.
     */
    int fontSize = 0;

    private boolean isLoading;
    private int lastVisibleItem, totalItemCount, visibleThreshold = 5;
    private OnLoadMoreListener mOnLoadMoreListener;

    // Ads Display
    String adsCurrentCat = currentCategory, adsPostId = "0",
            adsPostTitle = "", adsPostLikes = "", adsUserLiked = "0";
    int adsPosition = 0, adsCategoryColor = 0;

    // ADS
    private NativeAdsManager mAds;
    /**
     * Banner at the bottom of the screen, created only when there was a connection in onCreate, so
     * onPause, onResume and onDestroy check it for null.
     */
    private AdView adView;
    InterstitialAd mInterstitialAd;

    // For No Internet
    StringRequest stringRequest;
    /**
     * One Volley queue per activity, created in onCreate, that carries every request here. The
     * shared stringRequest field is replaced by each new request.
     */
    RequestQueue mVolleyQueue;

    /**
     * Built only in initGPlusLogin, which runs only for the 18+ category, so every use sits behind
     * that same category check.
     */
    private GoogleApiClient mGoogleApiClient;

    private String TAG = "TAG---";

    /**
     * Request code that onActivityResult uses to pick out the sign-in result.
     */
    private int RC_SIGN_IN = 103;

    private View view;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_post_list);
        ads = new Ads();
        // Sets a VM policy built with no detections, which replaces any earlier VM-level
        // StrictMode checks with none.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        currentCategory = getResources().getString(R.string.txt_latest);
        currentCategoryColor = 0;
        Intent intent = getIntent();
        // Without the category extra, the screen keeps the "latest" title and colour index 0.
        if (intent.hasExtra(HelperClass.CURRENT_CATEGORY)) {
            currentCategory = intent.getStringExtra(HelperClass.CURRENT_CATEGORY);
            currentCategoryColor = intent.getIntExtra(HelperClass.CURRENT_CATEGORY_COLOR, 0);
        }

        // The sign-in client must exist before initControls, because hideShowGPlusLogin may start
        // registration, and before the sign-in button can call signIn.
        if (currentCategory.equals(getResources().getString(R.string.txt_18_plus))) {
            initGPlusLogin();
        }

        // currentCategoryColor is used directly as an array index, so an extra outside the colour
        // arrays' range would throw here.
        HelperClass.setStatusBarColor(this, HelperClass.category_color_dark[currentCategoryColor]);

        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        lay_progress = (LinearLayout) findViewById(R.id.lay_progress);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_lay_main = (LinearLayout) toolbar.findViewById(R.id.toolbar_lay_main);
        tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        img_action_back = (ImageView) toolbar.findViewById(R.id.img_action_back);
        img_action_back.setOnClickListener(this);

        toolbar_layout.setContentScrimColor(ContextCompat.getColor(CategoryPostList.this, HelperClass.category_color_light[currentCategoryColor]));
        tv_title.setText("" + currentCategory);
        setSupportActionBar(toolbar);

        mVolleyQueue = Volley.newRequestQueue(this);

        HelperClass.initTracker(CategoryPostList.this, "Category Post List Screen");
        // Analytics failures are swallowed so that tracking can never stop the screen from
        // opening.
        try {
            HelperClass.sendEvent(CategoryPostList.this, "Category", currentCategory, "Category", 1);
        } catch (Exception exception) {

        }
        // Binds the rest of the views; every visibility helper called below depends on the fields
        // set here.
        initControls();

        initBannerAds();
        user_id = SharedPreferenceClass.getString(CategoryPostList.this, HelperClass.USER_ID, "0");

        // The layout manager must be set before the adapter is built, because the adapter
        // constructor reads it to attach its scroll listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CategoryPostList.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen.recent_photos_list_spacing), 1));

        // Load Facebook ads
        LoadFacebookAds();

        adapter = new CategoryPostListAdapter(CategoryPostList.this, mCategoryPostListGetSetsCurrent, mAds);

        // The list and app bar stay hidden behind the progress view until the first page succeeds
        // and loadPosts shows them.
        hideShowData(false);
        hideShowProgress(true);
        lay_timeout.setVisibility(View.GONE);
        if (checkInternet()) {
            loadPosts();
        } else {
            // With no connection, the timeout panel is shown here, and initControls has already
            // shown the no-internet panel. Tapping either one retries.
            lay_timeout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the font size setting, binds the sign-in, 18+, list and error views, sets the
     * visibility of the sign-in and network panels, and routes taps to onClick. It must run before
     * any method that touches these fields.
     */
    private void initControls() {
        fontSize = SharedPreferenceClass.getInteger(CategoryPostList.this, HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
        lay_gplus_login = (RelativeLayout) findViewById(R.id.lay_gplus_login);
        lay_sign_in = (LinearLayout) findViewById(R.id.lay_sign_in);
        lay_18_plus_enable = (RelativeLayout) findViewById(R.id.lay_18_plus_enable);
        btn_18_plus_enable = (Button) findViewById(R.id.btn_18_plus_enable);

        hideShowGPlusLogin();

        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        nested_scrollview = (LinearLayout) findViewById(R.id.nested_scrollview);
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_category_list);
        lay_post_first = (ImageView) findViewById(R.id.lay_post_first);
        tv_post_first = (TextView) findViewById(R.id.tv_post_first);

        lay_post_first.setOnClickListener(this);

        lay_no_internet = (RelativeLayout) findViewById(R.id.lay_no_internet);
        lay_timeout = (RelativeLayout) findViewById(R.id.lay_timeout);

        showInternetScreen();

        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);
        lay_sign_in.setOnClickListener(this);
        btn_18_plus_enable.setOnClickListener(this);

    }

    /**
     * Shows the sign-in panel for the 18+ category only when the user is not logged in. A user who
     * signed in before but is not marked as logged in is registered again from the stored account
     * values. A logged-in user sees the enable panel only while the 18+ preference is off.
     */
    private void hideShowGPlusLogin() {
        if (currentCategory.equals(getResources().getString(R.string.txt_18_plus))) {

            if (HelperClass.isWhatsappLogedIn(CategoryPostList.this)) {
                lay_gplus_login.setVisibility(View.GONE);
            } else {
                lay_gplus_login.setVisibility(View.VISIBLE);
            }

            if (!HelperClass.isWhatsappLogedIn(CategoryPostList.this)) {
                if (HelperClass.isWhatsappAlreadyLogedIn(CategoryPostList.this)) {
                    gpluse_id = SharedPreferenceClass.getString(CategoryPostList.this, HelperClass.GPLUS_ID, "");
                    gplus_user_name = SharedPreferenceClass.getString(CategoryPostList.this, HelperClass.GPLUS_USERNAME, "");
                    gplus_email_id = SharedPreferenceClass.getString(CategoryPostList.this, HelperClass.GPLUS_EMAIL, "");
                    saveLoginData();
                }
            } else {
                if (SharedPreferenceClass.getBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE)) {
                    lay_18_plus_enable.setVisibility(View.GONE);
                } else {
                    lay_18_plus_enable.setVisibility(View.VISIBLE);
                }
            }

        } else {
            lay_gplus_login.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the no-internet panel to match the current connection, and always hides the
     * timeout panel so the two never show together.
     */
    private void showInternetScreen() {
        if (checkInternet()) {
            lay_no_internet.setVisibility(View.GONE);
        } else {
            lay_no_internet.setVisibility(View.VISIBLE);
        }
        lay_timeout.setVisibility(View.GONE);
    }

    /**
     * Returns what HelperClass.check_internet reports for this context.
     */
    private boolean checkInternet() {
        if (HelperClass.check_internet(CategoryPostList.this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * true shows the app bar and list and hides the no-internet panel; false hides the app bar and
     * list but leaves the error panels as they are.
     */
    private void hideShowData(Boolean aBoolean) {
        if (aBoolean) {
            app_bar.setVisibility(View.VISIBLE);
            nested_scrollview.setVisibility(View.VISIBLE);
            lay_no_internet.setVisibility(View.GONE);
        } else {
            app_bar.setVisibility(View.GONE);
            nested_scrollview.setVisibility(View.GONE);
        }
    }

    private void hideShowProgress(Boolean aBoolean) {
        if (aBoolean) {
            lay_progress.setVisibility(View.VISIBLE);
        } else {
            lay_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Asks Facebook for up to HelperClass.FACEBOOK_ADS_LOAD_LIMIT native ads at once; the adapter
     * reads them later through isLoaded or a listener.
     */
    public void LoadFacebookAds() {
        String fb_id = getResources().getString(R.string.facebook_native_id);
        mAds = new NativeAdsManager(CategoryPostList.this, fb_id, HelperClass.FACEBOOK_ADS_LOAD_LIMIT);

        mAds.loadAds();
    }

    /**
     * Single handler for the back button, the retry panels, the header post, sign-in and 18+
     * enable taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_action_back:
                onBackPressed();
                break;
            case R.id.lay_no_internet:
                // A tap on the no-internet panel retries only when a connection is back; otherwise
                // nothing happens.
                if (checkInternet()) {
                    loadPosts();
                }
                break;
            case R.id.lay_timeout:
                if (checkInternet()) {
                    lay_timeout.setVisibility(View.GONE);
                    hideShowProgress(true);
                    // Retries whatever failed: a page above 0 means a load-more request timed out,
                    // so that same page is asked for again, and page 0 reloads from the start.
                    if (page > 0) {
                        loadMorePosts(page);
                    } else {
                        loadPosts();
                    }
                } else {
                    showInternetScreen();
                }
                break;
            // The header post is item 0 of SavedCategoryData, which is filled only after a
            // successful loadPosts. It opens with position 0, either through an interstitial or
            // directly, depending on the ad interval check.
            case R.id.lay_post_first:
                if (checkInternet()) {
                    String currentCategory1 = "" + currentCategory;
                    String post_id = "" + SavedCategoryData.mCategoryPostListGetSets.get(0).getPost_id();
                    String post_title = "" + SavedCategoryData.mCategoryPostListGetSets.get(0).getPost_title();
                    String post_likes = SavedCategoryData.mCategoryPostListGetSets.get(0).getPost_likes();
                    String post_user_liked = SavedCategoryData.mCategoryPostListGetSets.get(0).getUser_liked();
                    if (HelperClass.isFullAdsIntervalOver()) {
                        loadFullAds(currentCategory1, 0, post_id, post_title, post_likes, post_user_liked, currentCategoryColor);
                    } else {
                        openPostDetail(currentCategory1, 0, post_id, post_title, post_likes, post_user_liked, currentCategoryColor);
                    }
                } else {
                    showMessage(getResources().getString(R.string.noInternet_message));
                }

                break;
            case R.id.lay_sign_in:
                // Sign-in starts only when checkAndRequestPermissions returns true; when it asks
                // for permissions instead, the user taps again after answering.
                if (checkAndRequestPermissions()) {
                    startGplusLogin();
                }
                break;
            case R.id.btn_18_plus_enable:

                // The confirmation dialog appears until the user agrees once; after that the
                // enable request is sent directly.
                if (!SharedPreferenceClass.getBoolean(CategoryPostList.this, HelperClass.IS_ONCE_OPEN_18_PLUS_CONFIRM_DIALOG, false)) {
                    showConfirmationDialog();
                } else {
                    enable18Plus(true);
                }

                break;
        }
    }

    /**
     * Adds the 18+ toggle menu only for the 18+ category and keeps its item in action_adult, which
     * enable18Plus later updates. Returning false for other categories means no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentCategory.equals(getResources().getString(R.string.txt_18_plus))) {

            getMenuInflater().inflate(R.menu.category_18_plus_enable, menu);

            action_adult = menu.findItem(R.id.action_18_plus);

            // The icon follows the stored preference: "hide" when adult content is enabled, "show"
            // when it is not.
            if (SharedPreferenceClass.getBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE)) {
                action_adult.setIcon(R.drawable.ic_18_plus_hide);
            } else {
                action_adult.setIcon(R.drawable.ic_18_plus_show);
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toggle asks the server for the opposite of the stored flag, and does nothing when
        // offline.
        if (id == R.id.action_18_plus) {
            if (checkInternet()) {
                if (SharedPreferenceClass.getBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE)) {
                    enable18Plus(false);
                } else {
                    enable18Plus(true);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the wanted adult setting to the server with the stored USER_ID as gplus_id. The
     * preference, the menu icon and the enable panel follow the server's is_adult reply, not the
     * requested value. The progress dialog is dismissed on success, on a non-success status and on
     * parse errors.
     */
    private void enable18Plus(boolean showEnable) {
        if (showEnable) {
            adultValue = "1";
        } else {
            adultValue = "0";
        }
        HelperClass.showProgressDialog(CategoryPostList.this, "Please Wait..");
        String URL = HelperClass.url_enable_adult;
        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply whose status is not "success" changes nothing, and the flag
                            // keeps its old value.
                            if (jsonObject.getString("status").equals("success")) {
                                if (jsonObject.getString("is_adult").equals("1")) {
                                    SharedPreferenceClass.setBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE, true);
                                    action_adult.setIcon(R.drawable.ic_18_plus_hide);
                                    lay_18_plus_enable.setVisibility(View.GONE);
                                } else {
                                    SharedPreferenceClass.setBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE, false);
                                    action_adult.setIcon(R.drawable.ic_18_plus_show);
                                    lay_18_plus_enable.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HelperClass.dismissProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        HelperClass.dismissProgressDialog();

                        try {
                            if (checkInternet()) {
                                // networkResponse is null when no HTTP reply arrived, for example
                                // on a timeout. The resulting exception is caught so that only
                                // real status codes are reported.
                                int errorCode = error.networkResponse.statusCode;
                                HelperClass.sendEvent(CategoryPostList.this, "Error", "A Response Error : Enable 18 Plus", "Error Code : " + errorCode, 1);
                            }
                        } catch (Exception exception) {

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parames = new HashMap<>();
                parames.put("gplus_id", "" + SharedPreferenceClass.getString(CategoryPostList.this, HelperClass.USER_ID, "0"));
                parames.put("is_adult", adultValue);
                return parames;
            }
        };

        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Uncancelable dialog: agreeing stores the one-time confirmation flag and then sends the
     * enable request, while disagreeing only closes the dialog.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CategoryPostList.this);
        builder.setTitle(getResources().getString(R.string.txt_18_plus_confirm_title));
        builder.setMessage(getResources().getString(R.string.txt_18_plus_confirm_desc))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.txt_18_plus_agree), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferenceClass.setBoolean(CategoryPostList.this, HelperClass.IS_ONCE_OPEN_18_PLUS_CONFIRM_DIALOG, true);
                        enable18Plus(true);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.txt_18_plus_disagree), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Loads page 0 and rebuilds both lists. Every post goes into SavedCategoryData, but the first
     * one becomes the header image and title and is left out of the adapter list. After the first
     * success the adapter is set on the RecyclerView and its load-more hook is connected. A JSON
     * error or network failure shows the timeout panel, or the no-internet panel when offline.
     */
    private void loadPosts() {
        hideShowProgress(true);
        String packageName = getPackageName();
        // Resetting the page here makes getParams send 0, and later load-more calls count up from
        // it.
        page = 0;
        String URL = HelperClass.url_get_post_latest;
        // Colour index 0 is the "latest" feed; any other index uses the category URL, and
        // getParams adds the category name.
        if (currentCategoryColor == 0) {
            URL = HelperClass.url_get_post_latest;
        } else {
            URL = HelperClass.url_get_post_category;
        }
        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);

                            if (jsonobject.getString("status").equals("success")) {
                                SavedCategoryData.mCategoryPostListGetSets.clear();
                                mCategoryPostListGetSetsCurrent.clear();
                                JSONArray jsonArray = jsonobject.getJSONArray("data");
                                // The shared list is replaced by a new one, so other screens that
                                // read SavedCategoryData see only this load's posts.
                                SavedCategoryData.mCategoryPostListGetSets = new ArrayList<>();
                                SavedCategoryData.mCategoryPostListGetSets.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    int post_id = jsonObject.getInt("post_id");
                                    String post_title = jsonObject.getString("post_title");
                                    String feature_image = jsonObject.getString("feature_image");
                                    String short_description = jsonObject.getString("short_description");
                                    String post_date = jsonObject.getString("post_date");
                                    String post_category = jsonObject.getString("post_category");

                                    // An ad marker is added whenever the list size, before the
                                    // next post is added, is a positive multiple of ADS_INTERVAL +
                                    // 1. For example, with an interval of 4, markers fall at
                                    // indexes 5, 10, 15 and so on, with four posts between later
                                    // markers.
                                    if (mCategoryPostListGetSetsCurrent.size() != 0) {
                                        if (mCategoryPostListGetSetsCurrent.size() % (HelperClass.ADS_INTERVAL + 1) == 0) {
                                            mCategoryPostListGetSetsCurrent.add(new CategoryPostListGetSet("0Ads0"));
                                        }
                                    }
                                    SavedCategoryData.mCategoryPostListGetSets.add(new CategoryPostListGetSet(post_id, post_title, feature_image, false, short_description, post_date, post_category));
                                    // Post 0 goes only to the header, so adapter position 0 is the
                                    // second post from the server.
                                    if (i != 0) {
                                        mCategoryPostListGetSetsCurrent.add(new CategoryPostListGetSet(post_id, post_title, feature_image, false, short_description, post_date, post_category));
                                    }
                                }

                                try {
                                    // Any exception while filling the header or wiring the
                                    // adapter, such as an empty data array making get(0) fail, is
                                    // shown as a message, and the list stays hidden.
                                    Glide.with(CategoryPostList.this).load(SavedCategoryData.mCategoryPostListGetSets.get(0).getPost_image()).into(lay_post_first);
                                    tv_post_first.setText(SavedCategoryData.mCategoryPostListGetSets.get(0).getPost_title());

                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {

                                            // The page count goes up before the request, so a
                                            // timeout retry in onClick asks for the same page that
                                            // failed.
                                            page++;
                                            loadMorePosts(page);
                                        }
                                    });
                                    hideShowData(true);

                                } catch (Exception e) {
                                    showMessage("" + e.toString());
                                }
                            } else {
                                showMessage(getResources().getString(R.string.txt_no_data));
                            }
                        } catch (JSONException e) {
                            // Replies that cannot be parsed are treated like a timeout, so the
                            // retry panel appears.
                            showTimeOutError();
                        }
                        hideShowProgress(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("PostList", "Error: " + error.toString());
                        Toast.makeText(CategoryPostList.this, ":::::::error:::::::" + error.toString(), Toast.LENGTH_SHORT).show();
                        if (checkInternet()) {
                            showTimeOutError();
                        } else {
                            showInternetScreen();
                        }
                        hideShowProgress(false);
                        try {
                            if (checkInternet()) {
                                int errorCode = error.networkResponse.statusCode;
                                HelperClass.sendEvent(CategoryPostList.this, "Error", "A Response Error : Post List", "Error Code : " + errorCode, 1);
                            }
                        } catch (Exception exception) {
                        }
                    }
                }

        ) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("user_id", "" + user_id);
                parms.put("page", "" + page);
                parms.put("email_id", "" + user_emailid);
                if (currentCategoryColor == 0) {

                } else {
                    parms.put("category", currentCategory);
                }
                return parms;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second timeout with zero retries, so one slow reply goes straight to the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Switches to the retry panel and hides the list, even if some pages had already loaded.
     */
    private void showTimeOutError() {
        lay_timeout.setVisibility(View.VISIBLE);
        lay_no_internet.setVisibility(View.GONE);
        hideShowData(false);
    }

    /**
     * Appends the next page to both lists. A null row is added first so the adapter draws a
     * loading cell, and it is removed before the reply is parsed. The page argument is the value
     * sent to the server. Every path ends in setLoaded, so scrolling can ask for another page.
     */
    private void loadMorePosts(int page) {
        mCategoryPostListGetSetsCurrent.add(null);
        adapter.notifyItemInserted(mCategoryPostListGetSetsCurrent.size() - 1);
        String URL = HelperClass.url_get_post_latest;
        if (currentCategoryColor == 0) {
            URL = HelperClass.url_get_post_latest;
        } else {
            URL = HelperClass.url_get_post_category;
        }
        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Removes the null loading row before parsing; it must still be the
                            // last item, which holds because only this request adds it.
                            mCategoryPostListGetSetsCurrent.remove(mCategoryPostListGetSetsCurrent.size() - 1);
                            adapter.notifyItemRemoved(mCategoryPostListGetSetsCurrent.size());
                            JSONObject jsonobject = new JSONObject(response);

                            String strStatus = jsonobject.getString("status");

                            if (strStatus.equals("success")) {
                                JSONArray jsonArray = jsonobject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    int post_id = jsonObject.getInt("post_id");
                                    String post_title = jsonObject.getString("post_title");
                                    String feature_image = jsonObject.getString("feature_image");
                                    String short_description = jsonObject.getString("short_description");
                                    String post_date = jsonObject.getString("post_date");
                                    String post_category = jsonObject.getString("post_category");

                                    // Uses the same ad marker rule as loadPosts, counted on the
                                    // size of the whole list, so the ad spacing continues across
                                    // pages.
                                    if (mCategoryPostListGetSetsCurrent.size() != 0) {
                                        if (mCategoryPostListGetSetsCurrent.size() % (HelperClass.ADS_INTERVAL + 1) == 0) {
                                            mCategoryPostListGetSetsCurrent.add(new CategoryPostListGetSet("0Ads0"));
                                        }
                                    }

                                    SavedCategoryData.mCategoryPostListGetSets.add(new CategoryPostListGetSet(post_id, post_title, feature_image, false, short_description, post_date, post_category));
                                    mCategoryPostListGetSetsCurrent.add(new CategoryPostListGetSet(post_id, post_title, feature_image, false, short_description, post_date, post_category));
                                }
                                int posSize = jsonArray.length();
                            } else {
                                // A non-success status is how the end of the data shows up. Later
                                // empty pages reach here again but show no further message.
                                if (!hasMoreDataCalled) {
                                    hasMoreDataCalled = true;
                                    showMessage(getResources().getString(R.string.txt_no_more_data));
                                }
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter.setLoaded();
                            }
                            hideShowData(true);
                            hideShowProgress(false);
                        } catch (JSONException e) {
                            hideShowProgress(false);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter.setLoaded();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed page replaces the whole list with the retry panel. Tapping it
                        // calls loadMorePosts for the same page, which appends a new loading row.
                        showTimeOutError();
                        hideShowProgress(false);
                        mCategoryPostListGetSetsCurrent.remove(mCategoryPostListGetSetsCurrent.size() - 1);
                        adapter.notifyItemRemoved(mCategoryPostListGetSetsCurrent.size());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }
                        try {
                            if (checkInternet()) {
                                int errorCode = error.networkResponse.statusCode;
                                HelperClass.sendEvent(CategoryPostList.this, "Error", "A Response Error : Post List Load More", "Error Code : " + errorCode, 1);
                            }
                        } catch (Exception exception) {

                        }
                    }
                }

        ) {
            // The page here is the method argument, so the value sent is the one the caller passed
            // in.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("user_id", "" + user_id);
                parms.put("page", "" + page);
                parms.put("email_id", "" + user_emailid);
                if (currentCategoryColor == 0) {

                } else {
                    parms.put("category", currentCategory);
                }
                return parms;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Gives an ad row full width and wrap-content height, undoing the zero height it gets before
     * an ad is bound.
     */
    private void setSize(CategoryPostNativeAdsHolder item) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        item.native_ad_unit.setLayoutParams(layoutParams);
    }

    /**
     * Shows a long Snackbar anchored to the list container, with the text size set in pixels from
     * the _12sdp dimension.
     */
    private void showMessage(String s) {
        Snackbar snackbar = Snackbar.make(nested_scrollview, s, Snackbar.LENGTH_LONG);
        final TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setText(s);
        int textSize = 0;
        textSize = (int) getResources().getDimension(R.dimen._12sdp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        snackbar.show();
    }

    /**
     * Adapter over the activity's post list that draws three row kinds: posts, a loading spinner
     * for a null item, and ads for marker items. Its constructor adds a scroll listener to the
     * activity's RecyclerView, which calls the load-more listener once and then stays blocked
     * until setLoaded is called.
     */
    public class CategoryPostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<CategoryPostListGetSet> mCategoryPostListGetSet;
        Context context;
        String date;
        int rank;
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_TYPE_ADS = 2;
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private boolean isLoading;
        private OnLoadMoreListener mOnLoadMoreListener;
        private int lastVisibleItem, totalItemCount, visibleThreshold = 5, sizePostTitle;

        private NativeAdsManager mAds;
        /**
         * Never assigned a value in this class, so it stays null.
         */
        private NativeBannerAd mAd = null;

        public CategoryPostListAdapter(Context context, ArrayList<CategoryPostListGetSet> jsonObject, NativeAdsManager mAds) {
            this.mCategoryPostListGetSet = jsonObject;
            this.context = context;
            this.mAds = mAds;


            // Needs the layout manager set in onCreate; without it this cast result is null and
            // the scroll listener throws.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Loads more when the end is within five rows. For example, 20 items with item
                    // 15 as the last visible one gives 20 <= 15 + 5, so one request starts and
                    // isLoading blocks more until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
            // Title size is the base list size plus the user's font size offset, worked out once
            // per adapter.
            sizePostTitle = HelperClass.SIZE_POST_LIST_TITLE + fontSize;
        }

        @Override
        public int getItemViewType(int position) {
            // null is the loading row that loadMorePosts adds; items titled with the ad marker
            // string become ad rows, and everything else is a post.
            if (mCategoryPostListGetSet.get(position) == null) {
                return VIEW_TYPE_LOADING;
            } else {
                if (mCategoryPostListGetSet.get(position).getPost_title().equals("0Ads0")) {
                    return VIEW_TYPE_ADS;
                } else {
                    return VIEW_TYPE_ITEM;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            View v = null;
            if (viewType == VIEW_TYPE_ITEM) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_category_post_list, parent, false);
                vh = new CategoryPostListHolders(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_loading_item, parent, false);
                vh = new LoadingViewHolder(v);
            } else if (viewType == VIEW_TYPE_ADS) {
                // Ad rows use a Facebook native ad holder when Common_Method.isStoreVersion is
                // true, and otherwise a Google ad container holder that starts loading its own ad
                // when it is created.
                if (Common_Method.isStoreVersion(CategoryPostList.this)) {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_native_ads_post, parent, false);
                    vh = new CategoryPostNativeAdsHolder(context, v, fontSize);
                } else {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_ads_container_google, parent, false);
                    vh = new refreshAd(v);
                }
            }
            return vh;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoryPostListHolders) {
                final CategoryPostListHolders holders = (CategoryPostListHolders) holder;
                int viewType = holder.getItemViewType();
                if (viewType == VIEW_TYPE_ITEM) {
                    // The top divider is hidden only on the first row.
                    if (position == 0) {
                        holders.view_top.setVisibility(View.GONE);
                    } else {
                        holders.view_top.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context)
                            .load(mCategoryPostListGetSet.get(position).getPost_image())
                            .placeholder(R.drawable.ic_placeholder)
                            .into(holders.img_category_post);
                    holders.tv_category_post.setText(mCategoryPostListGetSet.get(position).getPost_title());

                    HelperClass.setTextSize(context, holders.tv_category_post, sizePostTitle);

                    // The click handler uses the bound position, which counts ad markers and
                    // leaves out the header post. That index is passed to the detail screen as
                    // CURRENT_POST_POSITION.
                    holders.lay_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkInternet()) {
                                String currentCategory1 = "" + currentCategory;
                                String post_id = "" + mCategoryPostListGetSet.get(position).getPost_id();
                                String post_title = "" + mCategoryPostListGetSet.get(position).getPost_title();
                                String post_likes = mCategoryPostListGetSet.get(position).getPost_likes();
                                String post_user_liked = mCategoryPostListGetSet.get(position).getUser_liked();
                                if (HelperClass.isFullAdsIntervalOver()) {
                                    loadFullAds(currentCategory1, position, post_id, post_title, post_likes, post_user_liked, currentCategoryColor);
                                } else {
                                    openPostDetail(currentCategory1, position, post_id, post_title, post_likes, post_user_liked, currentCategoryColor);
                                }
                            } else {
                                showMessage(getResources().getString(R.string.noInternet_message));
                            }
                        }
                    });
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            } else if (holder instanceof CategoryPostNativeAdsHolder) {
                final CategoryPostNativeAdsHolder nativeAdsHolder = (CategoryPostNativeAdsHolder) holder;
                // A row without a cached ad starts at zero height so an empty ad slot takes no
                // space. Depending on whether ads are ready, it is bound now, bound when the batch
                // finishes loading, or bound with null. The ad it gets is stored on the item so
                // later binds keep it.
                if (mCategoryPostListGetSet.get(position).getNativeAd() == null) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
                    nativeAdsHolder.native_ad_unit.setLayoutParams(layoutParams);
                    if (mAd != null) {
                        nativeAdsHolder.bindView(mAd);
                        mCategoryPostListGetSet.get(position).setNativeAd(mAd);
                        setSize(nativeAdsHolder);
                    } else if (mAds != null && mAds.isLoaded()) {
                        nativeAdsHolder.bindView(mAd);
                        mCategoryPostListGetSet.get(position).setNativeAd(mAd);
                        setSize(nativeAdsHolder);
                    } else if (mAds != null) {
                        // Each bind of a waiting row sets the manager's single listener again, so
                        // only the most recently bound row is filled when the batch arrives.
                        mAds.setListener(new NativeAdsManager.Listener() {
                            @Override
                            public void onAdsLoaded() {
                                nativeAdsHolder.bindView(mAd);
                                mCategoryPostListGetSet.get(position).setNativeAd(mAd);
                                setSize(nativeAdsHolder);
                            }

                            @Override
                            public void onAdError(com.facebook.ads.AdError adError) {

                            }
                        });
                    } else {
                        nativeAdsHolder.bindView(null);
                    }
                } else {
                    nativeAdsHolder.bindViewKeepingSize(mCategoryPostListGetSet.get(position).getNativeAd());
                    setSize(nativeAdsHolder);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mCategoryPostListGetSet.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        public void setLoaded() {
            isLoading = false;
        }
    }


    /**
     * Opens the post detail screen with the post id, title, likes, liked flag, list position and
     * category colour as extras.
     */
    private void openPostDetail(String catCurrent, int position, String post_id, String post_title, String post_likes, String post_user_liked, int categoryColor) {
        Intent intent = new Intent(CategoryPostList.this, PostDetailsActivity.class);
        intent.setAction(HelperClass.ACTION_POST_VIEW);
        intent.putExtra(HelperClass.CURRENT_CATEGORY, "" + catCurrent);
        intent.putExtra(HelperClass.CURRENT_POST_POSITION, position);
        intent.putExtra(HelperClass.CURRENT_POST_ID, post_id);
        intent.putExtra(HelperClass.CURRENT_POST_TITLE, post_title);
        intent.putExtra(HelperClass.CURRENT_POST_LIKES, post_likes);
        intent.putExtra(HelperClass.CURRENT_POST_USER_LIKED, post_user_liked);
        intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, categoryColor);
        startActivity(intent);
    }

    /**
     * Saves the post details in the ads fields, shows a progress dialog and loads one
     * interstitial. The detail screen opens through continueNext after the ad is closed, fails to
     * show or fails to load, so the user reaches the post in all three cases.
     */
    private void loadFullAds(String catCurrent, int position, String post_id, String post_title, String post_likes, String post_user_liked, int categoryColor) {
        adsCurrentCat = "" + catCurrent;
        adsPosition = position;
        adsPostId = post_id;
        adsPostTitle = post_title;
        adsPostLikes = post_likes;
        adsUserLiked = post_user_liked;
        adsCategoryColor = categoryColor;

        CPD.ShowDialog(CategoryPostList.this);

        final AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(CategoryPostList.this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd
                        .setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        CPD.DismissDialog();
                                        // Called when fullscreen content is dismissed.
                                        continueNext();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        CPD.DismissDialog();
                                        // Called when fullscreen content failed to show.
                                        continueNext();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // When the ad appears only the progress dialog closes; the
                                        // detail screen opens once the ad is dismissed.
                                        CPD.DismissDialog();
                                        // Called when fullscreen content is shown.
                                    }
                                });

                if (mInterstitialAd != null) {
                    mInterstitialAd.show(CategoryPostList.this);
                } else {
                    continueNext();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                CPD.DismissDialog();
                continueNext();
            }
        });
    }

    /**
     * Opens the same detail screen as openPostDetail, but reads the values that loadFullAds saved,
     * because it runs from ad callbacks.
     */
    private void continueNext() {
        Intent intent = new Intent(CategoryPostList.this, PostDetailsActivity.class);
        intent.setAction(HelperClass.ACTION_POST_VIEW);
        intent.putExtra(HelperClass.CURRENT_CATEGORY, "" + adsCurrentCat);
        intent.putExtra(HelperClass.CURRENT_POST_POSITION, adsPosition);
        intent.putExtra(HelperClass.CURRENT_POST_ID, adsPostId);
        intent.putExtra(HelperClass.CURRENT_POST_TITLE, adsPostTitle);
        intent.putExtra(HelperClass.CURRENT_POST_LIKES, adsPostLikes);
        intent.putExtra(HelperClass.CURRENT_POST_USER_LIKED, adsUserLiked);
        intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, adsCategoryColor);
        startActivity(intent);
    }


    // Start Google Plus Login

    /*
     * Starting Google Auth
     * */
    private void startGplusLogin() {
        try {
            if (checkInternet()) {
                signIn();
            } else {
                showMessage(getResources().getString(R.string.noInternet_message));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a sign-in client asking for email and profile. enableAutoManage ties its connection
     * to this activity's lifecycle, and onDestroy stops it.
     */
    public void initGPlusLogin() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    /**
     * Opens the Google account picker; the result comes back in onActivityResult with RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    /**
     * Signs out of the Google client; the result is ignored.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code is handled, and its result goes to getProfileInformation.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            getProfileInformation(result);
        }
    }

    /**
     * On success, stores the account id, name, email and photo URL in preferences, turns the 18+
     * flag off and registers the user through saveLoginData. The Google session is signed out
     * after every outcome, so later state comes only from the stored preferences and the server's
     * user id.
     */
    private void getProfileInformation(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                // Signed in successfully.
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    SharedPreferenceClass.setBoolean(CategoryPostList.this, HelperClass.IS_WHATSAPP_ALREADY_LOGIN, true);
                    SharedPreferenceClass.setBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE, false);
                    gpluse_id = acct.getId();
                    gplus_user_name = acct.getDisplayName();
                    gplus_email_id = acct.getEmail();
                    SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.GPLUS_ID, gpluse_id);
                    SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.GPLUS_USERNAME, gplus_user_name);
                    SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.GPLUS_EMAIL, gplus_email_id);

                    // Accounts without a photo store HelperClass's default photo URL instead.
                    if (acct.getPhotoUrl() != null) {
                        personPhotoUrl = acct.getPhotoUrl().toString();
                        SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.GPLUS_IMAGE_URL, "" + personPhotoUrl);
                    } else {
                        SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.GPLUS_IMAGE_URL, "" + HelperClass.personPhotoUrl);
                    }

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

    /**
     * Registers the signed-in account with the server. On success it stores the returned user_id
     * used by later post and 18+ requests, marks the user as logged in, hides the sign-in panel
     * and shows the enable panel if 18+ is still off. It also opens the confirmation dialog if the
     * user has never agreed.
     */
    private void saveLoginData() {
        HelperClass.showProgressDialog(CategoryPostList.this, "Please Wait..");
        String URL = HelperClass.url_register_user;
        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "saveLoginData: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.GPLUS_ID, "" + gpluse_id);
                                SharedPreferenceClass.setBoolean(CategoryPostList.this, HelperClass.IS_WHATSAPP_LOGIN, true);
                                user_id = jsonObject.getString("user_id");
                                SharedPreferenceClass.setString(CategoryPostList.this, HelperClass.USER_ID, user_id);

                                lay_gplus_login.setVisibility(View.GONE);
                                if (SharedPreferenceClass.getBoolean(CategoryPostList.this, HelperClass.IS_18_PLUS_ENABLE)) {
                                    lay_18_plus_enable.setVisibility(View.GONE);
                                } else {
                                    lay_18_plus_enable.setVisibility(View.VISIBLE);
                                }

                                if (!SharedPreferenceClass.getBoolean(CategoryPostList.this, HelperClass.IS_ONCE_OPEN_18_PLUS_CONFIRM_DIALOG, false)) {
                                    showConfirmationDialog();
                                }
                            } else {
                                showMessage(getResources().getString(R.string.please_try_again));
                            }
                        } catch (JSONException e) {
                            showMessage(getResources().getString(R.string.please_try_again));
                            e.printStackTrace();
                        }
                        HelperClass.dismissProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(getResources().getString(R.string.please_try_again_server));
                        HelperClass.dismissProgressDialog();

                        try {
                            if (checkInternet()) {
                                int errorCode = error.networkResponse.statusCode;
                                HelperClass.sendEvent(CategoryPostList.this, "Error", "A Response Error : G plus Login", "Error Code : " + errorCode, 1);
                            }
                        } catch (Exception exception) {

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("imei", "" + user_imei);
                parms.put("gplus_id", "" + gpluse_id);
                parms.put("name", "" + gplus_user_name);
                parms.put("gmail_id", "" + gplus_email_id);
                parms.put("profile_image", "" + personPhotoUrl);
                // Fixed values sent on every registration: is_new is 2, adult is off and the push
                // id is empty.
                parms.put("is_new", "2");
                parms.put("is_adult", "0");
                parms.put("gcm_id", "");
                parms.put("device", HelperClass.DEVICE);
                return parms;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }
    // End Google Plus Login

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Only the 18+ screen built the sign-in client, so the same check keeps the client from
        // being used when it is null.
        if (currentCategory.equals(getResources().getString(R.string.txt_18_plus))) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Collects the permissions still needed and asks for them on API 23 and above, where runtime
     * permissions exist. It returns true when nothing has to be asked, and false when a request
     * has gone out and the caller must wait for onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        int readPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (listPermissionsNeeded.isEmpty()) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // READ_PHONE_STATE starts as granted and is overwritten only if it appears in the
            // returned arrays, so an unrelated result cannot count as a denial.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // If the system will show a rationale, a dialog explains the need and Allow
                    // asks again. If it will not, the user chose not to be asked again, and the
                    // settings dialog is shown instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                        StringBuilder sb = new StringBuilder();
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                            sb.append("Phone, ");
                        }
                        String str = "";
                        if (sb.toString().length() > 0) {
                            // Removes the trailing comma and space, so "Phone, " becomes "Phone"
                            // before the message is added.
                            str += sb.substring(0, sb.length() - 2);
                        }
                        showDialogOK(str +
                                " Permission required for this app..", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkAndRequestPermissions();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });
                    } else {
                        showPermission(getResources().getString(R.string.permissionDialog_1) + "\n" + getResources().getString(R.string.permissionDialog_2));
                    }
                }
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the button code.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(CategoryPostList.this)
                .setMessage(message)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Uncancelable dialog that sends the user to this app's system settings page or closes.
     */
    private void showPermission(String mMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                CategoryPostList.this);
        alertDialog.setTitle(getResources().getString(R.string.permission));
        alertDialog.setMessage(mMessage).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startInstalledAppDetailsActivity();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = alertDialog.create();

        try {
            if (!alert.isShowing()) {
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The package URI opens this app's details page in the system Settings. The flags start it in
     * a new task and keep it out of history and recents.
     */
    public void startInstalledAppDetailsActivity() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a new adaptive banner into the bottom container, only when there is a connection during
     * onCreate.
     */
    private void initBannerAds() {
        if (checkInternet()) {
            FrameLayout frm_adapter_ads_lay = (FrameLayout) findViewById(R.id.framelayout_ads_container);
            adView = new AdView(this);
            String google_ad_id = getString(R.string.banner_ad_unit_id);
            adView.setAdUnitId(google_ad_id);
            frm_adapter_ads_lay.addView(adView);

            ads.loadAdaptive_banner(adView, CategoryPostList.this);
        }
    }

    /**
     * ViewHolder for Google ad rows; the ad request is made once in the constructor, and
     * onBindViewHolder does nothing for this type, so a reused holder keeps the ad it first
     * loaded.
     */
    public class refreshAd extends RecyclerView.ViewHolder {

        public refreshAd(View v) {
            super(v);
            FrameLayout frm_adapter_ads_lay = (FrameLayout) v.findViewById(R.id.frm_adapter_ads_lay);
            String google_ad_id = getString(R.string.bottom_native_ad_id);
            ads.bannerNative_GoogleAd(CategoryPostList.this, frm_adapter_ads_lay, google_ad_id);
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity and resumed after it, matching the order of the
        // lifecycle calls.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
