/*
 * Caches the views of one category gallery row so an adapter can bind text, an image and spacing
 * containers without repeated lookups. All six references are resolved once in the constructor and
 * stay public.
 */
package com.zalneno.janvajevuingujarati.adapterholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.R;

public class CategoryGalleryListHolders extends RecyclerView.ViewHolder {
    public ImageView img_category_post;
    public LinearLayout lay_main;
    public TextView tv_category_post;
    public LinearLayout lay_image, lay_left_view, lay_right_view;

    public CategoryGalleryListHolders(View itemView) {
        super(itemView);
         img_category_post = (ImageView)itemView.findViewById(R.id.img_category_post);
        lay_main = itemView.findViewById(R.id.lay_main);
        tv_category_post = itemView.findViewById(R.id.tv_category_post);
        // The image container and the left and right layouts are looked up here as well.
        // findViewById returns null for any id the inflated row does not contain, so a layout
        // without these ids leaves these fields null.
        lay_image = itemView.findViewById(R.id.lay_image);
        lay_left_view = itemView.findViewById(R.id.lay_left_view);
        lay_right_view = itemView.findViewById(R.id.lay_right_view);
    }
}
