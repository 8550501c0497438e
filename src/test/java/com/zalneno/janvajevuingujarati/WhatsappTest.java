/*
 * Robolectric tests for the messages section of the home screen. They cover browsing all messages
 * by category with paging, recovery from timeout and no network, message details with like, share
 * and favourites, and adding, editing and deleting the user's own messages. openSection and
 * signedInSection bring MainActivity into the section and wait for the first page. Tabs 0, 1 and 2
 * of the section's tab host are picked by index, and the child fragments for tabs 1 and 2 are
 * found by the tags "1" and "2". Sign-in reuses the PostsTest helpers, and every server result is
 * awaited with waitFor before it is asserted.
 */
package com.zalneno.janvajevuingujarati;

import static com.zalneno.janvajevuingujarati.AppDriver.follow;
import static com.zalneno.janvajevuingujarati.AppDriver.waitFor;
import static com.zalneno.janvajevuingujarati.PostsTest.signIn;
import static com.zalneno.janvajevuingujarati.PostsTest.signInResult;
import static com.zalneno.janvajevuingujarati.PostsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.fragments.WhatsappFragment;
import com.zalneno.janvajevuingujarati.helper.Constant;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.HorizontalListView;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import org.junit.Test;

public class WhatsappTest extends AppTestBase {

    /**
     * Switches the home screen to the messages section and waits until the recycler exists and
     * holds rows; the null check is needed because the fragment's view appears later.
     */
    static MainActivity openSection() {
        MainActivity main = openMain();
        main.whatsappMessages();
        waitFor(() -> main.findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void signingInRegistersTheUserAndOpensTheSection() {
        MainActivity main = openSection();
        // When not signed in, the section shows the sign-in layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_gplus_login).getVisibility());
        main.findViewById(R.id.lay_sign_in).performClick();
        signIn(main, signInResult("g-wa"));
        waitFor(() -> main.findViewById(R.id.lay_gplus_login).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.lay_gplus_login).getVisibility());
        // The server gives user id "1", which is stored in preferences, and the profile name shows
        // the name from the sign-in result.
        assertEquals("1", SharedPreferenceClass.getString(main, HelperClass.USER_ID, ""));
        assertEquals("Asha", text(main, R.id.tv_profile_name));
        // After sign-in, the own-message menu item, held in the static Constant.menu_own_msg,
        // becomes visible.
        assertTrue(Constant.menu_own_msg.isVisible());
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.menu_own_msg);
        follow(main, WhatsappMessageAddActivity.class);
    }

    /**
     * Looks the recycler up on every call, so it always returns the view currently under that id
     * after tab or category changes.
     */
    static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void allMessagesFilterByCategoryAndPageToTheEnd() {
        MainActivity main = openSection();
        HorizontalListView categories = main.findViewById(R.id.h_list_whatsapp_all_message);
        // The category strip holds 22 entries, with the all-messages entry first.
        assertEquals(22, categories.getAdapter().getCount());
        assertEquals("બધા", ((TextView) categories.getChildAt(0).findViewById(R.id.txt_whatsapp_category)).getText().toString());
        // The first page holds 10 messages.
        assertEquals(10, list(main).getAdapter().getItemCount());

        // Each scroll to the end fetches one more page: 10, then 20, then 24, since the last page
        // holds only 4.
        list(main).scrollBy(0, 20000);
        waitFor(() -> list(main).getAdapter().getItemCount() == 20);
        list(main).scrollBy(0, 20000);
        waitFor(() -> list(main).getAdapter().getItemCount() == 24);
        assertEquals(24, list(main).getAdapter().getItemCount());

        // Picking strip entry 1 filters the list to that category, which has 4 messages.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        list(main).scrollBy(0, -20000);
        waitFor(() -> list(main).getAdapter().getItemCount() == 4);
        // Measuring and laying out by hand at 720 by 1000 pixels binds all four rows, so each has
        // a view holder to read.
        list(main).measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list(main).layout(0, 0, 720, 1000);
        for (int i = 0; i < 4; i++) {
            View row = list(main).findViewHolderForAdapterPosition(i).itemView;
            assertEquals("ગઝલ", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
        }
    }

    @Test
    public void allMessagesRecoverFromAFailedPageAndReloadFromTheTop() throws Exception {
        MainActivity main = openSection();
        list(main).scrollBy(0, 20000);
        waitFor(() -> list(main).getAdapter().getItemCount() == 20);
        // The server is stopped after page 2 arrives, so the request for page 3 fails and the
        // timeout layout shows.
        AppDriver.stopServer();
        list(main).scrollBy(0, 20000);
        waitFor(() -> main.findViewById(R.id.lay_timeout).getVisibility() == View.VISIBLE);
        AppDriver.startServer();
        // Retrying after the restart loads only the missing third page, giving 24 rows rather than
        // reloading from the top.
        main.findViewById(R.id.lay_timeout).performClick();
        waitFor(() -> list(main).getAdapter().getItemCount() == 24);
        AppDriver.settle();
        assertEquals(24, list(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_data).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay_timeout).getVisibility());

        android.net.ConnectivityManager cm = main.getSystemService(android.net.ConnectivityManager.class);
        // The current network info is kept so it can be restored after the test goes offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        AppDriver.stopServer();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // With no network, the next page request shows the no-internet layout.
        list(main).scrollBy(0, 20000);
        waitFor(() -> main.findViewById(R.id.lay_no_internet).getVisibility() == View.VISIBLE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        AppDriver.startServer();
        // Retrying from no-internet reloads from the first page, so the count drops back to 10 and
        // the newest message, number 24, is on top.
        main.findViewById(R.id.lay_no_internet).performClick();
        waitFor(() -> list(main).getAdapter().getItemCount() == 10);
        assertEquals(10, list(main).getAdapter().getItemCount());
        list(main).scrollToPosition(0);
        waitFor(() -> list(main).findViewHolderForAdapterPosition(0) != null);
        View top = list(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("જાણકારી મેસેજ 24: સારા વિચારો સારું જીવન બનાવે છે. (24)", ((TextView) top.findViewById(R.id.tv_message_title)).getText().toString());
    }

    /**
     * Opens the section, signs in and returns once the sign-in layout is hidden.
     */
    static MainActivity signedInSection() {
        MainActivity main = openSection();
        main.findViewById(R.id.lay_sign_in).performClick();
        signIn(main, signInResult("g-wa"));
        waitFor(() -> main.findViewById(R.id.lay_gplus_login).getVisibility() == View.GONE);
        return main;
    }

    /**
     * Raises the static full-screen ad interval, taps a row and waits for details to load; the row
     * must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    static WhatsappMessageDetailsActivity openRow(MainActivity main, int position) {
        HelperClass.FULL_SCREEN_ADS_INTERVAL = 1000;
        list(main).findViewHolderForAdapterPosition(position).itemView.performClick();
        WhatsappMessageDetailsActivity details = follow(main, WhatsappMessageDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.lay_main).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void detailsLikeOnceAndSaveToFavouritesThenRemove() {
        MainActivity main = signedInSection();
        // Row 1 is opened first and its details kept, so it can be saved and then removed later
        // while row 0 stays a favourite.
        WhatsappMessageDetailsActivity other = openRow(main, 1);
        WhatsappMessageDetailsActivity details = openRow(main, 0);
        assertEquals("જાણકારી મેસેજ 24: સારા વિચારો સારું જીવન બનાવે છે. (24)", text(details, R.id.tv_description));
        // This open is the message's first view, so the count reads "1".
        assertEquals("1", text(details, R.id.tv_views));
        details.findViewById(R.id.lay_user_liked).performClick();
        waitFor(() -> text(details, R.id.tv_likes).equals("1"));
        // A second like click leaves the count at "1"; settle lets any pending request finish
        // first.
        details.findViewById(R.id.lay_user_liked).performClick();
        AppDriver.settle();
        assertEquals("1", text(details, R.id.tv_likes));

        // Save adds the message to favourites, which tab 1 then lists as its only row.
        details.findViewById(R.id.lay_save).performClick();
        AppDriver.settle();
        WhatsappFragment section = (WhatsappFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        section.mTabHost.setCurrentTab(1);
        waitFor(() -> list(main) != null && list(main).getAdapter().getItemCount() == 1);
        assertEquals(1, list(main).getAdapter().getItemCount());

        // A second save removes it; the favourites fragment is resumed directly so it reloads and
        // shows no-data.
        details.findViewById(R.id.lay_save).performClick();
        waitFor(() -> HelperClass.refreshBookmark);
        Fragment favourites = section.getChildFragmentManager().findFragmentByTag("1");
        favourites.onResume();
        waitFor(() -> main.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_no_data).getVisibility());

        // Both messages are saved and then only the other one is removed, which leaves one
        // favourite and hides no-data again.
        details.findViewById(R.id.lay_save).performClick();
        other.findViewById(R.id.lay_save).performClick();
        AppDriver.settle();
        other.findViewById(R.id.lay_save).performClick();
        waitFor(() -> HelperClass.refreshBookmark);
        favourites.onResume();
        waitFor(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.lay_no_data).getVisibility());
    }

    /**
     * Returns the text of the snackbar shown in the activity's window, or null if none is on
     * screen.
     */
    static String snackbar(android.app.Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static WhatsappFragment section(MainActivity main) {
        return (WhatsappFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Fills the message box and taps the update button; the add and update screens both use these
     * ids.
     */
    static void write(android.app.Activity editor, String message) {
        ((android.widget.EditText) editor.findViewById(R.id.etMessages)).setText(message);
        editor.findViewById(R.id.btnUpdate).performClick();
    }

    @Test
    public void ownMessagesAddEditAndDelete() {
        MainActivity main = signedInSection();
        // Tab 2 lists the user's own messages and starts on no-data for this new user.
        section(main).mTabHost.setCurrentTab(2);
        waitFor(() -> main.findViewById(R.id.lay_no_data) != null && main.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        Fragment own = section(main).getChildFragmentManager().findFragmentByTag("2");

        WhatsappMessageAddActivity add = tap(main, R.id.button_add_message, WhatsappMessageAddActivity.class);
        // Input that is only whitespace is rejected with a snackbar and the screen stays open;
        // idling the main looper lets the snackbar appear before it is read.
        write(add, "  ");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("કૃપા કરીને મેસેજ લખો", snackbar(add));
        assertTrue(!add.isFinishing());
        write(add, "મારો પહેલો મેસેજ");
        waitFor(add::isFinishing);
        // Resuming the own-messages fragment reloads its list with the new message at position 0.
        own.onResume();
        waitFor(() -> list(main).findViewHolderForAdapterPosition(0) != null);
        View row = list(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("મારો પહેલો મેસેજ", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("ગઝલ", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());

        // The edit icon opens the update screen, filled in with the message text.
        row.findViewById(R.id.img_edit).performClick();
        WhatsappMessageUpdateActivity update = follow(main, WhatsappMessageUpdateActivity.class);
        assertEquals("મારો પહેલો મેસેજ", ((TextView) update.findViewById(R.id.etMessages)).getText().toString());
        ((android.widget.Spinner) update.findViewById(R.id.spinner)).setSelection(3);
        write(update, "બદલાયેલો મેસેજ");
        waitFor(update::isFinishing);
        own.onResume();
        AppDriver.settle();
        row = list(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("બદલાયેલો મેસેજ", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("કવિતા", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());

        // Delete asks for confirmation, and only the positive button removes the message and
        // empties the list.
        row.findViewById(R.id.img_delete).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(main).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_no_data).getVisibility());
    }

    @Test
    public void tabsShowTimeoutAndNoInternetAndRetry() throws Exception {
        MainActivity main = signedInSection();
        // With the server down, tab 1 times out; after the restart, retrying ends on no-data
        // because this user has no favourites.
        AppDriver.stopServer();
        section(main).mTabHost.setCurrentTab(1);
        waitFor(() -> main.findViewById(R.id.lay_timeout).getVisibility() == View.VISIBLE);
        AppDriver.startServer();
        main.findViewById(R.id.lay_timeout).performClick();
        waitFor(() -> main.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lay_timeout).getVisibility());

        AppDriver.stopServer();
        // The same timeout and retry sequence on tab 2 also ends on no-data, as the user has no
        // own messages.
        section(main).mTabHost.setCurrentTab(2);
        waitFor(() -> main.findViewById(R.id.lay_timeout).getVisibility() == View.VISIBLE);
        AppDriver.startServer();
        main.findViewById(R.id.lay_timeout).performClick();
        waitFor(() -> main.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lay_timeout).getVisibility());

        android.net.ConnectivityManager cm = main.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, tab 0 shows no-internet; once the network is restored, the tap reloads the
        // first 10 messages.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        section(main).mTabHost.setCurrentTab(0);
        waitFor(() -> main.findViewById(R.id.lay_no_internet).getVisibility() == View.VISIBLE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.lay_no_internet).performClick();
        waitFor(() -> list(main).getAdapter().getItemCount() == 10);
        assertEquals(10, list(main).getAdapter().getItemCount());

        // Offline, tab 2 also shows no-internet, and on retry it ends on no-data.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        section(main).mTabHost.setCurrentTab(2);
        waitFor(() -> main.findViewById(R.id.lay_no_internet).getVisibility() == View.VISIBLE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.lay_no_internet).performClick();
        waitFor(() -> main.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lay_no_internet).getVisibility());
    }

    @Test
    public void detailsAskToSignInBeforeALikeAndShareTheMessage() {
        MainActivity main = openSection();
        WhatsappMessageDetailsActivity details = openRow(main, 0);
        // When not signed in, a like click starts the sign-in activity for a result instead of
        // counting a like.
        details.findViewById(R.id.lay_user_liked).performClick();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN",
                org.robolectric.Shadows.shadowOf(details).getNextStartedActivityForResult().intent.getAction());
        // Share wraps a send intent in a chooser; its text ends with the message.
        details.findViewById(R.id.lay_share).performClick();
        Intent share = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("જાણકારી મેસેજ 24: સારા વિચારો સારું જીવન બનાવે છે. (24)"));
    }

    @Test
    public void aMessageTooLongToShareIsCopied() {
        MainActivity main = signedInSection();
        section(main).mTabHost.setCurrentTab(2);
        waitFor(() -> main.findViewById(R.id.button_add_message) != null);
        WhatsappMessageAddActivity add = tap(main, R.id.button_add_message, WhatsappMessageAddActivity.class);
        // Builds a 1700-character message by replacing each NUL character of a fresh array with
        // one repeated letter.
        String longText = new String(new char[1700]).replace('\0', 'અ');
        write(add, longText);
        waitFor(add::isFinishing);
        // Back on tab 0, the new message is the newest and sits at position 0.
        section(main).mTabHost.setCurrentTab(0);
        waitFor(() -> list(main).findViewHolderForAdapterPosition(0) != null);
        WhatsappMessageDetailsActivity details = openRow(main, 0);
        // A message this long is copied to the clipboard instead of being shared, and a snackbar
        // confirms the copy; idling the looper lets that snackbar show before it is read.
        details.findViewById(R.id.lay_share).performClick();
        android.content.ClipboardManager clipboard = details.getSystemService(android.content.ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(longText));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("લખાણ કૉપિ થઈ ગયું", snackbar(details));
    }
}
