/*
 * Shows a paged list of WhatsApp messages filtered by a horizontal strip of categories, both
 * fetched from a server with Volley. When the view is created it loads the categories, puts an
 * "All" entry with id "0" in front, highlights the first entry and loads page 0 of messages.
 * Scrolling near the end calls the data adapter's load-more listener, which shows a temporary null
 * loading row and then appends the next page. The fields page, categoryId and the message list are
 * shared by both request paths and both adapters, and visibility helpers switch between the data,
 * progress, no-internet and timeout screens. Tapping a message opens its detail screen, either
 * directly or after an interstitial ad, depending on the ad interval.
 */
package com.zalneno.janvajevuingujarati.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.WhatsappMessageAddActivity;
import com.zalneno.janvajevuingujarati.WhatsappMessageDetailsActivity;
import com.zalneno.janvajevuingujarati.adapter.OnLoadMoreListener;
import com.zalneno.janvajevuingujarati.adapterholder.LoadingViewHolder;
import com.zalneno.janvajevuingujarati.adapterholder.WhatsappAllMessageListHolders;
import com.zalneno.janvajevuingujarati.getset.WhatsappAllMessageCategoryGetSet;
import com.zalneno.janvajevuingujarati.getset.WhatsappMessageGetSet;
import com.zalneno.janvajevuingujarati.helper.CPD;
import com.zalneno.janvajevuingujarati.helper.Constant;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.HorizontalListView;
import com.zalneno.janvajevuingujarati.helper.ItemDecorationAlbumColumns;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Taps on the no-internet and timeout screens are handled by this fragment's own onClick.
 */
public class WhatsappAllMessageFragment extends Fragment implements View.OnClickListener {
    LinearLayout lay_main, lay_progress, lay_data;
    RelativeLayout lay_no_internet, lay_timeout;
    RecyclerView mRecyclerView;
    CardView card_category;
    HorizontalListView h_list_whatsapp_all_message;
    LayoutInflater inflater;
    WhatsappMessageCategoryAdapter mWhatsappMessageCategoryAdapter;
    /**
     * Backs the horizontal category strip. Each category response replaces this with a new list,
     * so the strip adapter is rebuilt around it rather than notified.
     */
    ArrayList<WhatsappAllMessageCategoryGetSet> mWhatsappAllMessageCategoryGetSet = new ArrayList<>();
    /**
     * Backs the RecyclerView and is shared with the data adapter by reference. A null entry at the
     * end is the loading row shown while a next page is fetched. Code that clears or refills it
     * must keep this same list object.
     */
    ArrayList<WhatsappMessageGetSet> mWhatsappAllMessageGetSet = new ArrayList<>();
    /**
     * Index 0 is the prepended All entry. This only moves the highlight: the first message load
     * still uses categoryId, which starts at "0".
     */
    int initSelectedCategory = 0;//By default if not 1st then set here
    WhatsappAllMessageDataAdapter mWhatsappAllMessageDataAdapter = null;
    /**
     * Read from shared preferences in onCreateView and sent with every message request; "0" when
     * no user is stored.
     */
    String user_id = "0";
    /**
     * Index of the current message page, with 0 as the first page. The load-more listener
     * increments it, and the error handler of a next-page request lowers it again.
     */
    int page = 0;
    /**
     * Both are sent with every message request, shortBy under the key "short". A categoryId of "0"
     * is the id the All entry carries.
     */
    String categoryId = "0", shortBy = "0";
    RequestQueue mVolleyQueue;
    /**
     * Holds only the latest message request; each new request overwrites it.
     */
    StringRequest stringRequest;
    /**
     * Offset added to each base text size of the message rows; read from preferences.
     */
    int fontSize = 0;
    /**
     * Limits the no-more-data snackbar to one showing per created view; onCreateView resets it.
     */
    boolean hasMoreDataCalled = false;
    InterstitialAd mInterstitialAd;

    /**
     * The tapped row's position and post id. They are saved before the ad loads so that
     * continueNext can open the right message from the asynchronous ad callbacks.
     */
    int adsPosition = 0;
    String adsPostId = "0";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_whatsapp_all_message, container, false);
        // Lets the no-more-data snackbar appear again for this new view.
        hasMoreDataCalled = false;
        // Each created view gets a new request queue, and both request methods add to it.
        mVolleyQueue = Volley.newRequestQueue(getActivity());
        HelperClass.initTracker(getActivity(), "All Whatsapp Message Screen");
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
        // Must run before the category request, because its response handlers use the views, the
        // strip and the data adapter set up here.
        initControls(root);
        user_id = SharedPreferenceClass.getString(getActivity(), HelperClass.USER_ID, "0");
        // When offline, the no-internet screen stays up, and tapping it retries through onClick.
        if (checkInternet()) getAllMessageCategory();
        else showInternetScreen();
        return root;
    }

    private void initControls(View root) {
        lay_main = root.findViewById(R.id.lay_main);
        lay_no_internet = root.findViewById(R.id.lay_no_internet);
        lay_timeout = root.findViewById(R.id.lay_timeout);
        card_category = root.findViewById(R.id.card_category);
        lay_data = root.findViewById(R.id.lay_data);
        lay_progress = root.findViewById(R.id.lay_progress);

        mRecyclerView = root.findViewById(R.id.mRecyclerView);
        // Must be set before the data adapter is built, because the adapter's constructor reads
        // this layout manager for its scroll listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen.recent_photos_list_spacing), 1));
        // The list is emptied in place because the adapter keeps a reference to this object.
        mWhatsappAllMessageGetSet.clear();
        mWhatsappAllMessageDataAdapter = new WhatsappAllMessageDataAdapter(getActivity(), mWhatsappAllMessageGetSet);
        mRecyclerView.setAdapter(mWhatsappAllMessageDataAdapter);

        h_list_whatsapp_all_message = root.findViewById(R.id.h_list_whatsapp_all_message);
        h_list_whatsapp_all_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap resets paging, switches categoryId to the tapped entry's id, moves the
                // highlight and reloads page 0 with init true. Example: tapping index 2 of [All,
                // A, B] sets categoryId to B's id.
                if (parent.getId() == R.id.h_list_whatsapp_all_message) {
                    page = 0;
                    categoryId = "" + mWhatsappAllMessageCategoryGetSet.get(position).id;
                    mWhatsappMessageCategoryAdapter.setSelectedIndex(position);
                    loadMesageData(true);
                }
            }
        });

        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);
        // Starts with the data and the strip hidden. showInternetScreen then shows the no-internet
        // screen only when offline.
        hideShowData(false);
        hideShowCategory(false);
        showInternetScreen();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the no-internet screen does nothing while still offline. Once online, it reloads
        // page 0 if categories are present; otherwise it starts again with the category request.
        if (id == R.id.lay_no_internet) {
            if (checkInternet()) {
                if (mWhatsappAllMessageCategoryGetSet.size() > 0) loadMesageData(false);
                else getAllMessageCategory();
            }
        } else if (id == R.id.lay_timeout) {
            // The timeout retry asks for the page after the last good one when categories exist
            // and page is above 0; otherwise it reloads page 0. Example: if page 2 fails, the
            // error handler lowers page to 1 and ++page here sends 2 again. If page 1 fails, page
            // drops to 0 and the whole first page reloads.
            if (checkInternet()) {
                hideShowProgress(true);
                if (mWhatsappAllMessageCategoryGetSet.size() > 0) {
                    if ((page) > 0 ) getLoadMoreAllMessageList(++page, categoryId);
                    else loadMesageData(false);
                } else getAllMessageCategory();
            } else showInternetScreen();
        }
    }

    private void showInternetScreen() {
        // Both branches also hide the timeout screen, so calling this clears an earlier timeout.
        if (checkInternet()) lay_no_internet.setVisibility(View.GONE);
        else lay_no_internet.setVisibility(View.VISIBLE);
        lay_timeout.setVisibility(View.GONE);
    }

    /**
     * Delegates the connectivity test to HelperClass. Most decision points call it again rather
     * than reusing an earlier result.
     */
    private boolean checkInternet() {
        if (HelperClass.check_internet(getContext())) return true;
        return false;
    }

    private void hideShowData(Boolean flag) {
        if (flag) lay_data.setVisibility(View.VISIBLE);
        else lay_data.setVisibility(View.GONE);
    }

    private void hideShowCategory(boolean flag) {
        if (flag) {
            card_category.setVisibility(View.VISIBLE);
            // Showing the strip also hides the no-internet screen.
            lay_no_internet.setVisibility(View.GONE);
        } else card_category.setVisibility(View.GONE);
    }

    private void hideShowProgress(boolean flag) {
        if (flag) lay_progress.setVisibility(View.VISIBLE);
        else lay_progress.setVisibility(View.GONE);
    }

    /**
     * Used when the category request fails. It hides the strip as well as the data, unlike
     * showTimeOutError, which leaves the strip as it was so another category can still be picked.
     */
    private void showCategoryTimeOutError() {
        lay_timeout.setVisibility(View.VISIBLE);
        lay_no_internet.setVisibility(View.GONE);
        hideShowData(false);
        hideShowCategory(false);
    }

    private void showTimeOutError() {
        lay_timeout.setVisibility(View.VISIBLE);
        lay_no_internet.setVisibility(View.GONE);
        hideShowData(false);
    }

    /**
     * Starts a fresh page-0 load for categoryId: it empties the list in place, notifies the
     * adapter and detaches the load-more listener. Scrolling therefore cannot request more pages
     * until the new first page arrives and installs a listener. isReInit becomes the init flag of
     * getAllMessageList. When offline, only the no-internet screen is shown.
     */
    private void loadMesageData(Boolean isReInit) {
        showInternetScreen();
        if (checkInternet()) {
            page = 0;
            mWhatsappAllMessageGetSet.clear();
            mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
            mWhatsappAllMessageDataAdapter.setOnLoadMoreListener(null);
            if (isReInit) getAllMessageList(categoryId, true);
            else getAllMessageList(categoryId, false);
        }
    }

    /**
     * GET request without parameters, with caching turned off so every call goes to the server.
     */
    private void getAllMessageCategory() {
        String url = HelperClass.url_whatsapp_message_all_category;
        hideShowProgress(true);
        StringRequest stReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            // Any other status skips everything that follows, including building
                            // the strip and loading messages. JSON parse failures are swallowed by
                            // the outer catch.
                            if (mainObj.getString("status").equals("success")) {
                                JSONArray infoArray = mainObj.getJSONArray("data");
                                page = 0;
                                // A new list replaces the field. The local variable declared next
                                // has the same name and hides the field, so adding uses the
                                // qualified WhatsappAllMessageFragment.this reference.
                                mWhatsappAllMessageCategoryGetSet = new ArrayList<>();
                                WhatsappAllMessageCategoryGetSet mWhatsappAllMessageCategoryGetSet;
                                JSONObject mobjitem;
                                for (int i = 0; i < infoArray.length(); i++) {
                                    mobjitem = infoArray.getJSONObject(i);

                                    // The All entry is added inside the loop, only on its first
                                    // pass, so it appears only when the server returns at least
                                    // one category. Example: data [A, B] gives [All, A, B], with
                                    // All at index 0.
                                    if (i == 0)
                                        try {//Handle All Whatsapp Message Category if needed
                                            mWhatsappAllMessageCategoryGetSet = new WhatsappAllMessageCategoryGetSet();
                                            mWhatsappAllMessageCategoryGetSet.setName(getResources().getString(R.string.category_all));
                                            mWhatsappAllMessageCategoryGetSet.setId("0");
                                            mWhatsappAllMessageCategoryGetSet.setColor("#384053");
                                            WhatsappAllMessageFragment.this.mWhatsappAllMessageCategoryGetSet.add(mWhatsappAllMessageCategoryGetSet);
                                        } catch (Exception e) {
                                        }

                                    mWhatsappAllMessageCategoryGetSet = new WhatsappAllMessageCategoryGetSet();
                                    mWhatsappAllMessageCategoryGetSet.setName(mobjitem.getString("category_name"));
                                    mWhatsappAllMessageCategoryGetSet.setColor(mobjitem.getString("color"));
                                    mWhatsappAllMessageCategoryGetSet.setId(mobjitem.getString("id"));
                                    WhatsappAllMessageFragment.this.mWhatsappAllMessageCategoryGetSet.add(mWhatsappAllMessageCategoryGetSet);
                                }
                                try {
                                    // Rebuilds the strip adapter over the new list, applies the
                                    // initial highlight and requests the first message page. An
                                    // exception in these steps is printed and stops the remaining
                                    // ones.
                                    mWhatsappMessageCategoryAdapter = new WhatsappMessageCategoryAdapter(getActivity(), WhatsappAllMessageFragment.this.mWhatsappAllMessageCategoryGetSet);
                                    h_list_whatsapp_all_message.setAdapter(mWhatsappMessageCategoryAdapter);
                                    mWhatsappMessageCategoryAdapter.setSelectedIndex(initSelectedCategory);
                                    hideShowCategory(true);
                                    // Passing false updates the data adapter by notification
                                    // instead of attaching it again.
                                    loadMesageData(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // When online, the failure is treated as a timeout and the category timeout screen
                // offers a retry. When offline, the no-internet screen is shown.
                if (checkInternet()) showCategoryTimeOutError();
                else showInternetScreen();
                hideShowProgress(false);
                // The HTTP status code is reported only when online. The surrounding catch
                // swallows any exception, so reporting never changes what the screen shows.
                try {
                    if (checkInternet()) {
                        String errorCode = "" + error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error",
                                "A Response Error : All Message Category", "Error Code : " + errorCode, 1);
                    }
                } catch (Exception e) {
                }
            }
        });

        stReq.setShouldCache(false);
        mVolleyQueue.add(stReq);
    }

    /**
     * Requests one first page of messages for catId and replaces the list with the result. With
     * init true the data adapter is attached again, so every row is rebound; with false it is only
     * notified. On success it installs a load-more listener for catId, clears the adapter's
     * loading flag and shows the data.
     */
    private void getAllMessageList(final String catId, final Boolean init) {
        String url = HelperClass.url_whatsapp_message_all;
        hideShowProgress(true);

        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObj = new JSONObject(response);
                    String mainStatus = mainObj.getString("status");
                    WhatsappMessageGetSet mObWhatsappAllMessageGetSet;
                    JSONObject mobjitem;
                    if (mainStatus.equalsIgnoreCase("success")) {
                        JSONArray mainArray = mainObj.getJSONArray("data");

                        // Cleared again at response time, so only this reply's rows remain even if
                        // the list changed while the request was pending.
                        mWhatsappAllMessageGetSet.clear();
                        for (int i = 0; i < mainArray.length(); i++) {
                            mObWhatsappAllMessageGetSet = new WhatsappMessageGetSet();
                            mobjitem = mainArray.getJSONObject(i);
                            mObWhatsappAllMessageGetSet.setId(mobjitem.getString("post_id"));
                            mObWhatsappAllMessageGetSet.setTitle(mobjitem.getString("post_title"));
                            try {
                                // The description arrives URL-encoded and is decoded as UTF-8. A
                                // malformed escape throws IllegalArgumentException, which reaches
                                // the outer catch and shows the timeout screen.
                                mObWhatsappAllMessageGetSet.setDescription(URLDecoder.decode(mobjitem.getString("post_description"), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            mObWhatsappAllMessageGetSet.setPostview(mobjitem.getString("post_views"));
                            mObWhatsappAllMessageGetSet.setDate(HelperClass.setSecondToDay(mobjitem.getString("last_modified_date")));
                            mObWhatsappAllMessageGetSet.setCategory(mobjitem.getString("post_category"));
                            mObWhatsappAllMessageGetSet.setStatus(mobjitem.getString("post_status"));
                            mObWhatsappAllMessageGetSet.setUser(mobjitem.getString("post_user"));
                            mObWhatsappAllMessageGetSet.setPost_like(mobjitem.getString("post_likes"));
                            mWhatsappAllMessageGetSet.add(mObWhatsappAllMessageGetSet);
                        }
                        if (init) mRecyclerView.setAdapter(mWhatsappAllMessageDataAdapter);
                        else mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
                        // The listener captures catId, so later pages stay in the category this
                        // first page was loaded for.
                        mWhatsappAllMessageDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // page is shared fragment state and is read again by getParams of
                                // later first-page requests. Category clicks, a fresh category
                                // load and each first-page load reset it to 0.
                                page = page + 1;
                                getLoadMoreAllMessageList(page, catId);
                            }
                        });
                        // Clears isLoading, which the scroll listener sets when it fires even if
                        // no listener is installed, so the next scroll near the end can trigger a
                        // load.
                        mWhatsappAllMessageDataAdapter.setLoaded();
                        hideShowData(true);
                    } else {// No Data
                        // Because loadMesageData already emptied the list, a non-success status
                        // leaves it empty and shows the no-data snackbar.
                        showMessage(getResources().getString(R.string.txt_no_data));
                    }
                    mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
                    hideShowProgress(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTimeOutError();
                    hideShowProgress(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (checkInternet()) showTimeOutError();
                else showInternetScreen();
                hideShowProgress(false);
                try {
                    if (checkInternet()) {
                        String errorCode = "" + error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error",
                                "A Response Error : All Message", "Error Code : " + errorCode, 1);
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id + "");
                params.put("page", page + "");
                params.put("category_id", catId + "");
                params.put("short", shortBy + "");
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Fetches page pageNo for catId and appends its rows. It first adds a null entry, which the
     * data adapter draws as the loading row. Both the reply handler and the error handler remove
     * that entry before changing anything else.
     */
    private void getLoadMoreAllMessageList(final int pageNo, final String catId) {
        mWhatsappAllMessageGetSet.add(null);
        // size() - 1 is the row just added. Example: 20 rows become 21, and position 20 is
        // announced as inserted.
        mWhatsappAllMessageDataAdapter.notifyItemInserted(mWhatsappAllMessageGetSet.size() - 1);

        String url = HelperClass.url_whatsapp_message_all;
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Removes the loading row before any new items are appended. A list that a
                    // category change cleared in the meantime has no loading row, and the reply
                    // belongs to the old list, so it is dropped.
                    if (!mWhatsappAllMessageGetSet.remove(null)) return;
                    // The loading row was the last entry, so its old index equals the new size.
                    // Example: the loader at 20 of 21 rows is removed, 20 rows remain, and
                    // position 20 is announced as removed.
                    mWhatsappAllMessageDataAdapter.notifyItemRemoved(mWhatsappAllMessageGetSet.size());
                    JSONObject mainObj = new JSONObject(response);
                    String mainStatus = mainObj.getString("status");
                    WhatsappMessageGetSet mObWhatsappAllMessageGetSet;
                    JSONObject mobjitem;
                    if (mainStatus.equalsIgnoreCase("success")) {
                        JSONArray mainArray = mainObj.getJSONArray("data");

                        // New rows are appended after the existing ones; nothing is cleared here.
                        for (int i = 0; i < mainArray.length(); i++) {
                            mObWhatsappAllMessageGetSet = new WhatsappMessageGetSet();
                            mobjitem = mainArray.getJSONObject(i);
                            mObWhatsappAllMessageGetSet.setId(mobjitem.getString("post_id"));
                            mObWhatsappAllMessageGetSet.setTitle(mobjitem.getString("post_title"));
                            try {
                                mObWhatsappAllMessageGetSet.setDescription(URLDecoder.decode(mobjitem.getString("post_description"), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            mObWhatsappAllMessageGetSet.setPostview(mobjitem.getString("post_views"));
                            mObWhatsappAllMessageGetSet.setDate(HelperClass.setSecondToDay(mobjitem.getString("last_modified_date")));
                            mObWhatsappAllMessageGetSet.setCategory(mobjitem.getString("post_category"));
                            mObWhatsappAllMessageGetSet.setStatus(mobjitem.getString("post_status"));
                            mObWhatsappAllMessageGetSet.setUser(mobjitem.getString("post_user"));
                            mObWhatsappAllMessageGetSet.setPost_like(mobjitem.getString("post_likes"));
                            mWhatsappAllMessageGetSet.add(mObWhatsappAllMessageGetSet);
                        }
                        try {
                            if (mWhatsappAllMessageDataAdapter != null) {
                                mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
                                // setLoaded allows the scroll listener to fire again for the
                                // following page.
                                mWhatsappAllMessageDataAdapter.setLoaded();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // A non-success status still clears the loading flag. A later scroll near
                        // the end therefore increments page and asks again.
                        if (mWhatsappAllMessageDataAdapter != null) {
                            mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
                            mWhatsappAllMessageDataAdapter.setLoaded();
                        }

                        if (!hasMoreDataCalled) {
                            hasMoreDataCalled = true;
                            showMessage(getResources().getString(R.string.txt_no_more_data));
                        }
                    }
                    // Restores the normal screen after a retry from the timeout screen, which had
                    // hidden the data.
                    hideShowProgress(false);
                    showInternetScreen();
                    hideShowData(true);
                } catch (Exception e) {
                    // A failure after the loading row was removed keeps any rows already appended
                    // and only unlocks loading; page is not lowered on this path.
                    e.printStackTrace();
                    if (mWhatsappAllMessageDataAdapter != null) {
                        mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
                        mWhatsappAllMessageDataAdapter.setLoaded();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Drops the loading row and undoes the increment made in onLoadMore; a retry from
                // the timeout screen asks for the next page again. A list that a category change
                // cleared meanwhile has no loading row and keeps its page.
                if (mWhatsappAllMessageGetSet.remove(null)) page--;
                if (checkInternet()) showTimeOutError();
                else showInternetScreen();
                hideShowProgress(false);
                try {
                    // Notifies the adapter of the removed row and clears the loading flag.
                    if (mWhatsappAllMessageDataAdapter != null) {
                        mWhatsappAllMessageDataAdapter.notifyDataSetChanged();
                        mWhatsappAllMessageDataAdapter.setLoaded();
                    }
                } catch (Exception e) {
                }
                try {
                    if (checkInternet()) {
                        String errorCode = "" + error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error",
                                "A Response Error : All Message Load More", "Error Code : " + errorCode, 1);
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id + "");
                // pageNo is captured when the request is created, whereas first-page requests read
                // the page field at send time.
                params.put("page", pageNo + "");
                params.put("category_id", catId + "");
                params.put("short", shortBy + "");
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /*    START------------CLASS---WhatsappMessageCategoryAdapter----START   */

    public class WhatsappMessageCategoryAdapter extends BaseAdapter {
        private Context context;
        private TextView txtWhatsappCategory;
        private int color_code;
        /**
         * The list passed in, kept by reference.
         */
        private ArrayList<WhatsappAllMessageCategoryGetSet> mWhatsappAllMessageCategoryGetSet;
        private LayoutInflater inflater = null;
        private ViewGroup.LayoutParams params;
        /**
         * Highlighted index; -1 means no highlight until setSelectedIndex is called after
         * construction.
         */
        private int selectedIndex;

        public WhatsappMessageCategoryAdapter(Context context, ArrayList<WhatsappAllMessageCategoryGetSet> mWhatsappAllMessageCategoryGetSet) {
            this.context = context;
            this.mWhatsappAllMessageCategoryGetSet = mWhatsappAllMessageCategoryGetSet;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.selectedIndex = -1;
        }

        /**
         * Redraws the whole strip so the old highlight clears and the new one appears.
         */
        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mWhatsappAllMessageCategoryGetSet.size();
        }

        @Override
        public Object getItem(int position) {
            return mWhatsappAllMessageCategoryGetSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses a recycled cell and its ViewHolder tag, and creates both only when no view is
            // passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_whatsapp_all_message_category, null);
                holder = new ViewHolder();
                holder.txt_whatsapp_category = convertView.findViewById(R.id.txt_whatsapp_category);
                holder.lay_whatsapp_category = convertView.findViewById(R.id.lay_whatsapp_category);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Selected Category Change Color
            GradientDrawable shape = (GradientDrawable) holder.lay_whatsapp_category.getBackground().mutate();
            // mutate() on the previous line gives this cell its own background drawable, so
            // recoloring it leaves other cells that share the resource unchanged. Each color
            // string goes through Color.parseColor, which throws IllegalArgumentException for text
            // it cannot parse.
            shape.setColor(Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));

            // The selected cell gets a white fill, plus a 2-pixel stroke and text in the category
            // color. Every other cell ends with fill and stroke in the category color and white
            // text.
            if (selectedIndex != -1 && position == selectedIndex) {
                shape.setColor(Color.parseColor("#FFFFFF"));
                shape.setStroke(2, Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));
                holder.txt_whatsapp_category.setTextColor(Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));

            } else {
                if (position == 0) {
                    shape.setColor(Color.parseColor("#FFFFFF"));
                    shape.setStroke(2, Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));
                    holder.txt_whatsapp_category.setTextColor(Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));
                }
                shape.setColor(Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));
                shape.setStroke(2, Color.parseColor(mWhatsappAllMessageCategoryGetSet.get(position).getColor()));
                holder.txt_whatsapp_category.setTextColor(Color.parseColor("#FFFFFF"));
            }
            holder.txt_whatsapp_category.setText(mWhatsappAllMessageCategoryGetSet.get(position).getName());
            return convertView;
        }

        public class ViewHolder {
            TextView txt_whatsapp_category;
            RelativeLayout lay_whatsapp_category;
        }
    }
    /*    END------------CLASS--WhatsappMessageCategoryAdapter------END   */

    /*           START---- RECYCLEVIEW ---START       */

    public class WhatsappAllMessageDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same list object as the fragment's message list, so the fragment's clears and
         * appends are exactly what the adapter shows.
         */
        ArrayList<WhatsappMessageGetSet> mWhatsappAllMessageGetSet;
        Context context;
        String date;
        int rank;
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * True from the moment the scroll listener fires until setLoaded is called; it blocks
         * repeated page requests.
         */
        private boolean isLoading;
        private int lastVisibleItem, totalItemCount;
        private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
        /**
         * How many rows from the end the last visible row must be for loading to trigger.
         */
        private int visibleThreshold = 5;
        private int sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME,
                sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY,
                sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME,
                sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE,
                sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS,
                sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES;

        public WhatsappAllMessageDataAdapter(Context context, ArrayList<WhatsappMessageGetSet> mWhatsappAllMessageGetSet) {
            this.mWhatsappAllMessageGetSet = mWhatsappAllMessageGetSet;
            this.context = context;
            // Reads the RecyclerView's layout manager and registers the scroll listener on the
            // fragment's RecyclerView. mRecyclerView and its layout manager must therefore exist
            // before construction.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position is within visibleThreshold of the end.
                    // Example: with 20 rows and row 15 last visible, 20 <= 20 holds, so it fires;
                    // with row 14, 20 <= 19 fails. isLoading turns true even without a listener,
                    // and only setLoaded clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null)
                            mOnLoadMoreListener.onLoadMore();
                        isLoading = true;
                    }
                }
            });

            // Each size is its base size plus the fragment's fontSize at construction time.
            sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME + fontSize;
            sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY + fontSize;
            sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME + fontSize;
            sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE + fontSize;
            sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS + fontSize;
            sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES + fontSize;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row added by getLoadMoreAllMessageList.
            return mWhatsappAllMessageGetSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Message rows and the loading row use separate layouts and holder classes.
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_whatsapp_all_message_data, parent, false);
                viewHolder = new WhatsappAllMessageListHolders(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof WhatsappAllMessageListHolders) {
                WhatsappAllMessageListHolders mWhatsappAllMessageListHolders = (WhatsappAllMessageListHolders) holder;
                if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
                    // HelperClass.isFontSizeChange is a shared flag consumed by the first message
                    // bind after it is set. That bind rereads the preference and recomputes all
                    // six sizes, and later binds use the stored values.
                    if (HelperClass.isFontSizeChange) {
                        HelperClass.isFontSizeChange = false;
                        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
                        sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME + fontSize;
                        sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY + fontSize;
                        sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME + fontSize;
                        sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE + fontSize;
                        sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS + fontSize;
                        sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES + fontSize;
                    }

                    String userName = mWhatsappAllMessageGetSet.get(position).getUser();
                    // A user value of the literal text "null" shows the anonymous label.
                    if (userName.equals("null")) {
                        mWhatsappAllMessageListHolders.tv_user_name.setText(R.string.txt_anonymous);
                    } else {
                        mWhatsappAllMessageListHolders.tv_user_name.setText(userName);
                    }

                    mWhatsappAllMessageListHolders.tv_category.setText(mWhatsappAllMessageGetSet.get(position).getCategory());

                    mWhatsappAllMessageListHolders.tv_time.setText(mWhatsappAllMessageGetSet.get(position).getDate());
                    mWhatsappAllMessageListHolders.tv_message_title.setText(mWhatsappAllMessageGetSet.get(position).getDescription());
                    mWhatsappAllMessageListHolders.tv_views.setText(mWhatsappAllMessageGetSet.get(position).getPostview());
                    mWhatsappAllMessageListHolders.tv_likes.setText(mWhatsappAllMessageGetSet.get(position).getPost_like());

                    // Applied on every bind so that recycled holders pick up the current sizes.
                    HelperClass.setTextSize(context, mWhatsappAllMessageListHolders.tv_user_name, sizeUserName);
                    HelperClass.setTextSize(context, mWhatsappAllMessageListHolders.tv_category, sizeCategory);
                    HelperClass.setTextSize(context, mWhatsappAllMessageListHolders.tv_time, sizeTime);
                    HelperClass.setTextSize(context, mWhatsappAllMessageListHolders.tv_message_title, sizeMessageTitle);
                    HelperClass.setTextSize(context, mWhatsappAllMessageListHolders.tv_views, sizeViews);
                    HelperClass.setTextSize(context, mWhatsappAllMessageListHolders.tv_likes, sizeLikes);

                    // The listener captures the position from this bind.
                    mWhatsappAllMessageListHolders.lay_main_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When offline, a tap only shows a snackbar. When online and
                            // HelperClass reports the ad interval as over, an interstitial loads
                            // before the detail screen opens; otherwise the detail screen opens
                            // directly. Both routes pass the tapped position and post id.
                            if (checkInternet()) {
                                if (HelperClass.isFullAdsIntervalOver()) {
                                    if (mWhatsappAllMessageGetSet.size() != 0)
                                    {
                                        loadFullAds(position, mWhatsappAllMessageGetSet.get(position).getId() + "");
                                    }
                                } else {
                                    if (mWhatsappAllMessageGetSet.size() != 0) {
                                        openMessageDetail(position, mWhatsappAllMessageGetSet.get(position).getId() + "");
                                    }
                                }
                            } else {
                                showMessage(getResources().getString(R.string.noInternet_message));
                            }
                        }
                    });
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return mWhatsappAllMessageGetSet.size();
        }

        /**
         * loadMesageData sets this to null, and each successful first-page response replaces it.
         */
        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        public void setLoaded() {
            isLoading = false;
        }
    }

    /*-----------------------------------------------------------*/
    /*    START----Options Menu------START    */
    /*-----------------------------------------------------------*/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Inflates with the activity's menu inflater instead of the one passed in. The add-message
        // item is kept in the static field Constant.menu_own_msg.
        getActivity().getMenuInflater().inflate(R.menu.menu_own_msg_actioinbar, menu);
        Constant.menu_own_msg = menu.findItem(R.id.menu_own_msg);
        if (HelperClass.isWhatsappLogedIn(getActivity())) {
            // The add-message item is made visible only while the WhatsApp section is current and
            // a WhatsApp login exists; otherwise its visibility stays as defined in the menu
            // resource.
            if (HelperClass.CURRENT_FRAGMENT == HelperClass.FRAGMENT_WHATSAPP_MESSAGE) Constant.menu_own_msg.setVisible(true);
        } else Constant.menu_own_msg.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the add-message item is handled here; other items go to the superclass. Opening the
        // add screen needs a connection; without one a snackbar is shown instead.
        if (itemId != R.id.menu_own_msg) return super.onOptionsItemSelected(item);
        if (checkInternet()) startActivity(new Intent(getActivity(), WhatsappMessageAddActivity.class));
        else showMessage(getResources().getString(R.string.noInternet_message));
        return true;
    }
    /*-----------------------------------------------------------*/
    /*    END----Options Menu------END    */
    /*-----------------------------------------------------------*/

    private void showMessage(String msg) {
        // Anchored to lay_main. The snackbar's text view is looked up so its text size can be set
        // in pixels from a dimension resource.
        Snackbar snackbar = Snackbar.make(lay_main, msg, Snackbar.LENGTH_LONG);
        TextView txtSnack = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        txtSnack.setText(msg);
        txtSnack.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    @Override
    public void onResume() {
        // The bookmark refresh flag is only reset here.
        if (HelperClass.refreshBookmark) {
            HelperClass.refreshBookmark = false;
        }
        // Reread on every resume, but row sizes change only on the next bind after
        // HelperClass.isFontSizeChange is set.
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
        super.onResume();
    }

    /*---------------------------------------------------------------*/
    /*-----------------------------------------------------------*/
    /*                                                           */
    /*                  Open A new Activity                      */
    /*                                                           */
    /*-----------------------------------------------------------*/
    /*---------------------------------------------------------------*/

    private void openMessageDetail(int currentPst, String postId) {
        // Opens the detail screen with the list action, the tapped position and the post id as
        // extras.
        Intent i = new Intent(getActivity(), WhatsappMessageDetailsActivity.class);
        i.setAction(HelperClass.ACTION_WP_MESSAGE_ALL);
        i.putExtra(HelperClass.CURRENT_POST_POSITION, currentPst);
        i.putExtra(HelperClass.CURRENT_POST_ID, postId);
        getActivity().startActivity(i);
    }

    /**
     * Saves the tapped message, shows the CPD dialog and loads an interstitial, which is shown
     * once loaded. When the ad is dismissed, fails to show or fails to load, the dialog is
     * dismissed and continueNext opens the saved message. Showing the ad only dismisses the
     * dialog, so navigation waits until the user closes the ad.
     */
    private void loadFullAds(int position, String id) {
        adsPosition = position;
        adsPostId = id;
        CPD.ShowDialog(requireActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(), getResources().getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                CPD.DismissDialog();
                                continueNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                CPD.DismissDialog();
                                continueNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                CPD.DismissDialog();
                            }
                        });

                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(requireActivity());
                        } else continueNext();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        CPD.DismissDialog();
                        continueNext();
                    }
                });
    }

    private void continueNext() {
        // Builds the same intent as openMessageDetail, but from the saved adsPosition and
        // adsPostId, because the ad callbacks that call it run after loadFullAds has returned.
        Intent i = new Intent(getActivity(), WhatsappMessageDetailsActivity.class);
        i.setAction(HelperClass.ACTION_WP_MESSAGE_ALL);
        i.putExtra(HelperClass.CURRENT_POST_POSITION, adsPosition);
        i.putExtra(HelperClass.CURRENT_POST_ID, adsPostId);
        getActivity().startActivity(i);
    }
}
