/*
 * Screen with two buttons. Rate now stores RATE_IS_DONE as true, opens the store through
 * HelperClass.rateApp and closes. Later only closes, so the stored flag stays unchanged.
 */
package com.zalneno.janvajevuingujarati;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

/**
 * Asks the user to rate the app; started by AppRater every 15th launch until it is rated.
 */
public class RateUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        // Touches outside the window do not close the screen, so it can only be left through one
        // of the two buttons.
        setFinishOnTouchOutside(false);

        Button btn_rate_now = (Button) findViewById(R.id.btn_rate_now);
        Button btn_rate_later = (Button) findViewById(R.id.btn_rate_later);
        btn_rate_now.setOnClickListener(v -> {
            // The flag is saved before the store is launched, so it is already stored by the time
            // rateApp runs.
            SharedPreferenceClass.setBoolean(RateUsActivity.this, HelperClass.RATE_IS_DONE, true);
            HelperClass.rateApp(RateUsActivity.this);
            finish();
        });
        btn_rate_later.setOnClickListener(v -> finish());
    }
}
