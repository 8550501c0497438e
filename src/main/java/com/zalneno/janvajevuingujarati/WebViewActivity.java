/*
 * Shows the page named by the "link_url" intent extra in a WebView under a custom toolbar carrying
 * the "link_title" text. A WebChromeClient drives a horizontal progress bar, and the toolbar's
 * back arrow and the device back key both step back through the page history before closing. When
 * the device is online at creation, an adaptive banner ad is added to a container, and its pause,
 * resume and destroy follow the activity lifecycle. onCreate must find the views before wiring
 * clicks and loading the page.
 */
package com.zalneno.janvajevuingujarati;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalneno.janvajevuingujarati.helper.Ads;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends AppCompatActivity {

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 145;
    WebView web_screen;
    ImageView back_arrow;
    ProgressBar progressBar, mProgressBar;
    LinearLayout lay_web_main;
    String url;
    TextView tv_title;
    String title = "";
    LinearLayout lay_banner;
    Uri myUri;
    int share_button_number;

    RelativeLayout mRelativeLayout;

    /**
     * Both stay null when the device is offline at creation, which is why the lifecycle methods
     * check adView first.
     */
    private Ads ads;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = getLayoutInflater().inflate(R.layout.layout_include_toolbar, null);
        mActionBar.setCustomView(mCustomView);
        // The Toolbar parent exists only after setCustomView; zeroing its padding and content
        // insets lets the custom view span the full width.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            Intent i = getIntent();
            // getStringExtra gives null for a missing extra; myUri holds the intent's data URI.
            url = i.getStringExtra("link_url");
            title = i.getStringExtra("link_title");
            try {
                myUri = getIntent().getData();
            } catch (Exception e) {

            }
        }
        // init must come first, because clickhandler and loadData use the views it finds.
        init();
        clickhandler();
        loadData();
        initBannerAds();
    }

    private void initBannerAds() {
        boolean status = HelperClass.check_internet(this);
        // Without a connection no AdView is created, so adView stays null.
        if (status) {
            ads = new Ads();
            FrameLayout adContainerView = (FrameLayout) findViewById(R.id.framelayout_ads_container);

            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            adContainerView.addView(adView);
            ads.loadAdaptive_banner(adView, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onPause() {
        // The ad is paused and destroyed before super, while the activity is still in its current
        // state.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    public void init() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl);
        //get a reference of the ProgressBar
        mProgressBar = (ProgressBar) findViewById(R.id.hori_progress);
        web_screen = (WebView) findViewById(R.id.web_screen);
        lay_web_main = (LinearLayout) findViewById(R.id.lay_web_main);
        back_arrow = (ImageView) findViewById(R.id.img_action_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
    }

    public void clickhandler() {
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the WebView history first, closing the activity only when no
                // earlier page remains.
                if (web_screen.canGoBack()) {
                    web_screen.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    //This method used to load the url.
    private void loadData() {
        web_screen.setWebViewClient(new WebViewClientDemo());
        web_screen.setWebChromeClient(new WebChromeClientDemo());
        web_screen.getSettings().setJavaScriptEnabled(true);
        web_screen.getSettings().setLoadsImagesAutomatically(true);
        web_screen.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        web_screen.loadUrl(url);
    }

    //WebView page loading progress.
    private class WebChromeClientDemo extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // update the progress bar with page loading progress
            mProgressBar.setProgress(newProgress);
            // At 100 the bar hides; any lower value, such as a new page starting near 0, shows it
            // again.
            if (newProgress == 100) {
                // if loading is complete, set visibility to GONE
                mProgressBar.setVisibility(View.GONE);
            } else {
                // else visible.
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    //Keeps url changes inside the WebView.
    private class WebViewClientDemo extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(request.getUrl());
        }

        private boolean handleUri(final Uri uri) {
            uri.getHost();
            uri.getScheme();
            // Returning false lets the WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    //Device back key press to web page back
    @Override
    public void onBackPressed() {
        // The device back key follows the same rule as the toolbar arrow, deferring to the default
        // behaviour only when there is no history.
        if (web_screen.canGoBack()) {
            web_screen.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes both shouldOverrideUrlLoading overloads through one handleUri, and resets or hides
     * mProgressBar as pages start and finish.
     */
    class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUri(Uri.parse(url));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(request.getUrl());
        }

        // Returning false loads the url in the WebView itself
        private boolean handleUri(final Uri uri) {
            uri.getHost();
            uri.getScheme();
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the bar again and resets it to 0.
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
        }
    }
}
