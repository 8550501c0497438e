/*
 * Shows the signed-in user's own posted messages as a paged list, fetched by POST from the server
 * and rendered by the inner adapter, with delete and edit actions on each row. The first page
 * replaces the list, and later pages are appended when the adapter's scroll listener calls the
 * load-more listener that a successful first page registers. The shared list
 * mWhatsappOwnMessageGetSet holds rows, plus a temporary null entry that the adapter draws as a
 * loading row while a page is in flight. Panels for data, no data, progress, no internet and
 * timeout are switched by small helpers. Edits and additions made in other screens come back
 * through static HelperClass flags that onResume reads.
 */
package com.zalneno.janvajevuingujarati.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zalneno.janvajevuingujarati.WhatsappMessageUpdateActivity;
import com.zalneno.janvajevuingujarati.adapter.OnLoadMoreListener;
import com.zalneno.janvajevuingujarati.adapterholder.LoadingViewHolder;
import com.zalneno.janvajevuingujarati.adapterholder.WhatsappOwnMessageListHolders;
import com.zalneno.janvajevuingujarati.getset.WhatsappMessageGetSet;
import com.zalneno.janvajevuingujarati.helper.Constant;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.ItemDecorationAlbumColumns;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsappOwnMessageFragment extends Fragment implements View.OnClickListener {

    String TAG = "WhatsappOwnMessage";
    /**
     * Backing list shared with the adapter; a null element marks the loading row appended while a
     * next page is being fetched.
     */
    public ArrayList<WhatsappMessageGetSet> mWhatsappOwnMessageGetSet = new ArrayList<>();
    RecyclerView mRecyclerView;
    int initSelectedCategory = 0;
    WhatsappOwnMessageDataAdapter mWhatsappOwnMessageDataAdapter = null;
    RequestQueue mVolleyQueue;
    StringRequest stringRequest;
    String user_id = "0";
    /**
     * Maps a post id to that row's adapter position, both as strings; filled in onBindViewHolder
     * and read by the delete flow to find which row to remove.
     */
    private Map<String, String> MESSAGE_HASHMAP;
    /**
     * Offset sent to the server as last_count: 0 for a full load, the list size when a next page
     * is requested, and size minus one after a delete.
     */
    int count = 0;
    LinearLayout lay_main, lay_data, lay_no_data, lay_progress;
    RelativeLayout lay_no_internet, lay_timeout;
    FloatingActionButton button_add_message;
    String shortBy = "0";
    int fontSize = 0;
    LayoutInflater inflater;

    /**
     * Makes sure the "no more data" snackbar appears only once per created view, even though
     * paging is re-enabled after each empty page.
     */
    boolean hasMoreDataCalled = false;

    public WhatsappOwnMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whatsapp_own_message, container, false);

        // Paging state is reset on every view creation because the fragment instance, and so these
        // fields, can outlive its view.
        hasMoreDataCalled = false;
        count = 0;
        mVolleyQueue = Volley.newRequestQueue(getActivity());

        HelperClass.initTracker(getActivity(), "Own Whatsapp Message Screen");

        // Read before initControls because the adapter constructor adds fontSize to each base text
        // size.
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);

        initControls(v);

        // Stored in a field that getParams reads when Volley builds the request body, so it must
        // be set before the first request is queued.
        user_id = SharedPreferenceClass.getString(getActivity(), HelperClass.USER_ID, "0");

        if (checkInternet()) {
            getAllMessageList();
        } else {
            showInternetScreen();
        }
        return v;
    }

    /**
     * Looks up the panels, sets up the RecyclerView and adapter, wires click handlers and puts the
     * screen into its initial state with the data and no-data panels hidden.
     */
    private void initControls(View v) {

        lay_main = (LinearLayout) v.findViewById(R.id.lay_main);
        /*no internet screen*/
        lay_no_internet = (RelativeLayout) v.findViewById(R.id.lay_no_internet);
        lay_timeout = (RelativeLayout) v.findViewById(R.id.lay_timeout);
        lay_data = (LinearLayout) v.findViewById(R.id.lay_data);
        lay_no_data = (LinearLayout) v.findViewById(R.id.lay_no_data);
        lay_progress = (LinearLayout) v.findViewById(R.id.lay_progress);

        button_add_message = (FloatingActionButton) v.findViewById(R.id.button_add_message);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        // The layout manager must be set before the adapter is constructed, since the adapter
        // constructor casts getLayoutManager() to LinearLayoutManager to attach its scroll
        // listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(
                getResources().getDimensionPixelSize(R.dimen.recent_photos_list_spacing),
                1));

        // The list is a field, so rows from an earlier view would otherwise reappear when the view
        // is recreated.
        mWhatsappOwnMessageGetSet.clear();

        mWhatsappOwnMessageDataAdapter = new WhatsappOwnMessageDataAdapter(getActivity(), mWhatsappOwnMessageGetSet);
        mRecyclerView.setAdapter(mWhatsappOwnMessageDataAdapter);

        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);
        button_add_message.setOnClickListener(this);

        hideShowData(false);
        hideShowNoData(false);
        // Shows the no-internet panel only when offline; the timeout panel is hidden either way.
        showInternetScreen();
    }

    @Override
    public void onClick(View v) {
        // Handles both retry panels and the add button; each action first checks connectivity.
        switch (v.getId()) {
            case R.id.lay_no_internet:
                if (checkInternet()) {
                    loadMesageData();
                }
                break;
            case R.id.lay_timeout:
                if (checkInternet()) {
                    lay_timeout.setVisibility(View.GONE);
                    hideShowProgress(true);
                    // A positive count means a next-page request failed, so the retry resumes from
                    // that same offset; for example, after 20 rows, onLoadMore set count to 20 and
                    // the retry asks again for last_count 20.
                    if (count > 0) {
                        getLoadMoreOwnMessageList(count);
                    } else {
                        loadMesageData();
                    }
                } else {
                    showInternetScreen();
                }
                break;

            case R.id.button_add_message:
                if (checkInternet()) {
                    Intent intent = new Intent(getActivity(), WhatsappMessageAddActivity.class);
                    startActivity(intent);
                } else {
                    showMessage(getResources().getString(R.string.noInternet_message));
                }
                break;
        }
    }

    /**
     * Sets the no-internet panel from current connectivity and always hides the timeout panel, so
     * the two panels are never left visible together.
     */
    private void showInternetScreen() {
        if (checkInternet()) {
            lay_no_internet.setVisibility(View.GONE);
        } else {
            lay_no_internet.setVisibility(View.VISIBLE);
        }
        lay_timeout.setVisibility(View.GONE);
    }

    private boolean checkInternet() {
        boolean isNet;
        if (HelperClass.check_internet(getActivity())) {
            isNet = true;
        } else {
            isNet = false;
        }
        return isNet;
    }

    private void hideShowData(Boolean status) {
        if (status) {
            lay_data.setVisibility(View.VISIBLE);
        } else {
            lay_data.setVisibility(View.GONE);
        }
    }

    private void hideShowNoData(Boolean status) {
        if (status) {
            lay_no_data.setVisibility(View.VISIBLE);
        } else {
            lay_no_data.setVisibility(View.GONE);
        }
    }

    private void hideShowProgress(boolean status) {
        if (status) {
            lay_progress.setVisibility(View.VISIBLE);
        } else {
            lay_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Callers hide the progress panel themselves after calling this.
     */
    private void showTimeOutError() {
        lay_timeout.setVisibility(View.VISIBLE);
        lay_no_internet.setVisibility(View.GONE);
        hideShowData(false);
    }

    /**
     * showInternetScreen runs first so a stale no-internet or timeout panel is cleared before the
     * reload starts.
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
     * Loads the first page with last_count taken from count, and on success replaces every row in
     * the list.
     */
    private void getAllMessageList() {
        String URL = HelperClass.url_whatsapp_message_own;

        hideShowProgress(true);
        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject mJsonObject = new JSONObject(response);
                            // The status check ignores case; any other value is treated as no
                            // data.
                            if (mJsonObject.getString("status").equalsIgnoreCase("success")) {
                                JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                                // Cleared only after a successful parse, so an error response
                                // leaves the current rows in place.
                                mWhatsappOwnMessageGetSet.clear();

                                for (int i = 0; i < mJsonArray.length(); i++) {

                                    WhatsappMessageGetSet categoryData = new WhatsappMessageGetSet();

                                    JSONObject jObject = mJsonArray.getJSONObject(i);
                                    categoryData.setId(jObject.getString("post_id"));
                                    categoryData.setTitle(jObject.getString("post_title"));
                                    try {
                                        // Descriptions arrive URL-encoded and are decoded as
                                        // UTF-8; if the decoding throws
                                        // UnsupportedEncodingException, the row keeps no
                                        // description.
                                        categoryData.setDescription(URLDecoder.decode(jObject.getString("post_description"), "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    categoryData.setPostview(jObject.getString("post_views"));
                                    // The raw last_modified_date value is turned into display text
                                    // by HelperClass.setSecondToDay before it is stored.
                                    categoryData.setDate(HelperClass.setSecondToDay(jObject.getString("last_modified_date")));
                                    categoryData.setCategory(jObject.getString("post_category"));
                                    categoryData.setStatus(jObject.getString("post_status"));
                                    categoryData.setUser(jObject.getString("name"));
                                    categoryData.setPost_like(jObject.getString("post_likes"));

                                    mWhatsappOwnMessageGetSet.add(categoryData);
                                }

                                mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();

                                // Paging is enabled only after a successful first page, so before
                                // that the scroll listener has no callback to call.
                                mWhatsappOwnMessageDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {

                                        // The current list size becomes the offset for the next
                                        // page; for example, 20 loaded rows request the page
                                        // starting at last_count 20.
                                        count = mWhatsappOwnMessageGetSet.size();
                                        getLoadMoreOwnMessageList(count);
                                    }
                                });
                                hideShowData(true);
                                hideShowNoData(false);

                            } else {
                                // A non-success status shows the no-data panel but leaves the data
                                // panel as it was.
                                showMessage(getResources().getString(R.string.txt_no_data));
                                hideShowNoData(true);
                            }
                            hideShowProgress(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                            showTimeOutError();
                            hideShowProgress(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();

                if (checkInternet()) {
                    showTimeOutError();
                } else {
                    showInternetScreen();
                }
                hideShowProgress(false);

                try {
                    if (checkInternet()) {
                        // Volley leaves networkResponse null when no HTTP response arrived, for
                        // example on a timeout; the resulting exception is swallowed, so no
                        // analytics event is sent in that case.
                        int code = e.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : Own Message", "Error Code : " + code, 1L);
                    }
                }catch (Exception cc){}

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mHashMap = new HashMap<>();
                mHashMap.put("user_id", user_id + "");
                mHashMap.put("last_count", count + "");
                return mHashMap;
            }
        };
        // With caching off, every call goes to the server rather than being answered from the
        // Volley cache.
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Appends the next page to the list; the count parameter shadows the field, so the request
     * body's last_count is the argument passed in.
     */
    private void getLoadMoreOwnMessageList(final int count) {

        //add null , so the adapter will check view_type and show progress bar at bottom
        mWhatsappOwnMessageGetSet.add(null);
        // The placeholder sits at the last index, so getItemViewType reports a loading row there
        // until the response removes it.
        mWhatsappOwnMessageDataAdapter.notifyItemInserted(mWhatsappOwnMessageGetSet.size() - 1);

        String URL = HelperClass.url_whatsapp_message_own;
        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Removes the placeholder added before the request, on the assumption
                            // that it is still the last element; notifyItemRemoved then gets its
                            // old index, which equals the new size.
                            mWhatsappOwnMessageGetSet.remove(mWhatsappOwnMessageGetSet.size() - 1);
                            mWhatsappOwnMessageDataAdapter.notifyItemRemoved(mWhatsappOwnMessageGetSet.size());
                            JSONObject mJsonObject = new JSONObject(response);
                            String status = mJsonObject.getString("status");

                            if (status.equalsIgnoreCase("success")) {
                                JSONArray mJsonArray = mJsonObject.getJSONArray("data");

                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    WhatsappMessageGetSet categoryData = new WhatsappMessageGetSet();

                                    JSONObject jObject = mJsonArray.getJSONObject(i);
                                    categoryData.setId(jObject.getString("post_id"));
                                    categoryData.setTitle(jObject.getString("post_title"));
                                    try {
                                        categoryData.setDescription(URLDecoder.decode(jObject.getString("post_description"), "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    categoryData.setPostview(jObject.getString("post_views"));
                                    categoryData.setDate(HelperClass.setSecondToDay(jObject.getString("last_modified_date")));
                                    categoryData.setCategory(jObject.getString("post_category"));
                                    categoryData.setStatus(jObject.getString("post_status"));
                                    categoryData.setUser(jObject.getString("name"));
                                    categoryData.setPost_like(jObject.getString("post_likes"));
                                    mWhatsappOwnMessageGetSet.add(categoryData);
                                }
                                // setLoaded clears the adapter's isLoading flag so that further
                                // scrolling can ask for another page.
                                try {
                                    if (mWhatsappOwnMessageDataAdapter != null) {
                                        mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();
                                        mWhatsappOwnMessageDataAdapter.setLoaded();
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                // A non-success status is treated as the end of the data; paging
                                // is still re-enabled, so scrolling near the end will request
                                // again, while the snackbar is not shown a second time.
                                if (mWhatsappOwnMessageDataAdapter != null) {
                                    mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();
                                    mWhatsappOwnMessageDataAdapter.setLoaded();
                                }
                                if (!hasMoreDataCalled) {
                                    hasMoreDataCalled = true;
                                    showMessage(getResources().getString(R.string.txt_no_more_data));
                                }
                            }
                            // Also hides the progress panel that the timeout retry path turned on.
                            hideShowProgress(false);
                            hideShowData(true);
                        } catch (Exception e) {
                            e.printStackTrace();

                            // On a parse failure the rows already appended stay in place and
                            // paging is unlocked again.
                            if (mWhatsappOwnMessageDataAdapter != null) {
                                mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();
                                mWhatsappOwnMessageDataAdapter.setLoaded();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();

                // remove(null) removes the first null element, which is the loading placeholder,
                // whatever its index.
                mWhatsappOwnMessageGetSet.remove(null);
                if (checkInternet()) {
                    showTimeOutError();
                } else {
                    showInternetScreen();
                }
                hideShowProgress(false);

                // Paging is unlocked again so that scrolling can retry; the count field still
                // holds the failed offset for the timeout retry button.
                try {
                    if (mWhatsappOwnMessageDataAdapter != null) {
                        mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();
                        mWhatsappOwnMessageDataAdapter.setLoaded();
                    }
                } catch (Exception cc) {
                }

                try {
                    if (checkInternet()) {
                        int code = e.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : Own Message Load More", "Error Code : " + code, 1L);
                    }
                }catch (Exception cc){}

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mHashMap = new HashMap<>();
                mHashMap.put("user_id", user_id + "");
                mHashMap.put("last_count", count + "");
                return mHashMap;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Adapter over the fragment's list that draws message rows and loading rows, sizes the text by
     * the user's font setting and raises load-more requests from scrolling.
     */
    public class WhatsappOwnMessageDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int rank;
        String date;
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * True between a load-more trigger and setLoaded, which blocks repeated triggers while one
         * page is in flight.
         */
        private boolean isLoading;
        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        Context context;

        private int sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME;
        private int sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY;
        private int sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME;
        private int sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE;
        private int sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS;
        private int sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES;

        public WhatsappOwnMessageDataAdapter(final Context context, final ArrayList<WhatsappMessageGetSet> whatsappMessageGetSet) {
            this.context = context;

            // The outer id-to-position map is created fresh with each adapter, so positions from a
            // previous adapter are dropped.
            MESSAGE_HASHMAP = new HashMap<>();

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible row is within visibleThreshold of the end; for
                    // example, with 20 items and row 15 visible, 20 <= 15 + 5 triggers a load.
                    // isLoading is set even when no listener is registered.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });

            // Each size is its base constant plus the user's font offset; for example, a base of
            // 14 with fontSize 2 gives 16.
            sizeUserName = HelperClass.SIZE_WP_MESSAGE_LIST_USER_NAME + fontSize;
            sizeCategory = HelperClass.SIZE_WP_MESSAGE_LIST_CATEGORY + fontSize;
            sizeTime = HelperClass.SIZE_WP_MESSAGE_LIST_TIME + fontSize;
            sizeMessageTitle = HelperClass.SIZE_WP_MESSAGE_LIST_MESSAGE_TITLE + fontSize;
            sizeViews = HelperClass.SIZE_WP_MESSAGE_LIST_VIEWS + fontSize;
            sizeLikes = HelperClass.SIZE_WP_MESSAGE_LIST_LIKES + fontSize;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading placeholder and any other entry is a message row.
            return mWhatsappOwnMessageGetSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two view types from getItemViewType reach here; any other type would return
            // null.
            RecyclerView.ViewHolder vh = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_whatsapp_own_message_data, parent, false);
                vh = new WhatsappOwnMessageListHolders(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loading_item, parent, false);
                vh = new LoadingViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof WhatsappOwnMessageListHolders) {

                final WhatsappOwnMessageListHolders mWhatsappOwnMessageListHolders = (WhatsappOwnMessageListHolders) holder;
                // Records where this post currently sits so that the delete response can find the
                // row by id.
                MESSAGE_HASHMAP.put(mWhatsappOwnMessageGetSet.get(position).getId() + "", position + "");

                if (holder.getItemViewType() == VIEW_TYPE_ITEM) {

                    // The static flag is cleared by the first row bound after a font change, and
                    // the recomputed sizes are kept in the adapter for all later binds; rows
                    // already on screen keep their old sizes until they are bound again.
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

                    mWhatsappOwnMessageListHolders.tv_status.setText(mWhatsappOwnMessageGetSet.get(position).getStatus());
                    mWhatsappOwnMessageListHolders.tv_user_name.setText(mWhatsappOwnMessageGetSet.get(position).getUser());
                    mWhatsappOwnMessageListHolders.tv_category.setText(mWhatsappOwnMessageGetSet.get(position).getCategory());
                    mWhatsappOwnMessageListHolders.tv_time.setText(mWhatsappOwnMessageGetSet.get(position).getDate());
                    mWhatsappOwnMessageListHolders.tv_message_title.setText(mWhatsappOwnMessageGetSet.get(position).getDescription());
                    mWhatsappOwnMessageListHolders.tv_views.setText(mWhatsappOwnMessageGetSet.get(position).getPostview());
                    mWhatsappOwnMessageListHolders.tv_likes.setText(mWhatsappOwnMessageGetSet.get(position).getPost_like());

                    // The status text uses the user-name size; no separate size is kept for it.
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_status, sizeUserName);
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_user_name, sizeUserName);
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_category, sizeCategory);
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_time, sizeTime);
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_message_title, sizeMessageTitle);
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_views, sizeViews);
                    HelperClass.setTextSize(context, mWhatsappOwnMessageListHolders.tv_likes, sizeLikes);

                    // The post id is kept on the delete button itself so that the dialog's YES
                    // handler can read it back from the clicked view.
                    mWhatsappOwnMessageListHolders.img_delete.setTag(mWhatsappOwnMessageGetSet.get(position).getId());
                    mWhatsappOwnMessageListHolders.lay_main_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkInternet()) {
                                Intent in = new Intent(context, WhatsappMessageDetailsActivity.class);
                                in.setAction(HelperClass.ACTION_WP_MESSAGE_ALL);
                                // Both the position and the post id are captured at bind time,
                                // since the listener is created while this row is being bound.
                                in.putExtra(HelperClass.CURRENT_POST_POSITION, position);
                                in.putExtra(HelperClass.CURRENT_POST_ID, mWhatsappOwnMessageGetSet.get(position).getId() + "");
                                context.startActivity(in);
                            } else {
                                showMessage(getResources().getString(R.string.noInternet_message));
                            }
                        }
                    });

                    mWhatsappOwnMessageListHolders.img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            AlertDialog.Builder adb = new AlertDialog.Builder(context);
                            adb.setTitle("Confirmation...");
                            adb.setMessage("Are you sure to want to delete this message?");
                            // The delete request is sent only after confirmation and only when
                            // online; the dialog is closed in both cases.
                            adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {

                                    if (checkInternet()) {
                                        makeDeleteMessagesReq(v.getTag().toString());
                                    } else {
                                        showMessage(getResources().getString(R.string.noInternet_message));
                                    }

                                    d.cancel();
                                }
                            });

                            adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {

                                    d.cancel();
                                }
                            });
                            adb.show();
                        }
                    });

                    mWhatsappOwnMessageListHolders.img_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent in = new Intent(context, WhatsappMessageUpdateActivity.class);
                            in.putExtra("MSG_CATEGORY", mWhatsappOwnMessageGetSet.get(position).getCategory() + "");
                            in.putExtra("MSG_TEXT", mWhatsappOwnMessageGetSet.get(position).getDescription() + "");
                            in.putExtra("MSG_ID", mWhatsappOwnMessageGetSet.get(position).getId() + "");
                            // Stored statically so that onResume can patch this row with the
                            // values the update screen leaves in HelperClass.
                            HelperClass.refreshMessagePosition = position;
                            context.startActivity(in);
                        }
                    });
                }

            } else if (holder instanceof LoadingViewHolder) {
                // Loading rows only need their progress bar set to indeterminate.
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return mWhatsappOwnMessageGetSet.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        /**
         * Called after each page response or failure to allow the next scroll-triggered load.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_own_msg_actioinbar, menu);

        // The menu item is also kept in a static field so that it can be reached outside this
        // fragment.
        Constant.menu_own_msg = menu.findItem(R.id.menu_own_msg);
        // When logged in, the item is shown only if the current fragment is the message fragment,
        // and its visibility is otherwise left as the menu resource defines it; when logged out,
        // it is always hidden.
        if (HelperClass.isWhatsappLogedIn(getActivity())) {
            if (HelperClass.CURRENT_FRAGMENT == HelperClass.FRAGMENT_WHATSAPP_MESSAGE) {
                Constant.menu_own_msg.setVisible(true);
            }
        } else {
            Constant.menu_own_msg.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_own_msg) {
            if (checkInternet()) {
                Intent intent = new Intent(getActivity(), WhatsappMessageAddActivity.class);
                startActivity(intent);
            } else {
                showMessage(getResources().getString(R.string.noInternet_message));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the position string stored for a post id, or null if that id was never bound.
     */
    private String getCategoryPos(String category) {
        String pos = MESSAGE_HASHMAP.get(category);
        return pos;
    }

    /**
     * Deletes one post on the server by id and, on success, removes its row using the position
     * recorded at bind time.
     */
    private void makeDeleteMessagesReq(final String post_id) {
        HelperClass.showProgressDialog(getActivity(), getResources().getString(R.string.txt_whatsapp_own_message_deleting_message));
        String URL = HelperClass.url_whatsapp_message_own_delete;

        stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String status = mJsonObject.getString("status");

                            if (status.equalsIgnoreCase("success")) {

                                // Removing the only row would leave the list empty, so the no-data
                                // panel is shown in its place.
                                if (mWhatsappOwnMessageGetSet.size() == 1) {
                                    hideShowData(false);
                                    hideShowNoData(true);
                                }

                                // The next-page offset is moved back by one to match the list
                                // after the removal; for example, with 20 rows count becomes 19.
                                count = mWhatsappOwnMessageGetSet.size() - 1;
                                mWhatsappOwnMessageGetSet.remove(mWhatsappOwnMessageGetSet.get(Integer.parseInt(getCategoryPos(post_id))));
                                mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();
                                // A small scroll makes the scroll listener run its near-end check
                                // again against the shorter list.
                                mRecyclerView.scrollBy(0, 2);

                            } else {
                                // On failure the server's explanation is read from the data field
                                // and shown as a snackbar.
                                String message = mJsonObject.getString("data");
                                showMessage("" + message);
                            }
                        } catch (JSONException e1) {
                            HelperClass.dismissProgressDialog();
                            e1.printStackTrace();
                        }
                        HelperClass.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                // The delete error is only reported to analytics, with the same null-response
                // handling as the load requests; the list is left unchanged.
                try {
                    if (checkInternet()) {
                        int code = e.networkResponse.statusCode;
                        HelperClass.sendEvent(getActivity(), "Error", "A Response Error : Delete Messages", "Error Code : " + code, 1L);
                    }
                }catch (Exception cc){}
                HelperClass.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mHashMap = new HashMap<>();
                mHashMap.put("post_id", post_id + "");
                return mHashMap;
            }
        };
        stringRequest.setShouldCache(false);
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Shows a long snackbar anchored to the main layout, with its text size taken from a dimension
     * resource in pixels.
     */
    private void showMessage(String msg) {
        Snackbar snackbar = Snackbar.make(lay_main, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setText(msg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up any font size change made while another screen was open; rows only use it once
        // they are bound again.
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);

        if (HelperClass.refreshBookmark) {
            HelperClass.refreshBookmark = false;
        }

        // Applies an edit made in the update screen to the row recorded by the edit click,
        // replacing its date with a fixed "updated" string rather than reloading from the server.
        if (HelperClass.refreshMessage) {
            HelperClass.refreshMessage = false;
            if (mWhatsappOwnMessageGetSet != null && mWhatsappOwnMessageGetSet.size() > 0) {
                mWhatsappOwnMessageGetSet.get(HelperClass.refreshMessagePosition).setDescription(HelperClass.refreshMessageText);
                mWhatsappOwnMessageGetSet.get(HelperClass.refreshMessagePosition).setCategory(HelperClass.refreshMessageCategory);

                mWhatsappOwnMessageGetSet.get(HelperClass.refreshMessagePosition).setDate(getResources().getString(R.string.txt_whatsapp_own_message_update_time_ago));
                mWhatsappOwnMessageDataAdapter.notifyDataSetChanged();
                mRecyclerView.scrollBy(0, 2);
            }
        }

        // After a new message is added, the list is reloaded from offset 0; the load-more listener
        // is removed first so that scrolling during the reload cannot request a page, and
        // getAllMessageList registers it again on success.
        if (HelperClass.refreshNewMessageAdded) {
            HelperClass.refreshNewMessageAdded = false;
            count = 0;
            mWhatsappOwnMessageGetSet.clear();
            hideShowNoData(false);
            hideShowData(false);
            if (checkInternet()) {
                mWhatsappOwnMessageDataAdapter.setOnLoadMoreListener(null);
                getAllMessageList();
            }
        }
    }

}
