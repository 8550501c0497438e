/*
 * Holds the app's shared state in static members: endpoint addresses built from one base, intent
 * and preference key strings, text-size and colour tables, and mutable flags that one screen sets
 * and another reads and clears. BookmarkFragment, for example, clears refreshBookmark when it
 * resumes. Most helpers keep no state of their own; the exceptions are the single progress dialog
 * and the interstitial tap counter, which live in static fields and are shared by every caller in
 * the process. Text sizes are applied as a base sp value plus the stored font-size offset,
 * converted to pixels in setTextSize.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalneno.janvajevuingujarati.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Constants, keys and small helpers shared by every screen.
 */
public class HelperClass {

    // Content server: every address is built from this one base, set by the system property
    // "content.server.url" (default: the server of stubs/ on this machine).
    public static final String BASE_URL = System.getProperty("content.server.url", "http://127.0.0.1:8765/");
    /**
     * Each endpoint is BASE_URL followed directly by a path name with no separator added, so the
     * base must end in a slash, as the default does.
     */
    public static final String url_home_app_data = BASE_URL + "home_app_data";
    public static final String url_get_post_latest = BASE_URL + "get_post_latest";
    public static final String url_get_post_category = BASE_URL + "get_post_category";
    public static final String url_get_post_details = BASE_URL + "get_post_details";
    public static final String url_register_user = BASE_URL + "register_user";
    public static final String url_enable_adult = BASE_URL + "enable_adult";
    public static final String url_whatsapp_message_all_category = BASE_URL + "whatsapp_message_all_category";
    public static final String url_whatsapp_message_all = BASE_URL + "whatsapp_message_all";
    public static final String url_whatsapp_specific_message = BASE_URL + "whatsapp_specific_message";
    public static final String url_whatsapp_message_liked = BASE_URL + "whatsapp_message_liked";
    public static final String url_whatsapp_message_save = BASE_URL + "whatsapp_message_save";
    public static final String url_whatsapp_message_delete = BASE_URL + "whatsapp_message_delete";
    public static final String url_whatsapp_message_favorite = BASE_URL + "whatsapp_message_favorite";
    public static final String url_whatsapp_message_own = BASE_URL + "whatsapp_message_own";
    public static final String url_whatsapp_message_own_add = BASE_URL + "whatsapp_message_own_add";
    public static final String url_whatsapp_message_own_update = BASE_URL + "whatsapp_message_own_update";
    public static final String url_whatsapp_message_own_delete = BASE_URL + "whatsapp_message_own_delete";

    // Intent actions and extras
    public static final String ACTION_POST_VIEW = "com.zalneno.janvajevuingujarati.ACTION_POST_VIEW";
    public static final String ACTION_LATEST_BANNER_CLICK = "com.zalneno.janvajevuingujarati.ACTION_LATEST_BANNER_CLICK";
    public static final String ACTION_POST_APP_SCHEMA = "com.zalneno.janvajevuingujarati.ACTION_POST_APP_SCHEMA";
    public static final String ACTION_WP_MESSAGE_ALL = "com.zalneno.janvajevuingujarati.ACTION_WP_MESSAGE_ALL";
    /**
     * Extra keys that senders write and receivers read; a value only arrives when both sides use
     * the same constant.
     */
    public static final String KEY_POST_ID = "key_post_id";
    public static final String CURRENT_CATEGORY = "current_category";
    public static final String CURRENT_CATEGORY_COLOR = "current_category_color";
    public static final String CURRENT_POST_ID = "current_post_id";
    public static final String CURRENT_POST_TITLE = "current_post_title";
    public static final String CURRENT_POST_POSITION = "current_post_position";
    public static final String CURRENT_POST_LIKES = "current_post_likes";
    public static final String CURRENT_POST_USER_LIKED = "current_post_user_liked";

    // Preference keys
    public static final String USER_ID = "user_id";
    public static final String GPLUS_ID = "gplus_id";
    public static final String GPLUS_USERNAME = "gplus_username";
    public static final String GPLUS_EMAIL = "gplus_email";
    public static final String GPLUS_IMAGE_URL = "gplus_image_url";
    /**
     * Read by isWhatsappLogedIn and isWhatsappAlreadyLogedIn, each of which returns false when its
     * key has never been written.
     */
    public static final String IS_WHATSAPP_LOGIN = "is_whatsapp_login";
    public static final String IS_WHATSAPP_ALREADY_LOGIN = "is_whatsapp_already_login";
    public static final String IS_18_PLUS_ENABLE = "is_18_plus_enable";
    public static final String IS_ONCE_OPEN_18_PLUS_CONFIRM_DIALOG = "is_once_open_18_plus_confirm_dialog";
    public static final String IS_FROM_NOTIFICATION = "is_from_notification";
    public static final String IS_FROM_NOTIFICATION_MESSAGE = "is_from_notification_message";
    public static final String POST_ID_FROM_NOTIFICATION_MESSAGE = "post_id_from_notification_message";
    public static final String SPLASH_LATEST_QUOTE = "splash_latest_quote";
    public static final String SPLASH_LATEST_QUOTE_WRITER = "splash_latest_quote_writer";
    public static final String LATEST_BANNER_VISIBILITY = "latest_banner_visibility";
    public static final String LATEST_BANNER_LAST_MODIFIED_DATE = "latest_banner_last_modified_date";
    public static final String RATE_IS_DONE = "rate_is_done";
    public static final String SHARE_IS_DONE = "share_is_done";
    public static final String SELECTED_FONT_SIZE = "selected_font_size";

    // Field names of the message-detail response
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_POST_ID = "post_id";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_POST_TITLE = "post_title";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_POST_VIEWS = "post_views";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_DESCRIPTION = "post_description";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_POST_DATE = "last_modified_date";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_POST_CATEGORY = "post_category";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_AUTHOR_NAME = "author_name";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_IS_FAVORITE = "is_favorite";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_POST_LIKES = "post_likes";
    public static final String PARA_WHATSAPP_MESSAGE_DETAIL_USER_LIKED = "user_liked";

    public static final String DEVICE = "android";
    public static final int PERMISSION_PHONE_STATE = 1;
    public static final int FACEBOOK_ADS_LOAD_LIMIT = 5;
    // An ad row after every ADS_INTERVAL posts
    public static final int ADS_INTERVAL = 5;
    // Taps between two interstitials; the home screen sets it from the server's ads_count
    public static int FULL_SCREEN_ADS_INTERVAL = 5;
    /**
     * Counts taps since the last interstitial. It is static, so taps on different screens add up,
     * and it starts again from zero when the process restarts.
     */
    private static int fullAdsTapCount = 0;

    // Fragments of MainActivity, by drawer row
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_BOOKMARK = 1;
    public static final int FRAGMENT_WHATSAPP_MESSAGE = 2;
    /**
     * Mutable, so it holds whichever fragment index was stored last; compare it with the three
     * constants above.
     */
    public static int CURRENT_FRAGMENT = FRAGMENT_HOME;

    // Flags the screens hand each other
    public static boolean refreshBookmark = false;
    public static boolean refreshMessage = false;
    public static boolean refreshNewMessageAdded = false;
    public static int refreshMessagePosition = 0;
    public static String refreshMessageText = "";
    public static String refreshMessageCategory = "";
    public static boolean isFontSizeChange = false;
    public static boolean killApp = false;

    // Text sizes in sp; the selected font size is an offset added to each
    public static final int DEFAULT_FONT_SIZE = 0;
    public static final int SIZE_CELL_TITLE = 14;
    public static final int SIZE_CELL_CATEGORY = 11;
    public static final int SIZE_POST_LIST_TITLE = 15;
    public static final int SIZE_POST_DETAILS_TITLE = 18;
    public static final int SIZE_POST_DETAILS_DESCRIPTION = 15;
    public static final int SIZE_WP_MESSAGE_LIST_USER_NAME = 13;
    public static final int SIZE_WP_MESSAGE_LIST_CATEGORY = 11;
    public static final int SIZE_WP_MESSAGE_LIST_TIME = 11;
    public static final int SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE = 15;
    public static final int SIZE_WP_MESSAGE_LIST_VIEWS = 11;
    public static final int SIZE_WP_MESSAGE_LIST_LIKES = 11;
    public static final int SIZE_WP_MESSAGE_DETAILS_TITLE = 17;
    public static final int SIZE_WP_MESSAGE_DETAILS_DESCRIPITION = 16;
    public static final int SIZE_WP_MESSAGE_DETAILS_POSTED_BY = 12;
    public static final int SIZE_WP_MESSAGE_DETAILS_TIME_AGO = 12;

    public static final String splashDefaultQuates = "વાંચન એ મનનો ખોરાક છે.";
    public static final String splashDefaultQuatesWriter = "- અજ્ઞાત";
    /**
     * Built from BASE_URL, so it points at the same content server that the property selects.
     */
    public static final String personPhotoUrl = BASE_URL + "img/9e9e9e.png";
    public static final String shareByGlobal = "https://play.google.com/store/apps/details?id=com.zalneno.janvajevuingujarati";

    /**
     * Ten labels; indices 0 to 2 match FRAGMENT_HOME, FRAGMENT_BOOKMARK and
     * FRAGMENT_WHATSAPP_MESSAGE, so reordering these rows means renumbering those constants.
     */
    public static final String[] drawer_menu_items = {"તાજેતરના", "બુકમાર્ક", "WhatsApp મેસેજ", "રેટ કરો",
            "ફોન્ટ સાઇઝ", "મિત્રોને શેર કરો", "Facebook પેજ", "ભૂલ મોકલો", "અમારા વિશે", "નિયમો અને શરતો"};

    // Colours by category index: 0 latest, 1 18+, 2 ramuj .. 13 tourism, 14 WhatsApp
    public static final int[] category_color_dark = {R.color.cat_dark_0, R.color.cat_dark_1, R.color.cat_dark_2,
            R.color.cat_dark_3, R.color.cat_dark_4, R.color.cat_dark_5, R.color.cat_dark_6, R.color.cat_dark_7,
            R.color.cat_dark_8, R.color.cat_dark_9, R.color.cat_dark_10, R.color.cat_dark_11, R.color.cat_dark_12,
            R.color.cat_dark_13, R.color.cat_dark_14};
    /**
     * Parallel to category_color_dark, with the same 15 entries; any index outside 0 to 14 throws
     * ArrayIndexOutOfBoundsException in either array.
     */
    public static final int[] category_color_light = {R.color.cat_light_0, R.color.cat_light_1, R.color.cat_light_2,
            R.color.cat_light_3, R.color.cat_light_4, R.color.cat_light_5, R.color.cat_light_6, R.color.cat_light_7,
            R.color.cat_light_8, R.color.cat_light_9, R.color.cat_light_10, R.color.cat_light_11, R.color.cat_light_12,
            R.color.cat_light_13, R.color.cat_light_14};

    /**
     * Only one progress dialog exists for the whole app; showProgressDialog replaces it and
     * dismissProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    public static boolean check_internet(Context context) {
        // A missing connectivity service and a missing active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showProgressDialog(Context context, String message) {
        // Dismissing first stops a second call from leaving an earlier dialog on screen with no
        // reference left to close it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The back key does not close it; dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is set to null even when the dialog was already hidden, so after this call it
        // is always null.
        progressDialog = null;
    }

    /**
     * True on every FULL_SCREEN_ADS_INTERVAL-th call: the tap that shows an interstitial.
     */
    public static boolean isFullAdsIntervalOver() {
        fullAdsTapCount++;
        // With the interval at 5, calls one to four return false and the fifth returns true and
        // resets the count to zero. Because the test is >=, lowering the interval below the
        // current count makes the next call return true.
        if (fullAdsTapCount >= FULL_SCREEN_ADS_INTERVAL) {
            fullAdsTapCount = 0;
            return true;
        }
        return false;
    }

    /**
     * Returns false until the login flag has been stored as true.
     */
    public static boolean isWhatsappLogedIn(Context context) {
        return SharedPreferenceClass.getBoolean(context, IS_WHATSAPP_LOGIN, false);
    }

    public static boolean isWhatsappAlreadyLogedIn(Context context) {
        return SharedPreferenceClass.getBoolean(context, IS_WHATSAPP_ALREADY_LOGIN, false);
    }

    public static float getDimen(Context context, int sizeSp) {
        // Converts sp to pixels with the display metrics, so the result includes the system font
        // scale; for example, 15 sp at density 2 and font scale 1 gives 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics());
    }

    public static void setTextSize(Context context, TextView textView, int sizeSp) {
        // Setting the pixel value computed from sp gives the same size as setting sp directly, at
        // the current metrics.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(context, sizeSp));
    }

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" (UTC) date into the "time ago" text of the lists.
     */
    public static String setSecondToDay(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The zone has to be set before parse; otherwise the time would be read in the device zone
        // and shifted by its offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds;
        try {
            // Future timestamps are clamped to 0 and fall in the first bucket; a string that
            // cannot be parsed is returned unchanged.
            seconds = Math.max(0, (System.currentTimeMillis() - format.parse(date).getTime()) / 1000);
        } catch (ParseException e) {
            return date;
        }
        // Buckets count whole units, rounded down: 59 s gives the first text, 3599 s gives 59
        // minutes, 7200 s gives 2 hours and 172800 s gives 2 days.
        if (seconds < 60) {
            return "હમણાં જ";
        } else if (seconds < 3600) {
            return (seconds / 60) + " મિનિટ પહેલાં";
        } else if (seconds < 86400) {
            return (seconds / 3600) + " કલાક પહેલાં";
        } else if (seconds < 30L * 86400) {
            return (seconds / 86400) + " દિવસ પહેલાં";
        }
        // From 30 days (2592000 s) on, the result is a calendar date rebuilt as now minus the
        // elapsed seconds. That is the parsed time to the second, formatted in the device zone
        // with English month names.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Paints the toolbar, the layout behind it and the status bar in one colour, resolved once
     * from the resource id.
     */
    public static void setActionbarColor(Activity activity, Toolbar toolbar, LinearLayout layout, int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        toolbar.setBackgroundColor(color);
        layout.setBackgroundColor(color);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void rateApp(Context context) {
        try {
            // Tries the store app's market scheme first; when no app handles it, opens this
            // package's store page on the web.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context, String text) {
        // Adds two line breaks and the store link after the caller's text before sharing.
        getDefaultShareIntent(context, text + "\n\n" + shareByGlobal);
    }

    public static void getDefaultShareIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapped in a chooser titled with the app name, so the user picks the target app each
        // time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void showPermissionDialog(Activity activity, String message) {
        // The settings button opens this app's details page, where permissions are granted; Cancel
        // only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permission))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.action_settings), (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    // Analytics: a log line for each screen and event
    public static void initTracker(Context context, String screenName) {
        Log.i("Analytics", "screen: " + screenName);
    }

    public static void sendEvent(Context context, String category, String action, String label, long value) {
        Log.i("Analytics", "event: " + category + " / " + action + " / " + label + " / " + value);
    }
}
