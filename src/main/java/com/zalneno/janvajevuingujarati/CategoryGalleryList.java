/*
 * Shows the posts of one category, named by the launching intent, as a two-column grid fed page by
 * page from a POST request, with a loading row, ad cells and full-screen state layouts. loadPosts
 * drives the flow: it appends to mGalleryPosts, which GalleryAdapter reads directly, so every
 * change to that list is followed by an adapter notify. A null entry is the bottom loading row and
 * an entry titled "0Ads0" is an ad cell; getItemViewType and the span lookup both depend on these
 * markers. Tapping a post opens PostDetailsActivity, sometimes behind an interstitial ad.
 */
package com.zalneno.janvajevuingujarati;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.zalneno.janvajevuingujarati.adapterholder.CategoryGalleryListHolders;
import com.zalneno.janvajevuingujarati.adapterholder.CategoryGalleryNativeAdsHolder;
import com.zalneno.janvajevuingujarati.adapterholder.LoadingViewHolder;
import com.zalneno.janvajevuingujarati.getset.CategoryPostListGetSet;
import com.zalneno.janvajevuingujarati.helper.Ads;
import com.zalneno.janvajevuingujarati.helper.CPD;
import com.zalneno.janvajevuingujarati.helper.EndlessRecyclerViewScrollListener;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The gallery category: its posts in a two-column grid, with an ad cell at the ads interval and the
 * next page loaded at the end of the grid.
 */
public class CategoryGalleryList extends AppCompatActivity implements View.OnClickListener {

    /**
     * Item cells take one grid column; the span lookup in onCreate gives loading and ad rows both
     * columns.
     */
    private static final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1, VIEW_TYPE_ADS = 2;
    String currentCategory = "";
    /**
     * Index into HelperClass's category colour arrays; 3 is used when the intent carries no
     * colour.
     */
    int currentCategoryColor = 3;
    /**
     * Server user id from preferences; "0" is sent when no id was stored.
     */
    String user_id = "0";
    /**
     * Last page that answered with success; failed or empty pages leave it unchanged, so the next
     * scroll or retry asks for page + 1 again.
     */
    int page = 0;
    /**
     * Offset added to the base cell title size, read once in onCreate.
     */
    int fontSize = 0;
    /**
     * Set after the first empty later page, so the no-more-data snackbar appears only once per
     * screen.
     */
    boolean hasMoreDataCalled = false;
    /**
     * Backing list shared with GalleryAdapter: posts, "0Ads0" ad markers and a trailing null
     * loading row while a later page is in flight.
     */
    ArrayList<CategoryPostListGetSet> mGalleryPosts = new ArrayList<>();
    LinearLayout lay_data, lay_progress;
    RelativeLayout lay_no_internet, lay_timeout;
    RecyclerView mRecyclerView;
    GridLayoutManager gridLayoutManager;
    /**
     * Created with the field so the span lookup set in onCreate can call it before any data
     * arrives.
     */
    GalleryAdapter adapter = new GalleryAdapter();
    RequestQueue mVolleyQueue;
    Ads ads = new Ads();
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_gallery_list);
        // Category name sent as the request parameter and shown as the title; the same value is
        // forwarded to the details screen.
        currentCategory = getIntent().getStringExtra(HelperClass.CURRENT_CATEGORY);
        currentCategoryColor = getIntent().getIntExtra(HelperClass.CURRENT_CATEGORY_COLOR, 3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout toolbar_lay_main = (LinearLayout) toolbar.findViewById(R.id.toolbar_lay_main);
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(currentCategory);
        toolbar.findViewById(R.id.img_action_back).setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The toolbar takes the light shade and the status bar the dark shade of the same category
        // colour.
        HelperClass.setActionbarColor(this, toolbar, toolbar_lay_main, HelperClass.category_color_light[currentCategoryColor]);
        HelperClass.setStatusBarColor(this, HelperClass.category_color_dark[currentCategoryColor]);

        mVolleyQueue = Volley.newRequestQueue(this);
        HelperClass.initTracker(this, "Category Gallery List Screen");
        user_id = SharedPreferenceClass.getString(this, HelperClass.USER_ID, "0");
        fontSize = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);

        lay_data = (LinearLayout) findViewById(R.id.lay_data);
        lay_progress = (LinearLayout) findViewById(R.id.lay_progress);
        lay_no_internet = (RelativeLayout) findViewById(R.id.lay_no_internet);
        lay_timeout = (RelativeLayout) findViewById(R.id.lay_timeout);
        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any cell that is not a post fills both columns, so a loading or ad row always
                // starts a fresh line and resets the column count used by setColumnMargins.
                return adapter.getItemViewType(position) == VIEW_TYPE_ITEM ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemsCount, RecyclerView view) {
                // Posted rather than run directly because loadPosts inserts the loading row into
                // the adapter, and RecyclerView rejects adapter changes made while it dispatches
                // scroll callbacks; the page number comes from the field, not nextPage, so a
                // failed page is asked for again.
                view.post(() -> loadPosts(page + 1));
            }
        });

        // The banner is created only when online at start; otherwise adView stays null, which
        // onDestroy checks.
        if (HelperClass.check_internet(this)) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            ((FrameLayout) findViewById(R.id.framelayout_ads_container)).addView(adView);
            ads.loadAdaptive_banner(adView, this);
        }
        // Page 0 shows the full-screen progress layout instead of a loading row.
        loadPosts(0);
    }

    /**
     * Shows exactly one of the four screen layouts and hides the other three.
     */
    private void showState(View visible) {
        for (View v : new View[]{lay_data, lay_progress, lay_no_internet, lay_timeout}) {
            v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadPosts(int pageNo) {
        // Offline: nothing is queued and the no-internet layout, whose tap retries, replaces the
        // grid.
        if (!HelperClass.check_internet(this)) {
            showState(lay_no_internet);
            return;
        }
        if (pageNo == 0) {
            showState(lay_progress);
        } else {
            // The null entry renders as the loading row at the bottom until the response or error
            // handler removes it.
            mGalleryPosts.add(null);
            adapter.notifyItemInserted(mGalleryPosts.size() - 1);
        }
        StringRequest request = new StringRequest(Request.Method.POST, HelperClass.url_get_post_category, response -> {
            // Removed first so the ad-interval count below sees only posts and ad markers.
            removeLoadingRow();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("success")) {
                    // The page only advances on success, so after a failure scrolling or retry
                    // asks for the same page again.
                    page = pageNo;
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // Adds an ad marker whenever the list length is a positive multiple of
                        // ADS_INTERVAL + 1, before adding the post. With an interval of 4, posts
                        // fill 0-4, the marker lands at 5, posts fill 6-9 and the next marker
                        // lands at 10, so after the first block each group of five slots holds
                        // four posts and one ad.
                        if (mGalleryPosts.size() != 0 && mGalleryPosts.size() % (HelperClass.ADS_INTERVAL + 1) == 0) {
                            mGalleryPosts.add(new CategoryPostListGetSet("0Ads0"));
                        }
                        mGalleryPosts.add(new CategoryPostListGetSet(item.getInt("post_id"), item.getString("post_title"),
                                item.getString("feature_image"), false, item.getString("short_description"),
                                item.getString("post_date"), item.getString("post_category")));
                    }
                } else if (pageNo > 0 && !hasMoreDataCalled) {
                    // A non-success answer for a later page is treated as the end of the list; the
                    // message is shown only the first time.
                    hasMoreDataCalled = true;
                    showMessage(getString(R.string.txt_no_more_data));
                } else if (pageNo == 0) {
                    // An empty first page leaves the grid empty and shows the no-data message.
                    showMessage(getString(R.string.txt_no_data));
                }
            } catch (JSONException e) {
                // Posts parsed before a malformed item stay in the list, and the grid is still
                // shown below.
                e.printStackTrace();
            }
            // A full refresh, because markers and posts may have been added anywhere after the
            // removed loading row.
            adapter.notifyDataSetChanged();
            showState(lay_data);
        }, error -> {
            removeLoadingRow();
            // Connectivity is checked again to tell a lost connection from a server timeout; on
            // any page the chosen layout replaces the grid, and both retry on tap.
            showState(HelperClass.check_internet(this) ? lay_timeout : lay_no_internet);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Form fields of the POST body; email_id is sent empty.
                params.put("user_id", "" + user_id);
                params.put("page", "" + pageNo);
                params.put("email_id", "");
                params.put("category", currentCategory);
                return params;
            }
        };
        request.setShouldCache(false);
        // 30-second timeout with zero retries, so a slow page fails once and then waits for a tap.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(request);
    }

    private void removeLoadingRow() {
        // Only a trailing null is removed, so calling this when no loading row is present does
        // nothing.
        if (!mGalleryPosts.isEmpty() && mGalleryPosts.get(mGalleryPosts.size() - 1) == null) {
            mGalleryPosts.remove(mGalleryPosts.size() - 1);
            // After removal the size equals the removed row's old index.
            adapter.notifyItemRemoved(mGalleryPosts.size());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_action_back) {
            onBackPressed();
        } else if (id == R.id.lay_no_internet || id == R.id.lay_timeout) {
            // An empty list means page 0 never loaded, so it is asked for again with the full
            // progress layout; otherwise the page after the last successful one is retried.
            loadPosts(mGalleryPosts.isEmpty() ? 0 : page + 1);
        }
    }

    private void openPost(int position) {
        // The position is the index into mGalleryPosts, counting ad markers, and is passed on as
        // CURRENT_POST_POSITION.
        CategoryPostListGetSet post = mGalleryPosts.get(position);
        Intent intent = new Intent(CategoryGalleryList.this, PostDetailsActivity.class);
        intent.setAction(HelperClass.ACTION_POST_VIEW);
        intent.putExtra(HelperClass.CURRENT_CATEGORY, "" + currentCategory);
        intent.putExtra(HelperClass.CURRENT_POST_POSITION, position);
        intent.putExtra(HelperClass.CURRENT_POST_ID, "" + post.getPost_id());
        intent.putExtra(HelperClass.CURRENT_POST_TITLE, post.getPost_title());
        intent.putExtra(HelperClass.CURRENT_POST_LIKES, post.getPost_likes());
        intent.putExtra(HelperClass.CURRENT_POST_USER_LIKED, post.getUser_liked());
        intent.putExtra(HelperClass.CURRENT_CATEGORY_COLOR, currentCategoryColor);
        startActivity(intent);
    }

    private void loadFullAds(int position) {
        // A progress dialog covers the wait for the interstitial; every outcome below dismisses
        // it.
        CPD.ShowDialog(CategoryGalleryList.this);
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        CPD.DismissDialog();
                        // All three outcomes, closed, failed to show and failed to load, end by
                        // opening the post, so the ad never stops the navigation.
                        openPost(position);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        CPD.DismissDialog();
                        openPost(position);
                    }
                });
                interstitialAd.show(CategoryGalleryList.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                CPD.DismissDialog();
                openPost(position);
            }
        });
    }

    private void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(lay_data, message, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid scaling it
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    /**
     * Gives a cell of the left column a wide left and a narrow right spacer, and the right column
     * the reverse.
     */
    private void setColumnMargins(int position, LinearLayout left, LinearLayout right) {
        // The column comes from the span index; because ad and loading rows span both columns, the
        // count restarts after each of them.
        boolean leftColumn = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, 2) == 0;
        // Gives equal gaps at the left edge, the middle and the right edge: with a spacing of 10
        // px, wide is 12 and narrow is 6, so each edge gets 12 and the middle gets 6 + 6. An odd
        // wide value rounds narrow down.
        int wide = getResources().getDimensionPixelSize(R.dimen.recent_photos_list_spacing) + 2;
        int narrow = wide / 2;
        left.getLayoutParams().width = leftColumn ? wide : narrow;
        right.getLayoutParams().width = leftColumn ? narrow : wide;
    }

    class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row; the "0Ads0" title marks an ad slot, and any other
            // entry is a post.
            CategoryPostListGetSet item = mGalleryPosts.get(position);
            if (item == null) {
                return VIEW_TYPE_LOADING;
            }
            return item.getPost_title().equals("0Ads0") ? VIEW_TYPE_ADS : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_LOADING) {
                return new LoadingViewHolder(inflater.inflate(R.layout.cell_loading_item, parent, false));
            } else if (viewType == VIEW_TYPE_ADS) {
                // Store installs get the native ad holder, which is filled in onBindViewHolder;
                // other installs get a container whose ad is requested once, here, when the view
                // is created.
                if (Common_Method.isStoreVersion(CategoryGalleryList.this)) {
                    return new CategoryGalleryNativeAdsHolder(CategoryGalleryList.this,
                            inflater.inflate(R.layout.cell_native_ads_gallery, parent, false), fontSize);
                }
                View v = inflater.inflate(R.layout.cell_ads_container_google, parent, false);
                ads.bannerNative_GoogleAd(CategoryGalleryList.this, (FrameLayout) v, getString(R.string.bottom_native_ad_id));
                // A bare holder: onBindViewHolder matches none of its branches, so a recycled ad
                // container keeps the ad it loaded.
                return new RecyclerView.ViewHolder(v) {
                };
            }
            return new CategoryGalleryListHolders(inflater.inflate(R.layout.cell_category_gallery_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryGalleryListHolders) {
                CategoryGalleryListHolders cell = (CategoryGalleryListHolders) holder;
                CategoryPostListGetSet post = mGalleryPosts.get(position);
                // Spacers are set on every bind because a recycled cell may last have been in the
                // other column.
                setColumnMargins(position, cell.lay_left_view, cell.lay_right_view);
                cell.tv_category_post.setText(post.getPost_title());
                // Base title size plus the user's font offset.
                HelperClass.setTextSize(CategoryGalleryList.this, cell.tv_category_post, HelperClass.SIZE_CELL_TITLE + fontSize);
                Glide.with(CategoryGalleryList.this).load(post.getPost_image()).placeholder(R.drawable.ic_placeholder).into(cell.img_category_post);
                cell.lay_main.setOnClickListener(v -> {
                    if (!HelperClass.check_internet(CategoryGalleryList.this)) {
                        showMessage(getString(R.string.noInternet_message));
                    } else if (HelperClass.isFullAdsIntervalOver()) {
                        // The position is read at tap time, not captured at bind, because ad
                        // markers and loading rows added later shift the indices.
                        loadFullAds(holder.getAdapterPosition());
                    } else {
                        openPost(holder.getAdapterPosition());
                    }
                });
            } else if (holder instanceof CategoryGalleryNativeAdsHolder) {
                CategoryGalleryNativeAdsHolder adHolder = (CategoryGalleryNativeAdsHolder) holder;
                adHolder.bindView(mGalleryPosts.get(position).getNativeAd());
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return mGalleryPosts.size();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the banner created in onCreate; it is null when the screen opened offline.
            adView.destroy();
        }
        super.onDestroy();
    }
}
