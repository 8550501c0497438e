/*
 * Robolectric tests for the splash screen: a normal launch that hands off to MainActivity and, on
 * the next start, shows the quote the home screen saved, and an app link that opens a post's
 * details. runSplash builds the activity and waits until it finishes, after which the activity it
 * started can be followed.
 */
package com.zalneno.janvajevuingujarati;

import static com.zalneno.janvajevuingujarati.AppDriver.follow;
import static com.zalneno.janvajevuingujarati.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zalneno.janvajevuingujarati.helper.HelperClass;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    /**
     * Returns only after the splash has called finish, so the next started activity is already
     * recorded for follow.
     */
    private SplashActivity runSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void quoteFromHomeShowsOnNextStartAndSplashEndsAtMain() {
        SplashActivity first = runSplash(new Intent(Intent.ACTION_MAIN));
        // Opening the home screen saves the quote that the second splash shows later.
        openMain();
        follow(first, MainActivity.class);
        // Running interstitial setup again after the hand-off checks that the ad's failure path
        // starts no second screen; settle lets that path run before the check.
        first.initInterstitialAds();
        AppDriver.settle();
        assertNull("an ad failing after the animations opens the next screen only once", shadowOf(first).getNextStartedActivity());

        // The second splash is not waited on; its slogan and writer views are filled during setup.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals("જ્ઞાન એ જ સાચી સંપત્તિ છે.", ((TextView) second.findViewById(R.id.textSlogan)).getText().toString());
        assertEquals("- સ્વામી વિવેકાનંદ", ((TextView) second.findViewById(R.id.textWriter)).getText().toString());
    }

    @Test
    public void appLinkOpensThePost() {
        // A view intent whose post_id query parameter is 7.
        SplashActivity splash = runSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://janvajevu.app/post?post_id=7")));
        PostDetailsActivity details = follow(splash, PostDetailsActivity.class);
        // Details receives the app-schema action rather than the in-app post-view action.
        assertEquals(HelperClass.ACTION_POST_APP_SCHEMA, details.getIntent().getAction());
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_post_title)).length() > 0);
        assertEquals("રમૂજ પોસ્ટ 7", ((TextView) details.findViewById(R.id.tv_post_title)).getText().toString());
    }
}
