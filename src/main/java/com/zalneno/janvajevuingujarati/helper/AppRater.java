package com.zalneno.janvajevuingujarati.helper;

import android.content.Context;
import android.content.Intent;

import com.zalneno.janvajevuingujarati.RateUsActivity;

public class AppRater {

    public static String LAUNCH_COUNT = "launch_count";
    public static String DATE_FIRST_LAUNCH = "date_firstlaunch";
    public static String DONT_SHOW_AGAIN = "dontshowagain";

    private final static int LAUNCHES_UNTIL_PROMPT = 15;

    /**
     * Call this method where you want to show rate app prompt.
     * @param mContext
     */
    public static void app_launched(Context mContext) {

        // Don't show the rate app dialog if it is already rated by the user.
        boolean is_already_rated = SharedPreferenceClass.getBoolean(mContext, HelperClass.RATE_IS_DONE, false);
        if (is_already_rated) {
            return;
        }

        // The counter is incremented and saved on every launch, even when no prompt follows.
        long launch_count = SharedPreferenceClass.getLong(mContext, LAUNCH_COUNT, 0L) + 1;
        SharedPreferenceClass.setLong(mContext, LAUNCH_COUNT, launch_count);

        // Get date of first launch
        Long date_firstLaunch = SharedPreferenceClass.getLong(mContext, DATE_FIRST_LAUNCH, 0L);
        // A stored 0 means "not yet recorded", so the first launch stores the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            SharedPreferenceClass.setLong(mContext, DATE_FIRST_LAUNCH, date_firstLaunch);
        }
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Always true once the first-launch time is set, so in practice only the launch count
            // gates the prompt.
            if (System.currentTimeMillis() >= date_firstLaunch) {
                    mContext.startActivity(new Intent(mContext, RateUsActivity.class));
                    // The counter is reset after prompting, so the prompt returns every 15
                    // launches until RATE_IS_DONE is true.
                    SharedPreferenceClass.setLong(mContext, LAUNCH_COUNT, 0L);

            }
        }
    }

}
