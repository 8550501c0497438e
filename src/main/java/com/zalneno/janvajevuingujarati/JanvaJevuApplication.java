package com.zalneno.janvajevuingujarati;

import android.app.Application;

import com.zalneno.janvajevuingujarati.helper.AppOpenManager;

/**
 * The app's Application: starts the app-open ad manager on the process lifecycle.
 */
public class JanvaJevuApplication extends Application {

    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process, before any activity starts.
        appOpenManager = new AppOpenManager(this);
    }
}
