/*
 * Base for app tests: JUnit runs startServer before and stopServer after each test, and the two
 * helpers open the main screen and move to the next screen by a tap.
 */
package com.zalneno.janvajevuingujarati;

import static com.zalneno.janvajevuingujarati.AppDriver.follow;
import static com.zalneno.janvajevuingujarati.AppDriver.waitFor;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each test gets a fresh content server from stubs/ and a fresh app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor's result is dropped, so after 15 seconds without the banner showing the activity
        // is returned anyway.
        waitFor(() -> main.findViewById(R.id.lay_banner_main).getVisibility() == View.VISIBLE);
        return main;
    }

    static <T extends android.app.Activity> T tap(android.app.Activity from, int viewId, Class<T> next) {
        from.findViewById(viewId).performClick();
        // follow throws AssertionError when the tap starts a different activity or none.
        return follow(from, next);
    }
}
