/*
 * Counts app launches in shared preferences and, when the count reaches ten, shows a share-the-app
 * dialog and resets the count to zero. Either of two stored flags stops the counting:
 * DONT_SHOW_AGAIN, a key of this class, or SHARE_IS_DONE, a key defined in HelperClass. The
 * positive and negative buttons set both flags together, while the neutral button only closes the
 * dialog, so counting starts again. The Context passed in must be able to host an AlertDialog.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalneno.janvajevuingujarati.R;

public class AppSharer {

    /**
     * These keys end in _share so they stay separate from the rating helper's launch-count and
     * first-launch keys in the same preferences.
     */
    public static String LAUNCH_COUNT = "launch_count_share";
    public static String DATE_FIRST_LAUNCH = "date_firstlaunch_share";
    public static String DONT_SHOW_AGAIN = "dontshowagain_share";

    /**
     * The prompt fires on the tenth counted launch after each reset: a stored count of 9 becomes
     * 10, the dialog shows, and the count goes back to 0.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 10;

    /**
     * Call this method where you want to show share app prompt.
     * @param mContext
     */
    public static void app_launched(Context mContext) {

        // Don't show the share dialog if the user asked not to see it again.
        boolean show_never = SharedPreferenceClass.getBoolean(mContext, DONT_SHOW_AGAIN, false);
        if (show_never) {
            return;
        }

        boolean is_already_share = SharedPreferenceClass.getBoolean(mContext, HelperClass.SHARE_IS_DONE, false);
        if (is_already_share) {
            return;
        }

        // The count is incremented and saved before the threshold check, so a launch is counted
        // even when no dialog appears.
        long launch_count = SharedPreferenceClass.getLong(mContext, LAUNCH_COUNT, 0L) + 1;
        SharedPreferenceClass.setLong(mContext, LAUNCH_COUNT, launch_count);

        // Get date of first launch
        Long date_firstLaunch = SharedPreferenceClass.getLong(mContext, DATE_FIRST_LAUNCH, 0L);
        // A stored 0 means no first-launch time has been saved yet; the current time is written
        // once, and later calls read that saved value.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            SharedPreferenceClass.setLong(mContext, DATE_FIRST_LAUNCH, date_firstLaunch);
        }
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // This comparison passes whenever the device clock reads at or after the stored
            // first-launch time.
            if (System.currentTimeMillis() >= date_firstLaunch) {
                showShareAlertdialog(mContext);
                // The reset means that if neither flag gets set, another ten launches are needed
                // before the dialog shows again.
                SharedPreferenceClass.setLong(mContext, LAUNCH_COUNT, 0L);
            }
        }
    }

    public static void showShareAlertdialog(Context mContext){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.alert_share_title));
        // With setCancelable(false), the dialog closes only through one of its three buttons, not
        // by back press or an outside tap.
        builder.setMessage(mContext.getResources().getString(R.string.alert_share_msg))
                .setCancelable(false)
                .setNeutralButton(mContext.getResources().getString(R.string.alert_share_btn_neutral), new DialogInterface.OnClickListener() {
                    // The neutral button has no action beyond closing the dialog and leaves both
                    // flags unset, so the launch counter keeps running.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton(mContext.getResources().getString(R.string.alert_share_btn_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferenceClass.setBoolean(mContext, DONT_SHOW_AGAIN, true);
                        SharedPreferenceClass.setBoolean(mContext, HelperClass.SHARE_IS_DONE, true);
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.alert_share_btn_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferenceClass.setBoolean(mContext, DONT_SHOW_AGAIN, true);
                        SharedPreferenceClass.setBoolean(mContext, HelperClass.SHARE_IS_DONE, true);
                        // Both flags are saved before the share call, so the prompt stays off even
                        // if sharing is abandoned.
                        HelperClass.shareApp(mContext,mContext.getResources().getString(R.string.txt_share_text));
                    }
                });
        builder.show();

    }

}
