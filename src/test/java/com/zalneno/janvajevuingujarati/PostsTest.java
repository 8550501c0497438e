/*
 * Robolectric tests that drive the post screens against a test server that AppDriver starts and
 * stops: a category list, the 18+ category behind sign-in and a confirm dialog, post details with
 * like, share and bookmark, and the two-column gallery. Each test builds an activity from an
 * intent that carries category or post extras. It then polls with waitFor until a view's
 * visibility or an adapter count reaches the expected state, and only then asserts. To reach the
 * timeout and no-internet layouts, some tests stop the server or set the active network to null,
 * then restart it and tap the layout to retry. The static helpers signInResult, signIn and text
 * are also used by WhatsappTest.
 */
package com.zalneno.janvajevuingujarati;

import static com.zalneno.janvajevuingujarati.AppDriver.follow;
import static com.zalneno.janvajevuingujarati.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SavedCategoryData;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostsTest extends AppTestBase {

    /**
     * Builds the data intent that a successful sign-in returns, with id, name and email extras;
     * the id varies per test, yet the user id stored after sign-in is "1" in every test here.
     */
    static Intent signInResult(String id) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id).putExtra(GoogleSignInApi.EXTRA_NAME, "Asha")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "asha@example.com");
    }

    /**
     * Completes a pending sign-in by taking the request the activity last started for a result and
     * answering it with RESULT_OK and the given data, so a click that starts sign-in must come
     * first or there is no request to read.
     */
    static void signIn(Activity activity, Intent result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * Reads the current text of a view by id; the id must name a TextView or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts CategoryPostList with the category and color index as extras, runs setup (create,
     * start, resume), and waits until the progress layout is GONE, which ends the first load.
     */
    private CategoryPostList openCategory(String category, int color) {
        Intent intent = new Intent().putExtra(HelperClass.CURRENT_CATEGORY, category).putExtra(HelperClass.CURRENT_CATEGORY_COLOR, color);
        CategoryPostList list = Robolectric.buildActivity(CategoryPostList.class, intent).setup().get();
        waitFor(() -> list.findViewById(R.id.lay_progress).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void categoryShowsFirstPostOnTopPagesOnWithAdRowsAndOpensDetails() {
        // Color index 2 comes with the category; the newest post, number 12, is expected in the
        // separate top card rather than in the list.
        CategoryPostList list = openCategory("રમૂજ", 2);
        assertEquals("રમૂજ પોસ્ટ 12", text(list, R.id.tv_post_first));
        RecyclerView rows = list.findViewById(R.id.lv_category_list);
        // Waits for the second page, since the first page alone gives a smaller count; 12 is 11
        // post rows plus one ad row.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // page 0 and page 1: 11 posts below the first one, with an empty ad row after ADS_INTERVAL + 1 rows
        assertEquals(12, rows.getAdapter().getItemCount());
        // View type 2 marks the ad row; position ADS_INTERVAL + 1 is the first slot after the post
        // rows at positions 0 to ADS_INTERVAL.
        assertEquals(2, rows.getAdapter().getItemViewType(HelperClass.ADS_INTERVAL + 1));
        // A scroll far past the end asks for the next page; when the server has none left, the
        // activity sets hasMoreDataCalled, whose result waitFor returns for the assertion.
        rows.scrollBy(0, 20000);
        // past the last page the list shows "no more data" once
        assertTrue(waitFor(() -> list.hasMoreDataCalled));

        // Tapping the top card opens details for that post, and follow picks up the
        // PostDetailsActivity it started.
        list.findViewById(R.id.lay_post_first).performClick();
        PostDetailsActivity details = follow(list, PostDetailsActivity.class);
        // The fields are read only after lay_main is visible, so the loaded values are in place.
        waitFor(() -> details.findViewById(R.id.lay_main).getVisibility() == View.VISIBLE);
        assertEquals("રમૂજ પોસ્ટ 12", text(details, R.id.tv_post_title));
        // Opening the post counts one view, so the view count reads "1".
        assertEquals("1", text(details, R.id.tv_views));
    }

    @Test
    public void stoppedServerShowsTimeoutAndTappingRetries() {
        // With the server down, the first load cannot complete and the list ends on the timeout
        // layout.
        AppDriver.stopServer();
        CategoryPostList list = openCategory("રમૂજ", 2);
        waitFor(() -> list.findViewById(R.id.lay_timeout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_timeout).getVisibility());
        // The server must be running again before the tap, because the tap sends the request
        // again.
        startAgain();
        list.findViewById(R.id.lay_timeout).performClick();
        waitFor(() -> text(list, R.id.tv_post_first).length() > 0);
        assertEquals("રમૂજ પોસ્ટ 12", text(list, R.id.tv_post_first));
    }

    /**
     * Restarts the server and wraps its checked exception in AssertionError, so test methods
     * without a throws clause can call it and a failed start fails the test.
     */
    private void startAgain() {
        try {
            AppDriver.startServer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void adultCategoryShowsItsPostsInTheSameVisitOnceSignedInAndEnabled() {
        // The 18+ category first shows the sign-in layout instead of posts.
        CategoryPostList list = openCategory("18+", 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_gplus_login).getVisibility());
        list.findViewById(R.id.lay_sign_in).performClick();
        // An empty result carries no account, so the sign-in layout stays visible.
        signIn(list, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_gplus_login).getVisibility());

        list.findViewById(R.id.lay_sign_in).performClick();
        // Account extras register the user; the server returns id "1", which is stored under
        // USER_ID.
        signIn(list, signInResult("g-adult"));
        waitFor(() -> list.findViewById(R.id.lay_gplus_login).getVisibility() == View.GONE);
        assertEquals("1", SharedPreferenceClass.getString(list, HelperClass.USER_ID, ""));
        // Once signed in but not yet enabled, the enable layout shows and a confirm dialog is
        // open, which is why the latest dialog can be read at once.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_18_plus_enable).getVisibility());
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // The positive button confirms; this sets IS_18_PLUS_ENABLE and hides the enable layout.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.findViewById(R.id.lay_18_plus_enable).getVisibility() == View.GONE);
        assertTrue(SharedPreferenceClass.getBoolean(list, HelperClass.IS_18_PLUS_ENABLE));
        // the same visit now shows the 18+ posts: the newest on top, the other two below
        assertEquals("18+ પોસ્ટ 3", text(list, R.id.tv_post_first));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lv_category_list).getVisibility());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.lv_category_list)).getAdapter().getItemCount());

        // The menu action turns 18+ off again, which clears the preference and brings back the
        // enable layout.
        shadowOf(list).clickMenuItem(R.id.action_18_plus);
        waitFor(() -> !SharedPreferenceClass.getBoolean(list, HelperClass.IS_18_PLUS_ENABLE));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_18_plus_enable).getVisibility());

        // with 18+ off, the latest list of the home grid leaves the 18+ posts out, to its last page
        CategoryPostList latest = tap(openMain(), R.id.lay_latest, CategoryPostList.class);
        RecyclerView rows = latest.findViewById(R.id.lv_category_list);
        // The scroll runs inside the poll so that each new page is scrolled past too, until the
        // list reports no more data.
        assertTrue(waitFor(() -> {
            rows.scrollBy(0, 20000);
            return latest.hasMoreDataCalled;
        }));
        // SavedCategoryData holds the posts gathered over all pages, 47 here; being static, it can
        // be read after the activity is done with it.
        assertEquals(47, SavedCategoryData.mCategoryPostListGetSets.size());
        assertTrue(SavedCategoryData.mCategoryPostListGetSets.stream().noneMatch(post -> post.getPost_category().equals("18+")));
    }

    @Test
    public void detailsLikeOnceAndBookmarkShowOnTheBookmarkScreen() {
        // The test starts logged out, so the first like click asks for sign-in instead of counting
        // a like.
        SharedPreferenceClass.setBoolean(org.robolectric.RuntimeEnvironment.getApplication(), HelperClass.IS_WHATSAPP_LOGIN, false);
        // Opens details directly by post id "5" with the post-view action.
        Intent open = new Intent().setAction(HelperClass.ACTION_POST_VIEW).putExtra(HelperClass.CURRENT_POST_ID, "5");
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, open).setup().get();
        waitFor(() -> details.findViewById(R.id.lay_main).getVisibility() == View.VISIBLE);
        // While logged out, the like click starts sign-in; signIn answers it, and the wait covers
        // the login being recorded and details showing again.
        details.findViewById(R.id.lay_user_liked).performClick();
        signIn(details, signInResult("g-reader"));
        waitFor(() -> HelperClass.isWhatsappLogedIn(details) && details.findViewById(R.id.lay_main).getVisibility() == View.VISIBLE);

        // Clicking like a second time after the first has landed leaves the count at "1"; settle
        // lets any pending request finish before the assertion.
        details.findViewById(R.id.lay_user_liked).performClick();
        waitFor(() -> text(details, R.id.tv_likes).equals("1"));
        details.findViewById(R.id.lay_user_liked).performClick();
        AppDriver.settle();
        assertEquals("1", text(details, R.id.tv_likes));
        details.findViewById(R.id.lay_share).performClick();
        // Share goes through a chooser; the real share intent is its EXTRA_INTENT, whose text
        // begins with the post title.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("રમૂજ પોસ્ટ 5"));

        // The first save adds a bookmark; settle lets it reach the server before the home screen
        // reads bookmarks.
        details.findViewById(R.id.lay_save).performClick();
        AppDriver.settle();
        MainActivity main = openMain();
        ((android.widget.ListView) main.findViewById(R.id.drawer_list_view)).performItemClick(null, 1, 1);
        RecyclerView bookmarks = main.findViewById(R.id.mRecyclerView);
        // The recycler is looked up again on each poll, because the bookmark fragment's view may
        // not exist yet.
        waitFor(() -> main.findViewById(R.id.mRecyclerView) != null && ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());

        // A second save on the same post removes the bookmark and sets
        // HelperClass.refreshBookmark.
        details.findViewById(R.id.lay_save).performClick();
        waitFor(() -> HelperClass.refreshBookmark);
        // onResume is called directly so the bookmark screen reloads and, now empty, shows the
        // no-data layout.
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).onResume();
        waitFor(() -> main.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_no_data).getVisibility());
    }

    @Test
    public void galleryShowsTwoColumnsLoadsNextPageAndOpensACell() {
        // Opens the gallery category with color index 3.
        Intent intent = new Intent().putExtra(HelperClass.CURRENT_CATEGORY, "ગેલેરી").putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 3);
        CategoryGalleryList gallery = Robolectric.buildActivity(CategoryGalleryList.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.mRecyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // The grid uses a span count of 2, so each row holds two cells.
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Scrolling to the last cell and beyond requests the next page; 16 is the count once the
        // second page has arrived.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        grid.scrollBy(0, 10000);
        waitFor(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals(16, grid.getAdapter().getItemCount());

        // The static interval is raised before the tap so that follow finds PostDetailsActivity as
        // the next started activity; it stays set for the rest of the run.
        HelperClass.FULL_SCREEN_ADS_INTERVAL = 1000;
        grid.scrollToPosition(0);
        // After scrolling back, position 0 must be laid out again before its view holder exists to
        // click.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PostDetailsActivity details = follow(gallery, PostDetailsActivity.class);
        // The first cell's post id, "26", reaches details as a string extra.
        assertEquals("26", details.getIntent().getStringExtra(HelperClass.CURRENT_POST_ID));

        // Scrolling past the last page ends paging, which sets hasMoreDataCalled.
        grid.scrollBy(0, 20000);
        assertTrue(waitFor(() -> gallery.hasMoreDataCalled));
    }

    @Test
    public void galleryTimeoutRetriesAndDetailsWithoutNetwork() {
        // With the server stopped before launch, the gallery's first load ends on the timeout
        // layout.
        AppDriver.stopServer();
        Intent intent = new Intent().putExtra(HelperClass.CURRENT_CATEGORY, "ગેલેરી").putExtra(HelperClass.CURRENT_CATEGORY_COLOR, 3);
        CategoryGalleryList gallery = Robolectric.buildActivity(CategoryGalleryList.class, intent).setup().get();
        waitFor(() -> gallery.findViewById(R.id.lay_timeout).getVisibility() == View.VISIBLE);
        startAgain();
        gallery.findViewById(R.id.lay_timeout).performClick();
        RecyclerView grid = gallery.findViewById(R.id.mRecyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.lay_data).getVisibility());

        // With the active network set to null, details shows the no-internet layout straight after
        // setup, with no wait needed.
        shadowOf(gallery.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent open = new Intent().setAction(HelperClass.ACTION_POST_VIEW).putExtra(HelperClass.CURRENT_POST_ID, "5");
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.lay_no_internet).getVisibility());
    }
}
