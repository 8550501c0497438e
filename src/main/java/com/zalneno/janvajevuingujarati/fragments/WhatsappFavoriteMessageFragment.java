/*
 * Shows the signed-in user's favorite WhatsApp messages in a RecyclerView. It POSTs user_id and a
 * fixed type to a favorites URL through Volley, parses the JSON reply into WhatsappMessageGetSet
 * items and stores them in a list field. The inner adapter holds a reference to that same list, so
 * every change must be followed by an adapter notify call. A set of helper methods switches
 * between the data, no-data, progress, no-internet and timeout layouts. onResume reloads the list
 * when a shared refresh flag is set, and an options-menu item opens the add-message screen.
 */
package com.zalneno.janvajevuingujarati.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zalneno.janvajevuingujarati.adapterholder.WhatsappFavoriteMessageListHolders;
import com.zalneno.janvajevuingujarati.getset.WhatsappMessageGetSet;
import com.zalneno.janvajevuingujarati.helper.Constant;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.ItemDecorationAlbumColumns;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the no-internet and timeout panels can route retry taps
 * to onClick.
 */
public class WhatsappFavoriteMessageFragment extends Fragment implements View.OnClickListener {

    String TAG = "WhatsappFavoriteMessage";
    LinearLayout lay_main;
    RelativeLayout lay_no_internet, lay_timeout;
    LinearLayout lay_data, lay_progress, lay_no_data;
    RecyclerView mRecyclerView;
    WhatsappFavoriteMessageDataAdapter mWhatsappFavoriteMessageDataAdapter = null;
    /**
     * The fragment and the adapter use this one list object. A null entry marks the loading row
     * added during a paged load.
     */
    ArrayList<WhatsappMessageGetSet> mWhatsappFavoriteMessageGetSet = new ArrayList<>();
    LayoutInflater inflater;
    RequestQueue mVolleyQueue;
    StringRequest stringRequest;
    /**
     * Stays "0" until onCreateView reads the stored user id. It is sent as the user_id POST
     * parameter.
     */
    String user_id = "0";
    /**
     * Decremented when a load-more request fails.
     */
    int page = 0;
    String shortBy ="0";

    /**
     * Offset added to each base text size in the adapter. It is read again in onCreateView, in
     * onResume, and at bind time when HelperClass.isFontSizeChange is set.
     */
    int fontSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field; the inflater parameter of onCreateView shadows it inside that method.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whatsapp_favorite_message, container, false);

        // A new request queue is created each time the view is created.
        mVolleyQueue = Volley.newRequestQueue(getActivity());

        HelperClass.initTracker(getActivity(), "Favorite Whatsapp Message Screen");

        // Must be read before initControls, because the adapter constructor adds fontSize to every
        // base size. For example, a base of 14 with fontSize 2 gives 16.
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);

        // Must run before any load, because getAllMessageList uses the adapter and the layout
        // fields that it assigns.
        initControls(rootView);

        // Volley calls getParams when it sends the request, so the request reads this value at
        // send time.
        user_id = SharedPreferenceClass.getString(getActivity(), HelperClass.USER_ID, "0");

        // initControls has already called showInternetScreen; the offline branch calls it again
        // with the same result.
        if (checkInternet())
            loadMesageData();
        else
            showInternetScreen();

        return rootView;
    }

    private void initControls(View rootView) {

        lay_main = rootView.findViewById(R.id.lay_main);

        lay_no_internet = rootView.findViewById(R.id.lay_no_internet);
        lay_timeout = rootView.findViewById(R.id.lay_timeout);
        lay_data = rootView.findViewById(R.id.lay_data);
        lay_no_data = rootView.findViewById(R.id.lay_no_data);
        lay_progress = rootView.findViewById(R.id.lay_progress);

        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        // Must be set before the adapter is built, because the adapter constructor casts
        // getLayoutManager() to LinearLayoutManager and its scroll listener calls that manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Spacing decoration for a single column, taken from the dimension resource.
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(
                getResources().getDimensionPixelSize(R.dimen.recent_photos_list_spacing), 1));
        // The list field outlives the view, so it is emptied whenever the view is rebuilt.
        // Otherwise the new adapter would show stale rows.
        mWhatsappFavoriteMessageGetSet.clear();
        // The adapter constructor adds a scroll listener to mRecyclerView, so mRecyclerView must
        // already be assigned here.
        mWhatsappFavoriteMessageDataAdapter = new WhatsappFavoriteMessageDataAdapter(getActivity(), mWhatsappFavoriteMessageGetSet);
        mRecyclerView.setAdapter(mWhatsappFavoriteMessageDataAdapter);

        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);

        // Both data and no-data start hidden. The progress layout is left as the layout file sets
        // it until a load begins.
        hideShowData(false);
        hideShowNoData(false);

        // Shows the no-internet panel only when offline, and hides the timeout panel.
        showInternetScreen();
    }

    @Override
    public void onClick(View view) {

        // Only the two retry panels register this listener, so only their ids are handled.
        switch (view.getId()) {
            case R.id.lay_no_internet:
                // When still offline nothing is done, and the no-internet panel stays visible.
                if (checkInternet()) {
                    loadMesageData();
                }
                break;
            case R.id.lay_timeout:
                if (checkInternet()) {
                    // Progress is shown at once on a timeout retry; getAllMessageList shows it
                    // again when it starts the request.
                    hideShowProgress(true);
                    loadMesageData();
                } else
                    showInternetScreen();

                break;
        }
    }

    /**
     * Sets the no-internet panel from the current connectivity and always hides the timeout panel.
     * The data, no-data and progress layouts are left unchanged.
     */
    private void showInternetScreen() {

        if (checkInternet())
            lay_no_internet.setVisibility(View.GONE);
        else
            lay_no_internet.setVisibility(View.VISIBLE);

        lay_timeout.setVisibility(View.GONE);
    }

    /**
     * Queried on every call, so each caller sees the connectivity of that moment.
     */
    private boolean checkInternet() {
        boolean isConnect = false;
        isConnect = HelperClass.check_internet(getActivity());
        return isConnect;
    }

    /**
     * Takes a boxed Boolean, so passing null would throw a NullPointerException when it is
     * unboxed.
     */
    private void hideShowData(Boolean isShow) {
        if (isShow) {
            lay_data.setVisibility(View.VISIBLE);
        } else {
            lay_data.setVisibility(View.GONE);
        }
    }

    private void hideShowNoData(Boolean isShow) {
        if (isShow) {
            lay_no_data.setVisibility(View.VISIBLE);
        } else {
            lay_no_data.setVisibility(View.GONE);
        }
    }

    private void hideShowProgress(boolean isshow) {
        if (isshow) {
            lay_progress.setVisibility(View.VISIBLE);
        } else {
            lay_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the timeout panel and hides the no-internet panel and the data. Progress and no-data
     * are left as they are, so callers hide progress themselves.
     */
    private void showTimeOutError() {
        lay_timeout.setVisibility(View.VISIBLE);
        lay_no_internet.setVisibility(View.GONE);
        hideShowData(false);
    }

    /**
     * Refreshes the offline panel first, then requests data only when online.
     */
    private void loadMesageData() {
        showInternetScreen();

        if (checkInternet()) {
            getAllMessageList();
        } else {
            showInternetScreen();
        }
    }

    /**
     * Full reload. The list is emptied and the adapter notified before the request is sent, so old
     * rows disappear while the progress layout shows. The response then replaces the whole list.
     */
    private void getAllMessageList() {
        mWhatsappFavoriteMessageGetSet.clear();
        mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();

        // Uses the same endpoint and parameters as the paged load.
        String request_url = HelperClass.url_whatsapp_message_favorite;

        hideShowProgress(true);

        stringRequest = new StringRequest(Request.Method.POST, request_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A reply that is not valid JSON throws JSONException here. The catch below
                    // turns that into the timeout screen.
                    JSONObject jsonMainObject = new JSONObject(response);
                    // Only status "success" (case-insensitive) is parsed; any other status is
                    // treated as no data. A missing key throws JSONException, which the outer
                    // catch turns into the timeout screen.
                    if (jsonMainObject.getString("status").equalsIgnoreCase("success")) {
                        // A success reply without a "data" array also ends in the timeout screen
                        // through the catch.
                        JSONArray jArrResult = jsonMainObject.getJSONArray("data");
                        WhatsappMessageGetSet mWhatsappMessageGetSet;

                        // Cleared again so the list holds only this reply's items, even if entries
                        // were added while the request was pending.
                        mWhatsappFavoriteMessageGetSet.clear();
                        for (int i = 0; i < jArrResult.length(); i++) {

                            mWhatsappMessageGetSet = new WhatsappMessageGetSet();
                            JSONObject jObj = jArrResult.getJSONObject(i);

                            // Each getString throws when its key is absent, which stops the loop.
                            // Items parsed so far stay in the list, but showTimeOutError hides the
                            // data layout.
                            mWhatsappMessageGetSet.setId(jObj.getString("post_id"));

                            try {
                                // The title is URL-decoded and stored as the description; for
                                // example, "a+b%20c" becomes "a b c". A malformed %-sequence
                                // throws IllegalArgumentException, which the outer catch handles.
                                mWhatsappMessageGetSet.setDescription(URLDecoder.decode(jObj.getString("post_title"), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            mWhatsappMessageGetSet.setPostview(jObj.getString("views"));
                            // The server's last_modified_date goes through
                            // HelperClass.setSecondToDay before it is stored as the display date.
                            mWhatsappMessageGetSet.setDate(HelperClass.setSecondToDay(jObj.getString("last_modified_date")));
                            mWhatsappMessageGetSet.setCategory(jObj.getString("post_category"));
                            // The favorites reply is not read for status or user, so the user-name
                            // field of these rows shows empty text.
                            mWhatsappMessageGetSet.setStatus("");
                            mWhatsappMessageGetSet.setUser("");
                            mWhatsappMessageGetSet.setPost_like(jObj.getString("post_likes"));

                            mWhatsappFavoriteMessageGetSet.add(mWhatsappMessageGetSet);
                        }

                        // The whole data set is notified because the list was fully replaced.
                        mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();
                        hideShowData(true);
                        hideShowNoData(false);
                    } else {
                        // The list was already emptied when the request started, so the notify
                        // below shows an empty list under the no-data layout.
                        showMessage(getResources().getString(R.string.txt_no_data));
                        hideShowNoData(true);
                        hideShowData(false);
                        mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();
                    }

                    // Reached on both status branches, so progress is hidden after any parsed
                    // reply.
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

                // A failure while online is shown as a timeout; a failure while offline shows the
                // no-internet panel.
                if (checkInternet())
                    showTimeOutError();
                else
                    showInternetScreen();

                hideShowProgress(false);

                try {
                    if (checkInternet()) {
                        // networkResponse is null for failures with no HTTP reply, such as a
                        // timeout. The resulting exception falls into the empty catch and no event
                        // is sent. A 500 reply sends "Error Code : 500".
                        int errorCode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : " + "Favorite Message", "" + "Error Code : " + errorCode, 1);
                    }
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the current user_id is sent.
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", "" + user_id);
                params.put("type", "0");

                return params;
            }
        };

        // Caching is turned off, so every load goes to the server.
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Paged load. It shows a loading row, POSTs the same parameters, and appends the reply's items
     * to the end of the list.
     */
    private void getLoadMoreAllMessageList(int postShowCount) {
        // A null entry makes getItemViewType return the loading type. With 10 items, the null goes
        // to index 10 and notifyItemInserted(10) shows the spinner row.
        mWhatsappFavoriteMessageGetSet.add(null);
        mWhatsappFavoriteMessageDataAdapter.notifyItemInserted(mWhatsappFavoriteMessageGetSet.size() - 1);

        String request_url = HelperClass.url_whatsapp_message_favorite;

        stringRequest = new StringRequest(Request.Method.POST, request_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonMainObject = new JSONObject(response);
                    String success = jsonMainObject.getString("status");

                    // The placeholder is removed before the status check, so it is gone on both
                    // branches. After removal the size is 10 again, which is the index the
                    // placeholder had.
                    mWhatsappFavoriteMessageGetSet.remove(mWhatsappFavoriteMessageGetSet.size() - 1);
                    mWhatsappFavoriteMessageDataAdapter.notifyItemRemoved(mWhatsappFavoriteMessageGetSet.size());

                    if (success.equalsIgnoreCase("success")) {
                        JSONArray jArrResult = jsonMainObject.getJSONArray("data");
                        WhatsappMessageGetSet mWhatsappMessageGetSet;

                        for (int i = 0; i < jArrResult.length(); i++) {

                            mWhatsappMessageGetSet = new WhatsappMessageGetSet();
                            JSONObject jObj = jArrResult.getJSONObject(i);

                            mWhatsappMessageGetSet.setId(jObj.getString("post_id"));
                            // This path reads other keys than the first page does:
                            // post_description, post_views, post_status and post_user. It also
                            // stores the raw title.
                            mWhatsappMessageGetSet.setTitle(jObj.getString("post_title"));
                            try {
                                mWhatsappMessageGetSet.setDescription(URLDecoder.decode(jObj.getString("post_description"), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            mWhatsappMessageGetSet.setPostview(jObj.getString("post_views"));
                            mWhatsappMessageGetSet.setDate(HelperClass.setSecondToDay(jObj.getString("last_modified_date")));
                            mWhatsappMessageGetSet.setCategory(jObj.getString("post_category"));
                            mWhatsappMessageGetSet.setStatus(jObj.getString("post_status"));
                            mWhatsappMessageGetSet.setUser(jObj.getString("post_user"));
                            mWhatsappMessageGetSet.setPost_like(jObj.getString("post_likes"));
                            mWhatsappFavoriteMessageGetSet.add(mWhatsappMessageGetSet);
                        }

                        try {
                            if (mWhatsappFavoriteMessageDataAdapter != null) {
                                mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();
                                // setLoaded clears isLoading; until it is called, the scroll
                                // listener does not request another page.
                                mWhatsappFavoriteMessageDataAdapter.setLoaded();
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        if (mWhatsappFavoriteMessageDataAdapter != null) {
                            mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();
                            mWhatsappFavoriteMessageDataAdapter.setLoaded();
                        }
                    }

                    // Hidden after a parsed reply on either status branch.
                    hideShowProgress(false);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mWhatsappFavoriteMessageDataAdapter != null) {
                        mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();
                        mWhatsappFavoriteMessageDataAdapter.setLoaded();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Decremented after a failed page so that the counter does not advance on failure.
                page--;

                if (checkInternet())
                    showTimeOutError();
                else
                    showInternetScreen();

                hideShowProgress(false);

                try {
                    if (mWhatsappFavoriteMessageDataAdapter != null) {
                        // isLoading is reset here so that scrolling can retry the page after an
                        // error.
                        mWhatsappFavoriteMessageDataAdapter.notifyDataSetChanged();
                        mWhatsappFavoriteMessageDataAdapter.setLoaded();
                    }
                } catch (Exception e) {

                }

                try {
                    if (checkInternet()) {
                        // The same null-networkResponse rule applies as on the first load. The
                        // event label names the load-more request.
                        int errorCode = error.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : " + "All Message Load More", "" + "Error Code : " + errorCode, 1);
                    }
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", "" + user_id);
                // Same parameters as the first page; no page number is sent.
                params.put("type", "0");

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflated with the activity's MenuInflater rather than the inflater parameter.
        getActivity().getMenuInflater().inflate(R.menu.menu_own_msg_actioinbar, menu);
        // Stored in a static field on Constant, where other code can reach the add-message item.
        Constant.menu_own_msg = menu.findItem(R.id.menu_own_msg);

        // The add-message item is made visible only while logged in and the shared
        // CURRENT_FRAGMENT is the WhatsApp section. When logged in with another fragment current,
        // its visibility is left as the menu resource defines it.
        if (HelperClass.isWhatsappLogedIn(getActivity())) {
            if (HelperClass.CURRENT_FRAGMENT == HelperClass.FRAGMENT_WHATSAPP_MESSAGE)
                Constant.menu_own_msg.setVisible(true);
        } else {
            Constant.menu_own_msg.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add-message item opens WhatsappMessageAddActivity when online and shows a snackbar
        // when offline. Either way it returns true, so the selection is consumed.
        int id = item.getItemId();
        if (id == R.id.menu_own_msg) {
            if (checkInternet()) {
                startActivity(new Intent(getActivity(), WhatsappMessageAddActivity.class));
            } else {
                showMessage(getResources().getString(R.string.noInternet_message));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner, non-static adapter. It reads the fragment's mRecyclerView, fontSize, checkInternet
     * and showMessage. It has two view types: message rows, and a loading row for null entries.
     */
    public class WhatsappFavoriteMessageDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        int rank;
        String date;
        private OnLoadMoreListener mOnLoadMoreListener;

        Context context;
        ArrayList<WhatsappMessageGetSet> mWhatsappFavoriteMessageGetSet;

        /**
         * Blocks new load-more calls from the time one fires until setLoaded is called.
         */
        private boolean isLoading;
        /**
         * With 20 items, load-more fires once the last visible position reaches 15, since 20 <= 15
         * + 5.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private int sizeUserName, sizeCategory, sizeTime, sizeMessageTitle, sizeViews, sizeLikes;

        public WhatsappFavoriteMessageDataAdapter(Context context, ArrayList<WhatsappMessageGetSet> dataLists) {
            sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME;
            sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY;
            sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME;
            sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE;
            sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS;
            sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES;

            this.mWhatsappFavoriteMessageGetSet = dataLists;
            this.context = context;

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // isLoading becomes true even when no listener is set, so once the end is
                    // reached the check stays blocked until setLoaded is called.
                    if (!isLoading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });

            // Each size is its base plus the font offset; for example, a base of 14 with fontSize
            // 2 gives 16.
            sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME + fontSize;
            sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY + fontSize;
            sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME + fontSize;
            sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE + fontSize;
            sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS + fontSize;
            sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES + fontSize;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added by the paged load.
            return mWhatsappFavoriteMessageGetSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Only types 0 and 1 come from getItemViewType, so one of the two branches always sets
            // vh.
            RecyclerView.ViewHolder vh = null;

            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.cell_whatsapp_favorite_message_data, viewGroup, false);
                vh = new WhatsappFavoriteMessageListHolders(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.cell_loading_item, viewGroup, false);
                vh = new LoadingViewHolder(v);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof WhatsappFavoriteMessageListHolders) {
                final WhatsappFavoriteMessageListHolders mWhatsappFavoriteMessageListHolders = (WhatsappFavoriteMessageListHolders) holder;

                if (holder.getItemViewType() == 0) {

                    // The shared flag is cleared by the first row bound after it is set. That row
                    // and later rows get the new sizes, while rows already on screen keep their
                    // old size until they are bound again.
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

                    // The user name is empty for rows from the first page, because their user is
                    // set to "".
                    mWhatsappFavoriteMessageListHolders.tv_user_name.setText(mWhatsappFavoriteMessageGetSet.get(position).getUser());
                    mWhatsappFavoriteMessageListHolders.tv_category.setText(mWhatsappFavoriteMessageGetSet.get(position).getCategory());
                    mWhatsappFavoriteMessageListHolders.tv_time.setText(mWhatsappFavoriteMessageGetSet.get(position).getDate());
                    mWhatsappFavoriteMessageListHolders.tv_message_title.setText(mWhatsappFavoriteMessageGetSet.get(position).getDescription());
                    mWhatsappFavoriteMessageListHolders.tv_views.setText(mWhatsappFavoriteMessageGetSet.get(position).getPostview());
                    mWhatsappFavoriteMessageListHolders.tv_likes.setText(mWhatsappFavoriteMessageGetSet.get(position).getPost_like());

                    // Sizes are applied on every bind because recycled holders may carry sizes
                    // from before a font change.
                    HelperClass.setTextSize(context, mWhatsappFavoriteMessageListHolders.tv_user_name, sizeUserName);
                    HelperClass.setTextSize(context, mWhatsappFavoriteMessageListHolders.tv_category, sizeCategory);
                    HelperClass.setTextSize(context, mWhatsappFavoriteMessageListHolders.tv_time, sizeTime);
                    HelperClass.setTextSize(context, mWhatsappFavoriteMessageListHolders.tv_message_title, sizeMessageTitle);
                    HelperClass.setTextSize(context, mWhatsappFavoriteMessageListHolders.tv_views, sizeViews);
                    HelperClass.setTextSize(context, mWhatsappFavoriteMessageListHolders.tv_likes, sizeLikes);

                    // A new listener is set on every bind and captures this bind's position, which
                    // is passed to the details screen.
                    mWhatsappFavoriteMessageListHolders.lay_main_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkInternet()) {

                                Intent intent = new Intent(context, WhatsappMessageDetailsActivity.class);
                                intent.setAction(HelperClass.ACTION_WP_MESSAGE_ALL);
                                // The details screen receives the list position, the post id and
                                // the ACTION_WP_MESSAGE_ALL action.
                                intent.putExtra(HelperClass.CURRENT_POST_POSITION, position);
                                intent.putExtra(HelperClass.CURRENT_POST_ID, mWhatsappFavoriteMessageGetSet.get(position).getId() + "");
                                context.startActivity(intent);

                            } else {
                                showMessage(getResources().getString(R.string.noInternet_message));
                            }
                        }
                    });
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The loading row's spinner runs without a progress value.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the null loading entry while a page request is pending.
            return mWhatsappFavoriteMessageGetSet.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        /**
         * Called by the paged load on success, non-success and error, so the scroll trigger is
         * enabled again.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }

    private void showMessage(String message) {
        // The snackbar is anchored to lay_main, and its text view is looked up by the library's
        // snackbar_text id.
        Snackbar snackbar = Snackbar.make(lay_main, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setText(message);

        // The dimension is applied as raw pixels and not scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    @Override
    public void onResume() {

        // Refreshes the offset. The adapter applies the new value only when isFontSizeChange is
        // set.
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);

        // The shared flag is cleared here, so it triggers a single full reload.
        if (HelperClass.refreshBookmark) {
            HelperClass.refreshBookmark = false;
            if (checkInternet())
                loadMesageData();
            else {
                showInternetScreen();
                // When offline, the data layout is hidden along with showing the no-internet
                // panel.
                hideShowData(false);
            }
        }
        super.onResume();
    }
}
