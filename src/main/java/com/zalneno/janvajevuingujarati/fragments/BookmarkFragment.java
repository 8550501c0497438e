/*
 * Shows the signed-in user's favourites as a vertical list fetched from the server, with showState
 * bringing one of five layouts into view: data, progress, no data, no internet or timeout. Every
 * fetch goes through loadBookmarks, which runs from onCreateView, from a tap on the no-internet or
 * timeout layout, and from onResume when the static refreshBookmark flag is set. Each response
 * replaces the contents of mBookmarkPostListGetSet, which the inner adapter reads directly by
 * position.
 */
package com.zalneno.janvajevuingujarati.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zalneno.janvajevuingujarati.PostDetailsActivity;
import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.adapterholder.BookmarkListHolders;
import com.zalneno.janvajevuingujarati.getset.BookmarkPostListGetSet;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.ItemDecorationAlbumColumns;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's bookmarked posts (favourites of type 1); a row opens the post.
 */
public class BookmarkFragment extends Fragment implements View.OnClickListener {

    LinearLayout lay_data, lay_progress, lay_no_data;
    RelativeLayout lay_no_internet, lay_timeout;
    RecyclerView mRecyclerView;
    /**
     * Backing list shared with BookmarkAdapter; only the response handler in loadBookmarks clears
     * it or adds to it.
     */
    ArrayList<BookmarkPostListGetSet> mBookmarkPostListGetSet = new ArrayList<>();
    BookmarkAdapter adapter = new BookmarkAdapter();
    RequestQueue mVolleyQueue;
    /**
     * Offset read once when the view is created, so a font size chosen later takes effect here
     * only after the view is created again.
     */
    int fontSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whatsapp_favorite_message, container, false);
        // Each created view gets its own request queue.
        mVolleyQueue = Volley.newRequestQueue(getActivity());
        HelperClass.initTracker(getActivity(), "Bookmark Screen");
        fontSize = SharedPreferenceClass.getInteger(getActivity(), HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
        lay_data = rootView.findViewById(R.id.lay_data);
        lay_progress = rootView.findViewById(R.id.lay_progress);
        lay_no_data = rootView.findViewById(R.id.lay_no_data);
        lay_no_internet = rootView.findViewById(R.id.lay_no_internet);
        lay_timeout = rootView.findViewById(R.id.lay_timeout);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen.recent_photos_list_spacing), 1));
        mRecyclerView.setAdapter(adapter);
        lay_no_internet.setOnClickListener(this);
        lay_timeout.setOnClickListener(this);
        loadBookmarks();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the no-internet and timeout layouts are registered with this listener, so any click
        // that reaches here is a retry.
        loadBookmarks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one setting of it causes one reload rather than
        // one on every resume.
        if (HelperClass.refreshBookmark) {
            HelperClass.refreshBookmark = false;
            loadBookmarks();
        }
    }

    /**
     * Exactly one of the five layouts stays visible; a view that is not in the array leaves all
     * five hidden.
     */
    private void showState(View visible) {
        for (View v : new View[]{lay_data, lay_progress, lay_no_data, lay_no_internet, lay_timeout}) {
            v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadBookmarks() {
        // Connectivity is checked before login, so an offline, signed-out user sees the
        // no-internet layout, not the empty one.
        if (!HelperClass.check_internet(getActivity())) {
            showState(lay_no_internet);
            return;
        }
        // A signed-out user gets the empty layout and no request is sent.
        if (!HelperClass.isWhatsappLogedIn(getActivity())) {
            showState(lay_no_data);
            return;
        }
        showState(lay_progress);
        StringRequest request = new StringRequest(Request.Method.POST, HelperClass.url_whatsapp_message_favorite, response -> {
            // The list is cleared before parsing. A status other than "success" leaves it empty,
            // and a parse error keeps only the items read before the failing one.
            mBookmarkPostListGetSet.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("success")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // post_title is URL-decoded as UTF-8, so a '+' in it becomes a space. The
                        // fourth argument is true for the first item alone, two arguments are
                        // empty strings and the last is the literal "0".
                        mBookmarkPostListGetSet.add(new BookmarkPostListGetSet(item.getInt("post_id"),
                                URLDecoder.decode(item.getString("post_title"), "UTF-8"), item.getString("post_image"), i == 0,
                                item.getInt("views"), "", item.getString("post_date"), item.getString("post_category"),
                                "", item.getString("post_likes"), "0"));
                    }
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            showState(mBookmarkPostListGetSet.isEmpty() ? lay_no_data : lay_data);
        }, error -> showState(HelperClass.check_internet(getActivity()) ? lay_timeout : lay_no_internet)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The stored user id is sent as a form field, or "0" when none is stored; type is
                // always "1".
                params.put("user_id", SharedPreferenceClass.getString(getActivity(), HelperClass.USER_ID, "0"));
                params.put("type", "1");
                return params;
            }
        };
        // Caching is off, so every reload goes to the server instead of being answered from a
        // stored response.
        request.setShouldCache(false);
        mVolleyQueue.add(request);
    }

    class BookmarkAdapter extends RecyclerView.Adapter<BookmarkListHolders> {

        @Override
        public BookmarkListHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookmarkListHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category_post_list, parent, false));
        }

        @Override
        public void onBindViewHolder(BookmarkListHolders holder, int position) {
            BookmarkPostListGetSet item = mBookmarkPostListGetSet.get(position);
            // The top spacer is hidden on the first row only.
            holder.view_top.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.tv_category_post.setText(item.getPost_title());
            // The title size is the list base of 15 sp plus the stored offset, for example 15 + 2
            // = 17 sp.
            HelperClass.setTextSize(getActivity(), holder.tv_category_post, HelperClass.SIZE_POST_LIST_TITLE + fontSize);
            Glide.with(holder.itemView).load(item.getPost_image()).placeholder(R.drawable.ic_placeholder).into(holder.img_category_post);
            holder.lay_main.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                intent.setAction(HelperClass.ACTION_POST_VIEW);
                intent.putExtra(HelperClass.CURRENT_CATEGORY, item.getPost_category());
                // The adapter position and the post id go to PostDetailsActivity as extras; the id
                // is turned into text, so 42 is sent as "42".
                intent.putExtra(HelperClass.CURRENT_POST_POSITION, position);
                intent.putExtra(HelperClass.CURRENT_POST_ID, "" + item.getPost_id());
                intent.putExtra(HelperClass.CURRENT_POST_TITLE, item.getPost_title());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mBookmarkPostListGetSet.size();
        }
    }
}
