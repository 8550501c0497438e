/*
 * Shows one message fetched from a server by post id, with its view and like counts, author and
 * age, and lets the user like it, bookmark or unbookmark it, and share or copy its text. onCreate
 * takes the post id from a notification preference or the launching intent, builds the views, then
 * posts a Volley request whose response fills the fields and, through setView and getShareString,
 * the text to share. Liking and saving need the IS_WHATSAPP_LOGIN preference. Without it a click
 * starts Google sign-in, whose account data is stored in preferences and registered with the
 * server by saveLoginData, and the user_id that returns is used by later requests. The screen
 * switches between content, progress, no-internet and timeout layers, and banner and native ads
 * load only when the device is online at creation.
 */
package com.zalneno.janvajevuingujarati;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalneno.janvajevuingujarati.helper.Ads;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsappMessageDetailsActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {



    String TAG = "TAG----";

    int currentPostPosition = 0;

    int currentCategoryColor = 14;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 145;

    /**
     * Post id sent as post_id when fetching the message. categoryIntent sets it from the
     * notification preference or from the CURRENT_POST_ID intent extra.
     */
    String currentPostId;

    String intent_action = "";

    /**
     * Share body built by getShareString once the fetch succeeds. Until then it stays empty, so
     * sharing before the load sends an empty body.
     */
    String extratext = "";
    /**
     * Chosen by getShareString from the length of extratext. When false, the share button copies
     * the text to the clipboard instead of opening the share sheet.
     */
    private Boolean isTextSharable = true;


    /**
     * Filled from the detail response. Like and save send postId, the id the server returned, not
     * currentPostId. userLiked keeps the server's string, and the literal "0" means not liked.
     */
    String description,postTitle,postDate,url,postId,postCategory,authorName,userLiked;
    /**
     * isFavorite is 0 when the post is not saved and is flipped locally after save or remove
     * succeeds. postLikes keeps the count as loaded; liking only changes the label.
     */
    int postView,isFavorite,postLikes;


    /**
     * Stays null unless the device was online in onCreate, which is why the lifecycle methods
     * check it before use.
     */
    AdView adView;


    /**
     * "0" until onCreate reads the stored USER_ID. saveLoginData replaces it after a successful
     * registration, so likes and saves made later in the same screen use the new id.
     */
    String user_id = "0";
    /**
     * Sent as the imei parameter at registration. It is only ever assigned the empty string here.
     */
    String user_imei = "";
    String gplus_email_id,gpluse_id,personPhotoUrl,gplus_user_name;                //login with google plus
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to recognise the result of the Google sign-in
     * intent.
     */
    private int RC_SIGN_IN = 103;


    TextView tv_description,tv_views,tv_likes;
    TextView tv_post_by_label, tv_post_by_name,tv_time_ago,tv_post_title,tv_title;
    LinearLayout lay_user_liked,lay_share,lay_save,toolbar_lay_main;
    RelativeLayout lay_timeout,lay_main, lay_progress, lay_no_internet,web_view_textandweb;

    RequestQueue mVolleyQueue;
    StringRequest stringRequest;
    ImageView img_save,img_share,img_user_liked,img_action_back;
    private View view;
    LinearLayout lay_main_parent;
    Toolbar toolbar;
    /**
     * Text sizes: each one is a per-element base from HelperClass plus the user's saved font size
     * step. initView computes them.
     */
    int size,sizePostTitle,sizePostedByTitle,sizePostedByUser,sizeTimeAgo,sizePostDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before categoryIntent's callers and initView look up views.
        setContentView(R.layout.activity_whatsapp_message_details);

        // Installs a VM policy built with no detections. It replaces whatever VM policy the
        // process had, so no VM-level StrictMode checks are active afterwards.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Must run before initView, because the fetch that initView starts sends currentPostId.
        categoryIntent();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_lay_main = (LinearLayout) toolbar.findViewById(R.id.toolbar_lay_main);
        tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        img_action_back = (ImageView) toolbar.findViewById(R.id.img_action_back);
        // Back arrow routes through onClick, which calls onBackPressed.
        img_action_back.setOnClickListener(this);

        tv_title.setText(getResources().getString(R.string.txt_menu_whatsapp));
        setSupportActionBar(toolbar);

        // One queue serves the detail, like, save, remove and registration requests. It must exist
        // before initView sends the first fetch.
        mVolleyQueue = Volley.newRequestQueue(this);

        HelperClass.initTracker(WhatsappMessageDetailsActivity.this, "Whatsapp Message Detail Screen");

        // Builds the Google client before any click can reach signIn. onDestroy also relies on
        // this client being non-null.
        initGPlusLogin();

        // Falls back to "0" when no user has registered yet.
        user_id = SharedPreferenceClass.getString(this, HelperClass.USER_ID, "0");


        // initView reads the font preference, wires clicks and starts the fetch. Ads load
        // afterwards, into containers that initView does not touch.
        initView();
        loadAds();

    }

    private void loadAds() {
        // Ads are tried only once, at creation. If the device is offline now, neither the native
        // ad nor the banner is loaded later, and adView stays null.
        if (checkInternet()) {

            Ads ads = new Ads();
            // Native ad goes into the top frame using the bottom native ad unit id string.
            ads.bigNative_GoolgeAd(WhatsappMessageDetailsActivity.this, (FrameLayout) findViewById(R.id.frm_top_big_native_ads_lay), getString(R.string.bottom_native_ad_id));

            initBannerAds();
        }
    }

    /**
     * Creates the banner in code, attaches it to its container, and then asks the Ads helper to
     * size and load it as an adaptive banner.
     */
    private void initBannerAds() {
        FrameLayout adContainerView = findViewById(R.id.framelayout_ads_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        Ads ads = new Ads();
        ads.loadAdaptive_banner(adView, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null check because adView exists only when loadAds found a connection.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, mirroring onResume, where it resumes after super.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed first. The Google client is then released from auto-management
        // and disconnected.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        mGoogleApiClient.stopAutoManage(WhatsappMessageDetailsActivity.this);
        mGoogleApiClient.disconnect();
    }

    private void initView() {

        // Example: a saved size of 2 with a title base of 16 gives sizePostTitle 18. The posted-by
        // label and the name share the same base.
        size = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_FONT_SIZE,HelperClass.DEFAULT_FONT_SIZE);
        sizePostTitle = HelperClass.SIZE_WP_MESSAGE_DETAILS_TITLE+size;
        sizePostDescription = HelperClass.SIZE_WP_MESSAGE_DETAILS_DESCRIPITION+size;
        sizePostedByTitle = HelperClass.SIZE_WP_MESSAGE_DETAILS_POSTED_BY+size;
        sizePostedByUser = HelperClass.SIZE_WP_MESSAGE_DETAILS_POSTED_BY+size;
        sizeTimeAgo = HelperClass.SIZE_WP_MESSAGE_DETAILS_TIME_AGO+size;

        lay_main_parent = (LinearLayout) findViewById(R.id.lay_main_parent);
        lay_main = (RelativeLayout) findViewById(R.id.lay_main);
        lay_progress = (RelativeLayout) findViewById(R.id.lay_progress);
        lay_no_internet = (RelativeLayout) findViewById(R.id.lay_no_internet);
        lay_timeout = (RelativeLayout) findViewById(R.id.lay_timeout);

        // Sets the starting state: the no-internet layer is visible only when offline, and the
        // timeout layer is hidden.
        showInternetScreen();

        tv_post_title = (TextView) findViewById(R.id.tv_post_title);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_post_by_label = (TextView) findViewById(R.id.tv_post_by_label);
        tv_post_by_name = (TextView) findViewById(R.id.tv_post_by_name);

        tv_time_ago = (TextView) findViewById(R.id.tv_time_ago);

        lay_user_liked = (LinearLayout) findViewById(R.id.lay_user_liked);
        lay_share = (LinearLayout) findViewById(R.id.lay_share);
        lay_save = (LinearLayout) findViewById(R.id.lay_save);

        img_user_liked = (ImageView) findViewById(R.id.img_user_liked);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_save = (ImageView) findViewById(R.id.img_save);

        tv_views = (TextView) findViewById(R.id.tv_views);
        tv_likes = (TextView) findViewById(R.id.tv_likes);


        HelperClass.setTextSize(this, tv_post_title, sizePostTitle);
        HelperClass.setTextSize(this, tv_description, sizePostDescription);
        HelperClass.setTextSize(this, tv_post_by_label, sizePostedByTitle);
        HelperClass.setTextSize(this, tv_post_by_name, sizePostedByUser);
        HelperClass.setTextSize(this, tv_time_ago, sizeTimeAgo);


        lay_user_liked.setOnClickListener(this);
        lay_save.setOnClickListener(this);
        lay_share.setOnClickListener(this);

        // Content stays hidden until a successful response calls hideShowData(true).
        hideShowData(false);



        // When offline no request is sent. The visible no-internet layer is then the retry point
        // through onClick.
        if(checkInternet()){
            makeJsonReqData();
        }

        // Both error layers act as retry buttons, handled in onClick.
        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);


    }


    /**
     * The no-internet layer follows the current connectivity, and the timeout layer is always
     * hidden. It is called at start, on every successful response, and when a timeout retry finds
     * no connection.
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
     * Thin wrapper over HelperClass.check_internet, used before every request and retry here.
     */
    private boolean checkInternet() {
        if (HelperClass.check_internet(this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Showing content also hides the no-internet layer. Hiding content leaves the other layers
     * unchanged.
     */
    private void hideShowData(Boolean show) {

        if (show) {
            lay_main.setVisibility(View.VISIBLE);
            lay_no_internet.setVisibility(View.GONE);
        } else {

            lay_main.setVisibility(View.GONE);
        }
    }

    private void hideShowProgress(Boolean show) {
        if (show) {
            lay_progress.setVisibility(View.VISIBLE);
        } else {
            lay_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Used for any failed fetch, whether from a network error or unparsable JSON. It shows only
     * the timeout layer, so tapping it retries.
     */
    private void showTimeOutError() {
        lay_timeout.setVisibility(View.VISIBLE);
        lay_no_internet.setVisibility(View.GONE);
        hideShowData(false);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all clickable views, dispatched by view id.
        switch (v.getId()) {
            case R.id.lay_no_internet:
                // A tap on the no-internet layer does nothing while still offline. Otherwise it
                // refetches, and the response resets the layers.
                if (checkInternet()) {
                    makeJsonReqData();
                }
                break;
            case R.id.lay_timeout:
                // A timeout retry either refetches or, when offline, switches to the no-internet
                // layer.
                if (checkInternet()) {
                    makeJsonReqData();
                } else {
                    showInternetScreen();
                }
                break;
            case R.id.lay_user_liked:
                if (checkInternet()) {

                    // Liking needs the app-level login flag saved by saveLoginData. Without it the
                    // user is sent to Google sign-in, and the like is not retried after sign-in.
                    if(SharedPreferenceClass.getBoolean(WhatsappMessageDetailsActivity.this,HelperClass.IS_WHATSAPP_LOGIN,false)) {
                        // Only posts still marked "0" can be liked. After a successful like
                        // userLiked becomes "1", so repeated taps send nothing.
                        if (userLiked.equals("0")) {
                            updateUserLike(user_id,postId);
                        }
                    }else{
                        signIn();
                    }

                } else {
                    showMessage(getResources().getString(R.string.noInternet_message));
                }
                break;
            case R.id.lay_share:
                // Short text goes to the share helper. Longer text, 1656 characters or more, is
                // copied to the clipboard with a confirmation snackbar.
                if (isTextSharable) {
                    HelperClass.getDefaultShareIntent(WhatsappMessageDetailsActivity.this, extratext);
                } else {
                    // too long to share directly, copy to clipboard instead
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", "" + extratext);
                    clipboard.setPrimaryClip(clip);
                    showMessage(getResources().getString(R.string.text_copied));
                }
                break;
            case R.id.lay_save:
                if (checkInternet()) {

                    // Same login gate as liking. When logged in, the tap toggles: it saves when
                    // isFavorite is 0 and removes otherwise.
                    if(SharedPreferenceClass.getBoolean(WhatsappMessageDetailsActivity.this,HelperClass.IS_WHATSAPP_LOGIN,false)) {
                        if (isFavorite == 0) {
                            jsonAddFavorite(user_id, postId);
                        } else {
                            jsonRemoveFavorite(user_id, postId);
                        }
                    }else{
                        signIn();
                    }

                } else {
                    showMessage(getResources().getString(R.string.noInternet_message));
                }
                break;
            case R.id.img_action_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Checks connectivity again before sending the like request, and shows the no-internet
     * snackbar if it is gone.
     */
    private void updateUserLike(String user_id, String postId) {
        if (HelperClass.check_internet(WhatsappMessageDetailsActivity.this)) {
            createUserLike(user_id,postId);
        } else {
            showMessage(getResources().getString(R.string.noInternet_message));
        }
    }

    /**
     * Resolves which post to show. The notification flag in preferences takes precedence over the
     * intent.
     */
    private void categoryIntent() {
        Intent i = getIntent();
        intent_action = i.getAction();

        // The flag is only read here, not cleared. It keeps steering later launches until other
        // code resets it.
        if(SharedPreferenceClass.getBoolean(WhatsappMessageDetailsActivity.this,HelperClass.IS_FROM_NOTIFICATION_MESSAGE)){

            currentPostId = SharedPreferenceClass.getString(WhatsappMessageDetailsActivity.this,HelperClass.POST_ID_FROM_NOTIFICATION_MESSAGE,"");
            currentPostPosition = 0;

        }else
        if (intent_action.equals(HelperClass.ACTION_WP_MESSAGE_ALL)) {
            currentPostId = i.getStringExtra(HelperClass.CURRENT_POST_ID);
            currentPostPosition = i.getIntExtra(HelperClass.CURRENT_POST_POSITION, 0);
        } else {
            // For any other action the activity starts finishing. onCreate still continues after
            // this call returns.
            onBackPressed();
        }
    }


    /**
     * Fetches the post by POST and shows the progress layer until the response is handled. The
     * body comes from getParams, below.
     */
    private void makeJsonReqData() {
        url = HelperClass.url_whatsapp_specific_message;
        hideShowProgress(true);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A response proves the device is online, so the error layers are reset before
                    // parsing.
                    showInternetScreen();

                    JSONObject mainJson = new JSONObject(response);
                    JSONArray jsonArray = mainJson.getJSONArray("data");
                    // Only the first element of "data" is used. An empty or missing array throws
                    // JSONException, which leads to the timeout layer.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    postId = ""+jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_POST_ID);

                    postTitle = jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_POST_TITLE);

                    postView = jsonObject.getInt(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_POST_VIEWS);

                    try {
                        // The description arrives URL-encoded and is decoded as UTF-8. If the
                        // charset is rejected, description keeps its previous value.
                        description = URLDecoder.decode(jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_DESCRIPTION), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }

                    // The server date is converted by HelperClass.setSecondToDay into the text
                    // shown as time ago.
                    postDate = HelperClass.setSecondToDay(jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_POST_DATE));
                    postCategory = jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_POST_CATEGORY);
                    authorName = jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_AUTHOR_NAME);
                    isFavorite = Integer.parseInt(jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_IS_FAVORITE));
                    postLikes = Integer.parseInt(jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_POST_LIKES));

                    userLiked = jsonObject.getString(HelperClass.PARA_WHATSAPP_MESSAGE_DETAIL_USER_LIKED);

                    // A JSON null read with getString comes back as the string "null", so it is
                    // replaced by the anonymous label.
                    if(authorName.equals("null")){
                        authorName = getResources().getString(R.string.txt_anonymous);
                    }

                    tv_views.setText(""+postView);
                    tv_likes.setText(""+postLikes);

                    // Icons first follow the server's flags. The next block then overrides them.
                    if(userLiked.equals("0")) {
                        img_user_liked.setImageResource(R.drawable.ic_post_details_disliked);
                    }else{
                        img_user_liked.setImageResource(R.drawable.ic_post_details_liked);
                    }

                    if(isFavorite==0) {
                        img_save.setImageResource(R.drawable.ic_post_details_unsaved);
                    }else{
                        img_save.setImageResource(R.drawable.ic_post_details_saved);
                    }

                    // Without the app login flag both icons show the inactive state, whatever the
                    // server reported for this user.
                    if(!SharedPreferenceClass.getBoolean(WhatsappMessageDetailsActivity.this,HelperClass.IS_WHATSAPP_LOGIN,false)){
                        img_user_liked.setImageResource(R.drawable.ic_post_details_disliked);
                        img_save.setImageResource(R.drawable.ic_post_details_unsaved);
                    }


                    // An exception while filling the views is only logged. The progress layer then
                    // stays visible and the content stays hidden.
                    try {

                        tv_post_title.setText(description);
                        tv_description.setText(description);
                        tv_post_by_name.setText(authorName);
                        tv_time_ago.setText(postDate);

                        // Builds extratext and isTextSharable from the loaded description, so
                        // sharing works only after this point.
                        setView(postTitle, description);

                        hideShowData(true);
                        hideShowProgress(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    // Unparsable JSON is handled like a network failure: the timeout layer appears
                    // and the progress layer is hidden.
                    showTimeOutError();
                    hideShowProgress(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showTimeOutError();
                hideShowProgress(false);
                // With no HTTP response, networkResponse is null. The resulting exception is
                // swallowed, so the analytics event is sent only when a status code exists.
                try {
                    if (checkInternet()) {
                        int errorCode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(WhatsappMessageDetailsActivity.this, "Error", "A Response Error : Message Detail", "Error Code : " + errorCode, 1);

                    }
                } catch (Exception e) {
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + user_id);
                params.put("post_id", "" + currentPostId);
                return params;
            }
        };
        // Caching is off, so every open asks the server for fresh counts and flags.
        strReq.setShouldCache(false);
        mVolleyQueue.add(strReq);
    }

    /**
     * Sends the like and blocks the screen with a progress dialog. On a "success" status it
     * updates the label, the icon and userLiked locally, without refetching.
     */
    private void createUserLike(final String user_id, final String post_id) {

        String urlLike = HelperClass.url_whatsapp_message_liked;

        HelperClass.showProgressDialog(WhatsappMessageDetailsActivity.this,"Please Wait...");

        stringRequest = new StringRequest(Request.Method.POST, urlLike,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            // Any other status leaves the screen unchanged and shows no message.
                            if (status.equals("success")) {

                                showMessage(getResources().getString(R.string.txt_post_liked));
                                // Example: a post loaded with 7 likes shows 8. postLikes stays 7,
                                // and that is safe because userLiked "1" blocks a second like.
                                tv_likes.setText(""+(postLikes+1));
                                img_user_liked.setImageResource(R.drawable.ic_post_details_liked);
                                userLiked = "1";
                            }

                        } catch (JSONException e) {
                            HelperClass.dismissProgressDialog();
                            e.printStackTrace();
                        }

                        // The dialog is dismissed 500 ms later on every parsed or unparsed
                        // response. On a JSON error it has already been dismissed once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HelperClass.dismissProgressDialog();
                            }
                        },500);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                HelperClass.dismissProgressDialog();

                try {
                    if (checkInternet()) {
                        int errorCode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(WhatsappMessageDetailsActivity.this, "Error", "A Response Error : Message Detail Like", "Error Code : " + errorCode, 1);

                    }
                } catch (Exception e) {
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + user_id);
                params.put("post_id", post_id);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }


    /**
     * Saves the post as a bookmark. The response body is not inspected, so any successful HTTP
     * reply marks the post saved.
     */
    private void jsonAddFavorite(final String user_id, final String postId) {

        String urlFav;

        urlFav = HelperClass.url_whatsapp_message_save;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                urlFav, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isFavorite = 1;
                    img_save.setImageResource(R.drawable.ic_post_details_saved);
                    showMessage(getResources().getString(R.string.text_bookmarked_message));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (checkInternet()) {
                        int errorCode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(WhatsappMessageDetailsActivity.this, "Error", "A Response Error : Message Detail Bookmark", "Error Code : " + errorCode, 1);

                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + user_id);
                params.put("post_id", postId);

                // Example: a 60-character postTitle is cut to its first 50 characters, while a
                // 30-character title is replaced by the decoded description.
                String titleStr = postTitle.toString().length()>=50   ? postTitle.substring(0,50) : description;

                try {
                    // The chosen title is URL-encoded as UTF-8. If the charset is rejected,
                    // post_title is left out.
                    params.put("post_title", URLEncoder.encode(titleStr, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                // No image or date is sent. type "0" is the same value that the remove request
                // sends.
                params.put("post_image", "");
                params.put("post_date", "");
                params.put("post_category",postCategory);
                params.put("type", "0");
                return params;
            }

        };
        strReq.setShouldCache(false);
        mVolleyQueue.add(strReq);

    }

    /**
     * Removes the bookmark. On success it resets the icon and isFavorite and sets the shared
     * HelperClass.refreshBookmark flag. Failures only show a retry snackbar, with no analytics
     * event.
     */
    private void jsonRemoveFavorite(final String user_id, final String postId) {

        String urlFav;

        urlFav = HelperClass.url_whatsapp_message_delete;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                urlFav, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    img_save.setImageResource(R.drawable.ic_post_details_unsaved);
                    isFavorite = 0;
                    HelperClass.refreshBookmark = true;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showMessage(getResources().getString(R.string.please_try_again_server));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + user_id);
                params.put("post_id", postId);
                params.put("type", "0");
                return params;
            }

        };
        strReq.setShouldCache(false);
        mVolleyQueue.add(strReq);

    }

    /**
     * Passes the description field, not the desc argument, to getShareString as the share body.
     */
    public void setView(String title, String desc) {
        getShareString(title, description);

    }

    /**
     * The result has the form "JanvaJevu\n", "\n", the shareByGlobal text, "\n\n", then desc. The
     * fixed part is 13 characters plus the length of shareByGlobal.
     */
    public void getShareString(String title, String desc) {
        extratext = "JanvaJevu\n";

        extratext = extratext + "\n" + HelperClass.shareByGlobal + "\n\n" + desc;



        // Example: if shareByGlobal is 20 characters, a 1623-character description gives exactly
        // 1656, so it is copied to the clipboard. A 1622-character one is shared.
        if (extratext.length() >= 1656) {
            isTextSharable = false;
        } else {
            isTextSharable = true;
        }

    }


    /**
     * Requests the media read permissions on Android 13 and above, or storage read and write below
     * it. It returns true only when nothing had to be requested.
     */
    private boolean checkAndRequestPermissions(int callfrom) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            int readImagePermission = ContextCompat.checkSelfPermission(WhatsappMessageDetailsActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES);

            int readVideoPermission = ContextCompat.checkSelfPermission(WhatsappMessageDetailsActivity.this,
                    Manifest.permission.READ_MEDIA_VIDEO);

            List<String> listPermissionsNeeded = new ArrayList<>();

            if (readImagePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (readVideoPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_VIDEO);
            }

            // With callfrom 1 both permissions are added even if already granted, possibly twice,
            // so a request is always made and the method returns false.
            if (callfrom == 1) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_VIDEO);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        } else {

            int READ_EXTERNAL_PERMISSION = ContextCompat.checkSelfPermission(WhatsappMessageDetailsActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(WhatsappMessageDetailsActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();

            if (READ_EXTERNAL_PERMISSION != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (callfrom == 1) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


            // Before API 23 permissions are granted at install, so nothing is requested and the
            // method returns true.
            if (!listPermissionsNeeded.isEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String message = "";
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result array, as delivered when a request is interrupted, is ignored.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Only the two storage entries are checked. Other permissions in the results
                    // are recorded but not inspected.
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If the system still allows a rationale, the user is asked again.
                        // Otherwise the request was refused permanently, and a dialog explains how
                        // to allow it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                message = message + "Storage Permission required for this app to Share image...";
                            }
                            showDialogOK(message.length() > 0 ? message.substring(0, message.length() - 2) : message,
                                    (dialog, which) -> {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Allow re-requests with callfrom 0, so only the
                                                // still missing permissions are asked for.
                                                checkAndRequestPermissions(0);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    });
                        } else {
                            HelperClass.showPermissionDialog(this,
                                    getResources().getString(R.string.permissionDialog_1) + "\n"
                                            + getResources().getString(R.string.permissionDialog_2));
                        }
                    }
                }
            }
        }
    }


    /**
     * Non-cancelable dialog that passes the same listener to both buttons. The listener tells them
     * apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(this).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(this.getResources().getString(R.string.allow), okListener)
                .setNegativeButton(this.getResources().getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Non-cancelable dialog that offers the app's settings page or closes itself. Errors while
     * showing it are only logged.
     */
    private void showPermission(String message) {


        AlertDialog.Builder builder = new AlertDialog.Builder(WhatsappMessageDetailsActivity.this);
        builder.setTitle(getResources().getString(R.string.permission));
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.action_settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                startInstalledAppDetailsActivity();
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });

        AlertDialog alert = builder.create();
        try {
            if (!alert.isShowing()) {
                alert.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens this package's system details screen in a new task that is kept out of history and
     * recents. A failure to start it is logged.
     */
    public void startInstalledAppDetailsActivity() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show snackbar message
    private void showMessage(String msg) {
        // Anchored to lay_main_parent, so it can only be called after initView has assigned that
        // view.
        Snackbar snackbar = Snackbar.make(lay_main_parent, msg, Snackbar.LENGTH_LONG);
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setText(msg);
        // The snackbar text is resized in pixels to the app's _12sdp dimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }


    /**
     * Requests the email and profile scopes. enableAutoManage ties the client's connection to this
     * activity's lifecycle and reports unresolved failures to onConnectionFailed.
     */
    public void initGPlusLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                 .requestProfile()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
        .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void signIn() {
        // The result comes back in onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        // Result ignored; it only ends the Google session held by mGoogleApiClient.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {

            @Override
            public void onResult(Status status) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {



           // Any failure, including a missing result, is handled inside getProfileInformation.
           GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            getProfileInformation(result);

        }
    }

    /**
     * On a successful sign-in it copies id, name, email and photo into fields and preferences,
     * then registers the user through saveLoginData. Every path ends with signOut.
     */
    private void getProfileInformation(GoogleSignInResult result) {
        try {


            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    // Marks the account as known and switches the 18-plus setting off. The app
                    // login flag is set later, only after the server accepts the registration.
                    SharedPreferenceClass.setBoolean(WhatsappMessageDetailsActivity.this, HelperClass.IS_WHATSAPP_ALREADY_LOGIN, true);

                    SharedPreferenceClass.setBoolean(WhatsappMessageDetailsActivity.this, HelperClass.IS_18_PLUS_ENABLE, false);

                    gpluse_id = acct.getId();
                    gplus_user_name = acct.getDisplayName();
                    gplus_email_id = acct.getEmail();
                    SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.GPLUS_ID, gpluse_id);
                    SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.GPLUS_USERNAME, gplus_user_name);
                    SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.GPLUS_EMAIL, gplus_email_id);


                    if(acct.getPhotoUrl()!=null) {
                        personPhotoUrl = acct.getPhotoUrl().toString();
                        SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.GPLUS_IMAGE_URL, "" + personPhotoUrl);

                    }else{
                        // With no profile photo, the stored image url falls back to
                        // HelperClass.personPhotoUrl. The personPhotoUrl field itself is left
                        // unset.
                        SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.GPLUS_IMAGE_URL, "" + HelperClass.personPhotoUrl);

                    }

                    // Registration runs asynchronously with the values just captured, so signing
                    // out right after does not affect it.
                    saveLoginData();

                } else {
                    showMessage(getResources().getString(R.string.gplus_error));
                }
                // The Google session ends here, while app login state lives only in the
                // preferences written above and by saveLoginData.
                signOut();
            } else {
                signOut();
            }
        } catch (Exception e) {
            // Any exception, for example from a null result, shows the sign-in error and signs
            // out.
            e.printStackTrace();

            showMessage(getResources().getString(R.string.gplus_error));
            signOut();
        }


    }


    /**
     * Registers the Google account with the server. On a "success" status it stores the returned
     * user_id and sets IS_WHATSAPP_LOGIN, and that flag is what unlocks likes and saves.
     */
    private void saveLoginData() {

        HelperClass.showProgressDialog(this,"Please Wait..");

        String WEB_SERVICE_URL = HelperClass.url_register_user;

        stringRequest = new StringRequest(Request.Method.POST, WEB_SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);

                            String status = object.getString("status");

                                // Any other status dismisses the dialog and asks the user to
                                // retry. The login flag stays unset, so the next tap signs in
                                // again.
                                if (status.equals("success")) {

                                    SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.GPLUS_ID,""+gpluse_id);
                                    SharedPreferenceClass.setBoolean(WhatsappMessageDetailsActivity.this,HelperClass.IS_WHATSAPP_LOGIN,true);
                                    SharedPreferenceClass.setString(WhatsappMessageDetailsActivity.this, HelperClass.USER_ID,object.getString("user_id"));


                                    HelperClass.dismissProgressDialog();

                                    // Re-read so that this screen's later like and save requests
                                    // send the new id. The displayed flags are not refetched.
                                    user_id = SharedPreferenceClass.getString(WhatsappMessageDetailsActivity.this, HelperClass.USER_ID, "0");



                                } else {
                                    HelperClass.dismissProgressDialog();
                                    showMessage(getResources().getString(R.string.please_try_again));
                                }
                        } catch (JSONException e) {
                            HelperClass.dismissProgressDialog();
                            showMessage(getResources().getString(R.string.please_try_again));
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the server retry message. The status code is sent as an
                // analytics event only when a response exists.
                showMessage(getResources().getString(R.string.please_try_again_server));

                HelperClass.dismissProgressDialog();

                try {
                    if (checkInternet()) {
                        int errorCode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(WhatsappMessageDetailsActivity.this, "Error", "A Response Error : G plus Login", "Error Code : " + errorCode, 1);
                    }
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Values are read at send time from the fields set in getProfileInformation. The
                // prefix "" + turns nulls into text.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("imei", "" + user_imei);
                parameters.put("gplus_id", "" +gpluse_id);
                parameters.put("name", "" + gplus_user_name);

                parameters.put("gmail_id", "" + gplus_email_id);
                parameters.put("profile_image", "" + personPhotoUrl);
                parameters.put("is_new", "2");
                parameters.put("is_adult", "0");
                parameters.put("gcm_id", "");
                parameters.put("device", HelperClass.DEVICE);


                return parameters;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }



        /**
         * The connection callbacks are empty. They exist because the client is built with this
         * activity as its listener.
         */
        @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
