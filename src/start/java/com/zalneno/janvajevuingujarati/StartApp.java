/*
 * Runs the app from launch through its main screens as one Robolectric test, with the content
 * server from AppDriver supplying data. Each step acts on a screen, uses follow to build the
 * activity that screen started, waits on a view that shows the new screen has loaded, then show
 * prints its text and saves its screenshot. The main activity stays alive throughout, so later
 * steps return to it without recreating it.
 */
package com.zalneno.janvajevuingujarati;

import static com.zalneno.janvajevuingujarati.AppDriver.follow;
import static com.zalneno.janvajevuingujarati.AppDriver.screenshot;
import static com.zalneno.janvajevuingujarati.AppDriver.visibleText;
import static com.zalneno.janvajevuingujarati.AppDriver.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zalneno.janvajevuingujarati.helper.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (not a test): launches SplashActivity as the launcher does, with the
 * content server of stubs/ running, and walks to the main screen and a few screens from it,
 * printing each screen's visible text and writing its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The screenshot is taken first so the header line can carry the saved file's path.
     */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + screenshot(activity, name));
        System.out.println(visibleText(activity.getWindow().getDecorView()));
    }

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // waitFor gives up after 15 seconds and its false result is ignored here, so a screen that
        // never loads is still shown as it stands.
        waitFor(() -> splash.findViewById(R.id.imageTree).getVisibility() == View.VISIBLE);
        show(splash, "1-splash");

        // The splash moves on by finishing itself; follow then builds the MainActivity it started.
        waitFor(splash::isFinishing);
        MainActivity main = follow(splash, MainActivity.class);
        waitFor(() -> main.findViewById(R.id.lay_banner_main).getVisibility() == View.VISIBLE);
        show(main, "2-home");

        main.findViewById(R.id.lay_ramuj).performClick();
        CategoryPostList list = follow(main, CategoryPostList.class);
        waitFor(() -> list.findViewById(R.id.app_bar).getVisibility() == View.VISIBLE);
        show(list, "3-category");

        // main was never paused or destroyed, so its tiles still respond after the category list
        // opened.
        main.findViewById(R.id.lay_gallery).performClick();
        CategoryGalleryList gallery = follow(main, CategoryGalleryList.class);
        waitFor(() -> gallery.findViewById(R.id.lay_data).getVisibility() == View.VISIBLE);
        AppDriver.settle();
        show(gallery, "4-gallery");

        list.findViewById(R.id.lay_post_first).performClick();
        AppDriver.settle();
        PostDetailsActivity details = follow(list, PostDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.lay_main).getVisibility() == View.VISIBLE);
        show(details, "5-post-details");

        main.whatsappMessages();
        AppDriver.settle();
        show(main, "6-whatsapp");

        // The person signing in hands back the sign-in stand-in's result Intent.
        main.findViewById(R.id.lay_sign_in).performClick();
        // Sign-in is started for a result; receiveResult delivers an OK result with the user's id,
        // name and email back to main.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "start-user").putExtra(GoogleSignInApi.EXTRA_NAME, "Asha Patel")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "asha@example.com"));
        // The login row going away marks the result as handled.
        waitFor(() -> main.findViewById(R.id.lay_gplus_login).getVisibility() == View.GONE);
        AppDriver.settle();
        show(main, "7-whatsapp-signed-in");

        RecyclerView messages = main.findViewById(R.id.mRecyclerView);
        // Raised before the message tap; the ad test below shows isFullAdsIntervalOver turns true
        // once per interval calls.
        HelperClass.FULL_SCREEN_ADS_INTERVAL = 1000;
        // The message list must already have laid out its first row, or
        // findViewHolderForAdapterPosition returns null.
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        WhatsappMessageDetailsActivity message = follow(main, WhatsappMessageDetailsActivity.class);
        waitFor(() -> message.findViewById(R.id.lay_main).getVisibility() == View.VISIBLE);
        show(message, "8-message-details");

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        AppDriver.settle();
        show(main, "9-drawer");
        // Reached only when every step before it succeeds.
        AppDriver.stopServer();
    }
}
