/*
 * Loads one post by id from the server and shows it, with like, bookmark and share actions and a
 * Google sign-in for the actions that need an account. readIntent takes the id and category from
 * the launching intent. loadPost then fetches the details into the post field, which showPost and
 * each action read, so the actions expect a loaded post. Like and bookmark go through postAction
 * and send, and the screen changes only after a "success" answer. A successful sign-in stores the
 * profile, registers the user through send and reloads the post so the like and bookmark icons
 * reflect that user.
 */
package com.zalneno.janvajevuingujarati;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.zalneno.janvajevuingujarati.getset.PostDetailsDataGetSet;
import com.zalneno.janvajevuingujarati.helper.Ads;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * One post in full: opened from a post row, the home banner or an app link. Like, share and
 * bookmark (type 1 of the favourite addresses) act on it.
 */
public class PostDetailsActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that tags the sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 103;
    /**
     * The category starts empty, so the title stays blank until the intent or the server supplies
     * one.
     */
    String currentPostId, currentCategory = "";
    int currentCategoryColor = 0;
    String user_id = "0";
    /**
     * Null until the first successful load.
     */
    PostDetailsDataGetSet post;
    RelativeLayout lay_main, lay_no_internet, lay_timeout;
    LinearLayout lay_progress, lay_main_parent;
    TextView tv_title, tv_post_title, tv_category, tv_post_by_name, tv_time_ago, tv_description, tv_views, tv_likes;
    ImageView img_post, img_user_liked, img_save;
    RequestQueue mVolleyQueue;
    AdView adView;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Profile fields copied from the signed-in account for saveLoginData to send.
     */
    private String gpluse_id, gplus_user_name, gplus_email_id, personPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        // Read first because the toolbar title and colour below depend on it.
        readIntent(getIntent());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout toolbar_lay_main = (LinearLayout) toolbar.findViewById(R.id.toolbar_lay_main);
        tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        toolbar.findViewById(R.id.img_action_back).setOnClickListener(this);
        tv_title.setText(currentCategory);
        setSupportActionBar(toolbar);
        // Uses the dark shade; for app-link launches the colour index stays at 0.
        HelperClass.setActionbarColor(this, toolbar, toolbar_lay_main, HelperClass.category_color_dark[currentCategoryColor]);

        mVolleyQueue = Volley.newRequestQueue(this);
        HelperClass.initTracker(this, "Post Details Screen");
        user_id = SharedPreferenceClass.getString(this, HelperClass.USER_ID, "0");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();
        // enableAutoManage ties the client's connect and disconnect to this activity and reports
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        lay_main_parent = (LinearLayout) findViewById(R.id.lay_main_parent);
        lay_main = (RelativeLayout) findViewById(R.id.lay_main);
        lay_progress = (LinearLayout) findViewById(R.id.lay_progress);
        lay_no_internet = (RelativeLayout) findViewById(R.id.lay_no_internet);
        lay_timeout = (RelativeLayout) findViewById(R.id.lay_timeout);
        img_post = (ImageView) findViewById(R.id.img_post);
        tv_post_title = (TextView) findViewById(R.id.tv_post_title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_post_by_name = (TextView) findViewById(R.id.tv_post_by_name);
        tv_time_ago = (TextView) findViewById(R.id.tv_time_ago);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_views = (TextView) findViewById(R.id.tv_views);
        tv_likes = (TextView) findViewById(R.id.tv_likes);
        img_user_liked = (ImageView) findViewById(R.id.img_user_liked);
        img_save = (ImageView) findViewById(R.id.img_save);
        int fontSize = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
        HelperClass.setTextSize(this, tv_post_title, HelperClass.SIZE_POST_DETAILS_TITLE + fontSize);
        HelperClass.setTextSize(this, tv_description, HelperClass.SIZE_POST_DETAILS_DESCRIPTION + fontSize);
        // The retry layouts share the click handler with the action buttons.
        for (int id : new int[]{R.id.lay_user_liked, R.id.lay_share, R.id.lay_save, R.id.lay_no_internet, R.id.lay_timeout}) {
            findViewById(id).setOnClickListener(this);
        }
        loadPost();
        if (HelperClass.check_internet(this)) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            ((FrameLayout) findViewById(R.id.framelayout_ads_container)).addView(adView);
            new Ads().loadAdaptive_banner(adView, this);
        }
    }

    private void readIntent(Intent intent) {
        // App-link launches carry only the post id, under KEY_POST_ID, so the category and colour
        // keep their defaults until the post loads.
        if (HelperClass.ACTION_POST_APP_SCHEMA.equals(intent.getAction())) {
            currentPostId = intent.getStringExtra(HelperClass.KEY_POST_ID);
        } else {
            currentPostId = intent.getStringExtra(HelperClass.CURRENT_POST_ID);
            if (intent.hasExtra(HelperClass.CURRENT_CATEGORY)) {
                currentCategory = intent.getStringExtra(HelperClass.CURRENT_CATEGORY);
            }
            // 0 when the launcher sent no colour.
            currentCategoryColor = intent.getIntExtra(HelperClass.CURRENT_CATEGORY_COLOR, 0);
        }
    }

    private void showState(View visible) {
        for (View v : new View[]{lay_main, lay_progress, lay_no_internet, lay_timeout}) {
            v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadPost() {
        if (!HelperClass.check_internet(this)) {
            showState(lay_no_internet);
            return;
        }
        showState(lay_progress);
        StringRequest request = new StringRequest(Request.Method.POST, HelperClass.url_get_post_details, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A non-success answer shows the empty main layout with a no-data message rather
                // than an error layout.
                if (!jsonObject.getString("status").equals("success")) {
                    showState(lay_main);
                    showMessage(getString(R.string.txt_no_data));
                    return;
                }
                // Only the first element of the data array is read.
                JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                post = new PostDetailsDataGetSet(data.getString("post_id"), data.getString("post_title"),
                        data.getString("post_title_slug"), data.getString("feature_image"), data.getString("post_description"),
                        data.getString("post_date"), data.getString("post_category"), data.getString("author_name"),
                        data.getString("is_image_share"), data.getString("app_index"), data.getInt("is_bookmark"),
                        data.getInt("post_views"), data.getInt("post_likes"), data.getString("user_liked"));
                showPost();
            } catch (JSONException e) {
                // A malformed answer is handled like a timeout, so a tap on that layout retries.
                showState(lay_timeout);
            }
        }, error -> showState(HelperClass.check_internet(this) ? lay_timeout : lay_no_internet)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id lets the answer carry this user's like and bookmark flags, which
                // showPost reads.
                params.put("user_id", "" + user_id);
                params.put("post_id", "" + currentPostId);
                return params;
            }
        };
        request.setShouldCache(false);
        mVolleyQueue.add(request);
    }

    private void showPost() {
        // The server's category replaces the intent's, which also fills the title for app-link
        // launches.
        currentCategory = post.getPostCategory();
        tv_title.setText(currentCategory);
        tv_post_title.setText(post.getPostTitle());
        tv_category.setText(post.getPostCategory());
        tv_post_by_name.setText(post.getAuthorName());
        tv_time_ago.setText(HelperClass.setSecondToDay(post.getPostDate()));
        tv_description.setText(post.getDescription());
        tv_views.setText("" + post.getPostView());
        tv_likes.setText("" + post.getPostLikes());
        Glide.with(this).load(post.getFeatureImage()).placeholder(R.drawable.ic_placeholder).into(img_post);
        boolean loggedIn = HelperClass.isWhatsappLogedIn(this);
        // The liked and saved icons show filled only for a logged-in user, whatever flags the
        // server sent.
        img_user_liked.setImageResource(loggedIn && post.getUserLiked().equals("1") ? R.drawable.ic_post_details_liked : R.drawable.ic_post_details_disliked);
        img_save.setImageResource(loggedIn && post.getIsBookmark() == 1 ? R.drawable.ic_post_details_saved : R.drawable.ic_post_details_unsaved);
        showState(lay_main);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The branch order matters: back, retry and share work offline and without an account,
        // while the remaining actions need internet and then a login.
        if (id == R.id.img_action_back) {
            onBackPressed();
        } else if (id == R.id.lay_no_internet || id == R.id.lay_timeout) {
            loadPost();
        } else if (id == R.id.lay_share) {
            HelperClass.getDefaultShareIntent(this, post.getPostTitle() + "\n\n" + post.getDescription() + "\n\n" + HelperClass.shareByGlobal);
        } else if (!HelperClass.check_internet(this)) {
            showMessage(getString(R.string.noInternet_message));
        } else if (!HelperClass.isWhatsappLogedIn(this)) {
            // Without a login the tap starts Google sign-in instead; the like or bookmark is not
            // repeated after sign-in, but the post is reloaded.
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
        } else if (id == R.id.lay_user_liked) {
            // Only an unliked post sends a like; tapping an already liked post does nothing.
            if (post.getUserLiked().equals("0")) {
                likePost();
            }
        } else if (id == R.id.lay_save) {
            // Toggles: an isBookmark of 0 adds the bookmark, any other value removes it.
            bookmarkPost(post.getIsBookmark() == 0);
        }
    }

    private void likePost() {
        // An empty map is enough, because postAction adds the ids and the type.
        postAction(HelperClass.url_whatsapp_message_liked, new HashMap<>(), () -> {
            post.setUserLiked("1");
            // The count is raised locally after success instead of reloading the post.
            post.setPostLikes(post.getPostLikes() + 1);
            tv_likes.setText("" + post.getPostLikes());
            img_user_liked.setImageResource(R.drawable.ic_post_details_liked);
            showMessage(getString(R.string.txt_post_liked));
        });
    }

    private void bookmarkPost(boolean add) {
        Map<String, String> params = new HashMap<>();
        if (add) {
            // Adding sends the title URL-encoded, plus the image, date and category; removing
            // sends only the ids.
            try {
                params.put("post_title", URLEncoder.encode(post.getPostTitle(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                params.put("post_title", post.getPostTitle());
            }
            params.put("post_image", post.getFeatureImage());
            params.put("post_date", post.getPostDate());
            params.put("post_category", post.getPostCategory());
        }
        postAction(add ? HelperClass.url_whatsapp_message_save : HelperClass.url_whatsapp_message_delete, params, () -> {
            post.setIsBookmark(add ? 1 : 0);
            img_save.setImageResource(add ? R.drawable.ic_post_details_saved : R.drawable.ic_post_details_unsaved);
            if (!add) {
                // Only removal raises this shared flag for other code to pick up; adding does not.
                HelperClass.refreshBookmark = true;
            }
            showMessage(getString(add ? R.string.txt_post_bookmarked : R.string.txt_post_bookmark_removed));
        });
    }

    /**
     * Sends one like or bookmark request for this post (type 1) and runs onSuccess on a "success"
     * answer.
     */
    private void postAction(String url, Map<String, String> params, Runnable onSuccess) {
        // Writes into the caller's map, so every caller passes a new one.
        params.put("user_id", user_id);
        params.put("post_id", post.getPostId());
        params.put("type", "1");
        // The answer body is ignored; only the success status matters here.
        send(url, params, answer -> onSuccess.run());
    }

    /**
     * Posts the form to the server and hands a "success" answer to onSuccess; anything else shows
     * a try-again message.
     */
    private void send(String url, Map<String, String> params, Consumer<JSONObject> onSuccess) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject answer = new JSONObject(response);
                if (answer.getString("status").equals("success")) {
                    onSuccess.accept(answer);
                } else {
                    showMessage(getString(R.string.please_try_again));
                }
            } catch (JSONException e) {
                showMessage(getString(R.string.please_try_again));
            }
        }, error -> showMessage(getString(R.string.please_try_again_server))) {
            @Override
            protected Map<String, String> getParams() {
                // The same map is returned each time Volley builds the request body.
                return params;
            }
        };
        request.setShouldCache(false);
        mVolleyQueue.add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        GoogleSignInAccount acct = result.getSignInAccount();
        // A failed or cancelled sign-in stops here with an error message and stores nothing.
        if (!result.isSuccess() || acct == null) {
            showMessage(getString(R.string.gplus_error));
            return;
        }
        // Marked as signed in before registration; IS_WHATSAPP_LOGIN is set only once the server
        // has registered the user.
        SharedPreferenceClass.setBoolean(this, HelperClass.IS_WHATSAPP_ALREADY_LOGIN, true);
        gpluse_id = acct.getId();
        gplus_user_name = acct.getDisplayName();
        gplus_email_id = acct.getEmail();
        // Accounts without a photo fall back to HelperClass.personPhotoUrl.
        personPhotoUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : HelperClass.personPhotoUrl;
        SharedPreferenceClass.setString(this, HelperClass.GPLUS_ID, gpluse_id);
        SharedPreferenceClass.setString(this, HelperClass.GPLUS_USERNAME, gplus_user_name);
        SharedPreferenceClass.setString(this, HelperClass.GPLUS_EMAIL, gplus_email_id);
        SharedPreferenceClass.setString(this, HelperClass.GPLUS_IMAGE_URL, personPhotoUrl);
        saveLoginData();
    }

    private void saveLoginData() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", "");
        params.put("gplus_id", "" + gpluse_id);
        params.put("name", "" + gplus_user_name);
        // Prefixing "" turns a null account field into the text "null" in the form.
        params.put("gmail_id", "" + gplus_email_id);
        params.put("profile_image", "" + personPhotoUrl);
        params.put("is_new", "2");
        params.put("is_adult", "0");
        params.put("gcm_id", "");
        params.put("device", HelperClass.DEVICE);
        send(HelperClass.url_register_user, params, answer -> {
            SharedPreferenceClass.setBoolean(this, HelperClass.IS_WHATSAPP_LOGIN, true);
            // optString gives an empty string when the answer has no user_id.
            user_id = answer.optString("user_id");
            SharedPreferenceClass.setString(this, HelperClass.USER_ID, user_id);
            // The post is fetched again with the new user id, so the like and bookmark state shown
            // belongs to this user.
            loadPost();
        });
    }

    private void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(lay_main_parent, message, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    /**
     * Required by enableAutoManage; this screen takes no action when the connection fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // After the superclass teardown, the auto-managed client is detached from this activity
        // and disconnected.
        mGoogleApiClient.stopAutoManage(this);
        mGoogleApiClient.disconnect();
    }
}
