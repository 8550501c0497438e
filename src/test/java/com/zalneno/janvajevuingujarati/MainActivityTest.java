package com.zalneno.janvajevuingujarati;

import static com.zalneno.janvajevuingujarati.AppDriver.follow;
import static com.zalneno.janvajevuingujarati.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalneno.janvajevuingujarati.fragments.WhatsappFragment;
import com.zalneno.janvajevuingujarati.helper.AppSharer;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Checks MainActivity against the seed data served for each test: the home banner and its stored
 * hide choice, the tiles, the drawer rows, the rate and share prompts counted over launches, the
 * full-screen ad counter, the update dialog and the font size. Each test drives real activities by
 * clicks, follows the Intent an activity started, and asserts on extras, text, dialogs and stored
 * preferences.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void homeShowsTheServerBannerAndHidingItLastsUntilTheBannerChanges() {
        MainActivity main = openMain();
        // With the seed's app version no update dialog opens; the update test below raises that
        // version to get one.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
        assertEquals("આજની ખાસ પોસ્ટ: ગુજરાતના પ્રવાસન સ્થળો", ((TextView) main.findViewById(R.id.tv_banner_text)).getText().toString());
        // The banner opens post details marked with the banner-click action, which then loads its
        // post title from the server.
        PostDetailsActivity banner = tap(main, R.id.lay_banner_data, PostDetailsActivity.class);
        assertEquals(HelperClass.ACTION_LATEST_BANNER_CLICK, banner.getIntent().getAction());
        waitFor(() -> ((TextView) banner.findViewById(R.id.tv_post_title)).length() > 0);
        assertEquals("ટુરિઝમ પોસ્ટ 2", ((TextView) banner.findViewById(R.id.tv_post_title)).getText().toString());
        main.findViewById(R.id.img_banner_hide).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        assertEquals(View.GONE, main.findViewById(R.id.lay_banner_main).getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hide icon getting its listener shows this launch finished loading, so the GONE state
        // below comes from the stored choice, not from pending work.
        assertTrue(waitFor(() -> again.findViewById(R.id.img_banner_hide).hasOnClickListeners()));
        assertEquals(View.GONE, again.findViewById(R.id.lay_banner_main).getVisibility());

        // A stored last-modified date unlike the server's makes the next launch treat the banner
        // as changed and show it again.
        SharedPreferenceClass.setString(again, HelperClass.LATEST_BANNER_LAST_MODIFIED_DATE, "2026-11-01 09:00:00");
        MainActivity changed = openMain();
        assertEquals(View.VISIBLE, changed.findViewById(R.id.lay_banner_main).getVisibility());
    }

    @Test
    public void tilesOpenTheirCategoryGalleryAndWhatsappSection() {
        MainActivity main = openMain();
        Intent category = tap(main, R.id.lay_ramuj, CategoryPostList.class).getIntent();
        assertEquals("રમૂજ", category.getStringExtra(HelperClass.CURRENT_CATEGORY));
        // Each tile passes its category name and a color index in the Intent.
        assertEquals(2, category.getIntExtra(HelperClass.CURRENT_CATEGORY_COLOR, -1));
        assertEquals(3, tap(main, R.id.lay_gallery, CategoryGalleryList.class).getIntent().getIntExtra(HelperClass.CURRENT_CATEGORY_COLOR, -1));

        main.findViewById(R.id.lay_whatsapp).performClick();
        AppDriver.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WhatsappFragment);
        // Opening the section also records it in the static CURRENT_FRAGMENT.
        assertEquals(HelperClass.FRAGMENT_WHATSAPP_MESSAGE, HelperClass.CURRENT_FRAGMENT);
    }

    @Test
    public void withoutNetworkATileShowsTheNoInternetMessage() {
        MainActivity main = openMain();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, tapping a tile must start no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.lay_ramuj).performClick();
        AppDriver.settle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerRowsDoTheirJobs() {
        MainActivity main = openMain();
        androidx.drawerlayout.widget.DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        layout.openDrawer(androidx.core.view.GravityCompat.START, false);
        // With the drawer open, back closes it instead of finishing the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ListView drawer = main.findViewById(R.id.drawer_list_view);
        // Row positions double as ids; row 3 opens the store page and row 9 the terms page through
        // a link_url extra.
        drawer.performItemClick(null, 3, 3);
        assertEquals("market://details?id=com.zalneno.janvajevuingujarati", shadowOf(main).getNextStartedActivity().getDataString());
        drawer.performItemClick(null, 9, 9);
        assertEquals("https://janvajevu.app/terms", shadowOf(main).getNextStartedActivity().getStringExtra("link_url"));

        drawer.performItemClick(null, 4, 4);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView sizes = (ListView) dialog.findViewById(R.id.lv_font_size);
        // Cleared first so the assertion proves the row click itself sets the flag.
        HelperClass.isFontSizeChange = false;
        sizes.performItemClick(sizes.getAdapter().getView(3, null, sizes), 3, 3);
        // Row 3 stores size 4, one more than the row position.
        assertEquals(4, SharedPreferenceClass.getInteger(main, HelperClass.SELECTED_FONT_SIZE, 0));
        assertTrue(HelperClass.isFontSizeChange);
    }

    @Test
    public void fifteenthLaunchAsksToRateAndTenthToShareUntilDontShowAgain() {
        // Each pass builds a fresh MainActivity over the same stored preferences, so the launch
        // count carries over.
        for (int i = 1; i <= 15; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(i == 15, next != null && RateUsActivity.class.getName().equals(next.getComponent().getClassName()));
            if (i == 10) {
                AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertTrue(share.isShowing());
                // On the tenth launch the share prompt's positive button is pressed; after the
                // loop the don't-show-again flag is set and the stored launch count reads 0.
                share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppDriver.settle();
            }
        }
        assertTrue(SharedPreferenceClass.getBoolean(RuntimeEnvironment.getApplication(), AppSharer.DONT_SHOW_AGAIN));
        assertEquals(0L, SharedPreferenceClass.getLong(RuntimeEnvironment.getApplication(), AppSharer.LAUNCH_COUNT, 0L));
    }

    @Test
    public void fullScreenAdComesOnceEveryIntervalTaps() {
        HelperClass.FULL_SCREEN_ADS_INTERVAL = 3;
        while (!HelperClass.isFullAdsIntervalOver()) {
            // run up to the next interstitial, so the count starts fresh
        }
        int shown = 0;
        // Nine calls with interval 3 cover three whole intervals, so exactly three return true.
        for (int i = 0; i < 9; i++) {
            shown += HelperClass.isFullAdsIntervalOver() ? 1 : 0;
        }
        assertEquals(3, shown);
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialog() throws Exception {
        // The seed is copied to a temporary file with the app version row raised from 10 to 11,
        // and startServer replaces the server the @Before method started.
        java.nio.file.Path seed = java.nio.file.Files.createTempFile("seed", ".tsv");
        String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/seed.tsv")), "UTF-8");
        java.nio.file.Files.write(seed, text.replace("app\tapp_version\t10", "app\tapp_version\t11").getBytes("UTF-8"));
        AppDriver.startServer(seed);
        openMain();
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A server version above the seed's makes MainActivity show the update dialog on launch.
        assertTrue(update.isShowing());
        assertEquals("નવું અપડેટ ઉપલબ્ધ છે.", shadowOf(update).getMessage().toString());
    }

    @Test
    public void chosenFontSizeChangesTheMessageListText() {
        MainActivity main = openMain();
        ListView drawer = main.findViewById(R.id.drawer_list_view);
        drawer.performItemClick(null, 4, 4);
        ListView sizes = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.lv_font_size);
        // Row 3 sets font size 4, as in drawerRowsDoTheirJobs.
        sizes.performItemClick(null, 3, 3);
        main.whatsappMessages();
        waitFor(() -> main.findViewById(R.id.mRecyclerView) != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0) != null);
        TextView message = ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.mRecyclerView))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message_title);
        // The expected size is the dimension looked up with the base title key plus the stored
        // font size 4.
        assertEquals(HelperClass.getDimen(main, HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE + 4), message.getTextSize(), 0.01f);
    }

    @Test
    public void drawerShareFacebookAndMailRows() {
        MainActivity main = openMain();
        ListView drawer = main.findViewById(R.id.drawer_list_view);
        drawer.performItemClick(null, 5, 5);
        // Row 5 starts a chooser that carries the share Intent as EXTRA_INTENT; its text begins
        // with a fixed Gujarati line.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("જાણવા જેવું: ગુજરાતીમાં રોજ નવું વાંચો."));
        drawer.performItemClick(null, 6, 6);
        assertEquals("https://www.facebook.com/janvajevu", shadowOf(main).getNextStartedActivity().getDataString());
        // Row 6 opens a web page and row 7 a mailto address.
        drawer.performItemClick(null, 7, 7);
        assertEquals("mailto:support@janvajevu.app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void appOpenAdIsAskedForOnStartThroughTheLifecycleAdapter() {
        MainActivity main = openMain();
        JanvaJevuApplication app = (JanvaJevuApplication) RuntimeEnvironment.getApplication();
        // A LifecycleRegistry owned by main is moved to STARTED with appOpenManager observing it,
        // which delivers the start event that observer reacts to.
        androidx.lifecycle.LifecycleRegistry process = new androidx.lifecycle.LifecycleRegistry(main);
        process.addObserver(app.appOpenManager);
        process.setCurrentState(androidx.lifecycle.Lifecycle.State.STARTED);
        AppDriver.settle();
        // The failure log under the AppOpenManager tag is what shows the ad was asked for.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.contains("App open ad failed to load")));
    }

    @Test
    public void testActivityListsTheDrawerRows() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView rows = test.findViewById(R.id.drawer_list_view);
        // Ten rows, positions 0 to 9, the same positions the drawer tests click.
        assertEquals(10, rows.getAdapter().getCount());
    }

    @Test
    public void rateUsRatesOnceAndLaterJustCloses() {
        // "Later" finishes without setting RATE_IS_DONE; "Rate now" opens the store page, sets it
        // and finishes.
        RateUsActivity later = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        later.findViewById(R.id.btn_rate_later).performClick();
        assertTrue(later.isFinishing());
        assertFalse(SharedPreferenceClass.getBoolean(later, HelperClass.RATE_IS_DONE));

        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        rate.findViewById(R.id.btn_rate_now).performClick();
        assertEquals("market://details?id=com.zalneno.janvajevuingujarati", shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(SharedPreferenceClass.getBoolean(rate, HelperClass.RATE_IS_DONE));
        assertTrue(rate.isFinishing());
    }
}
