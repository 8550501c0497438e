/*
 * Caches the views of one category post list row: its image, main layout, title text and two
 * separator views. The constructor resolves each one once from the inflated row, so the adapter's
 * bind calls only set content.
 */
package com.zalneno.janvajevuingujarati.adapterholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.R;

public class CategoryPostListHolders extends RecyclerView.ViewHolder {

    public ImageView img_category_post;
    public LinearLayout lay_main;
    public TextView tv_category_post;

    public CategoryPostListHolders(View itemView) {
        super(itemView);
        img_category_post = (ImageView) itemView.findViewById(R.id.img_category_post);
        lay_main = itemView.findViewById(R.id.lay_main);
        tv_category_post = itemView.findViewById(R.id.tv_category_post);
        view_top = itemView.findViewById(R.id.view_top);
        view_bottom = itemView.findViewById(R.id.view_bottom);

    }

    /**
     * These fields are declared after the constructor but assigned inside it. They have no
     * initializers, so their position does not affect the values the constructor sets.
     */
    public View view_top;
    public View view_bottom;
}
