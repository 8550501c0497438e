/*
 * Caches the views of one row in the full message list: two layouts and six text fields for the
 * sender name, time, category, message title, view count and like count. All are resolved once in
 * the constructor and left public for the adapter to fill on each bind.
 */
package com.zalneno.janvajevuingujarati.adapterholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.R;

public class WhatsappAllMessageListHolders extends RecyclerView.ViewHolder {


    public LinearLayout lay_main_data,lay_user_liked;
    public TextView tv_user_name, tv_time, tv_category, tv_message_title,tv_views,tv_likes;


    public WhatsappAllMessageListHolders(View view) {
        super(view);
        lay_main_data = (LinearLayout) view.findViewById(R.id.lay_main_data);
        // findViewById returns null for any id the row layout lacks. The adapter therefore needs a
        // layout that has all eight ids before it uses these fields.
        lay_user_liked = (LinearLayout) view.findViewById(R.id.lay_user_liked);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        tv_category = (TextView) view.findViewById(R.id.tv_category);
        tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
        tv_views = (TextView) view.findViewById(R.id.tv_views);
        tv_likes = (TextView) view.findViewById(R.id.tv_likes);

    }
}
