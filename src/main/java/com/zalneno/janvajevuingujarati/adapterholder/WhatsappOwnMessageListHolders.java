/*
 * Caches the views of one row in the list of the user's own messages. It has the same layouts and
 * text fields as the other message holders, plus a status text and edit and delete image views.
 * Each reference is found once in the constructor and stays public, so the adapter can fill the
 * row and attach handlers to the two images.
 */
package com.zalneno.janvajevuingujarati.adapterholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.R;

public class WhatsappOwnMessageListHolders extends RecyclerView.ViewHolder {
    public TextView tv_status;

    public LinearLayout lay_main_data,lay_user_liked;
    public TextView tv_user_name, tv_time, tv_category, tv_message_title,tv_views,tv_likes;
    public ImageView img_edit,img_delete;


    public WhatsappOwnMessageListHolders(View view) {
        super(view);
        lay_main_data = (LinearLayout) view.findViewById(R.id.lay_main_data);
        lay_user_liked = (LinearLayout) view.findViewById(R.id.lay_user_liked);
        // tv_status is found in the same row as the shared message fields, so the row layout must
        // include its id as well.
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        tv_category = (TextView) view.findViewById(R.id.tv_category);
        tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
        tv_views = view.findViewById(R.id.tv_views);
        tv_likes = view.findViewById(R.id.tv_likes);
        // The edit and delete images are exposed for the adapter to use. findViewById returns null
        // for either one if its id is absent from the row.
        img_edit = view.findViewById(R.id.img_edit);
        img_delete = view.findViewById(R.id.img_delete);
    }
}
