/*
 * Supplies the rows of the drawer list from a list of entries, each with a label, an icon resource
 * and a selected flag. getView inflates a new row or reuses a recycled one, caches the row's child
 * views in a ViewHolder stored as the view tag, and resets the row to its deselected look. It then
 * sets the divider lines from the row's place in the list and picks a bullet image by position.
 * Only rows 0 to 2 get a distinct selected look: a visible colored layer, with the label in that
 * layer's second color. Every call reads the list given to the constructor, so changes to that
 * list appear after refreshList.
 */
package com.zalneno.janvajevuingujarati.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.getset.DrawerListGetSet;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Row data indexed by list position; getCount, getItem and getView all read this same list, so
     * its size bounds every valid position.
     */
    ArrayList<DrawerListGetSet> mDrawerListGetSet;
    Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it holds no
     * per-row state between calls.
     */
    ViewHolder holder;
    int rank;
    String date;

    public DrawerListAdapter(Context c, ArrayList<DrawerListGetSet> mDrawerListGetSet) {

        // The inflater is fetched once here and reused for every new row getView creates.
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mDrawerListGetSet = mDrawerListGetSet;
        this.context = c;
    }

    /**
     * Caches one row's child views so a recycled row skips findViewById; each inflated row carries
     * its own instance as its view tag.
     */
    class ViewHolder {

        View line_top, line_bottom;
        ImageView img_bullet, img_category, img_selected_background, img_selected_line;
        TextView tv_category;
        int selected;
        RelativeLayout lay_selected;

    }

    /**
     * Calls notifyDataSetChanged so the ListView runs getView again over the list held since
     * construction.
     */
    public void refreshList(ArrayList<DrawerListGetSet> mEntries) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        // A null view means no recycled row is available, so a row is inflated and its holder
        // built; otherwise the holder is read back from the tag, which assumes the recycled row
        // came from this adapter.
        if (v == null) {

            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent, while leaving attachment to the ListView.
            v = inflater.inflate(R.layout.cell_drawer_list, parent, false);

            holder = new ViewHolder();

            holder.line_top = v.findViewById(R.id.line_top);
            holder.line_bottom = v.findViewById(R.id.line_bottom);
            holder.img_bullet = (ImageView) v.findViewById(R.id.img_bullet);
            holder.tv_category = (TextView) v.findViewById(R.id.tv_category);
            holder.img_category = (ImageView) v.findViewById(R.id.img_category);
            holder.lay_selected = (RelativeLayout) v.findViewById(R.id.lay_selected);
            holder.img_selected_background = (ImageView) v.findViewById(R.id.img_selected_background);
            holder.img_selected_line = (ImageView) v.findViewById(R.id.img_selected_line);

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tv_category.setText(mDrawerListGetSet.get(position).getCategory());

        // Recycled rows may still show a selected bullet, so the image is reset before the switch;
        // each call replaces the one before it, so rows above 10, which the switch skips, keep the
        // last of these images.
        holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_latest_deselected);
        holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_bookmark_deselected);
        holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_whatsapp_deselected);

        // The selected layer is hidden on every bind so a recycled row does not keep it; the
        // switch shows it again only for a selected row 0, 1 or 2.
        holder.lay_selected.setVisibility(View.GONE);

        holder.img_category.setImageResource(mDrawerListGetSet.get(position).getIcon());

        // Resources.getColor(int, Theme) exists only from API 23 (M); older devices use the
        // single-argument form, and the null theme means no theme is applied.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            holder.tv_category.setTextColor(context.getResources().getColor(R.color.color_drawer_text_deselected, null));

        } else {

            holder.tv_category.setTextColor(context.getResources().getColor(R.color.color_drawer_text_deselected));

        }

        // Divider lines join rows: the first row hides its top line and the last row hides its
        // bottom one, using INVISIBLE so the spacing stays the same. With a single item, position
        // 0 is also size - 1, and the first branch wins: top hidden, bottom shown.
        if (position == 0) {

            holder.line_top.setVisibility(View.INVISIBLE);
            holder.line_bottom.setVisibility(View.VISIBLE);

        } else if (position == mDrawerListGetSet.size() - 1) {

            holder.line_top.setVisibility(View.VISIBLE);
            holder.line_bottom.setVisibility(View.INVISIBLE);

        } else {

            holder.line_top.setVisibility(View.VISIBLE);
            holder.line_bottom.setVisibility(View.VISIBLE);

        }

        //Item position 0 = First Top Cell

        switch (position) {

            // Rows 0, 1 and 2 each have their own selected bullet and two colors: the first fills
            // the background layer, and the second fills the line and colors the label.
            case 0:
                // The index is fixed to match the case, so it always equals position here; the
                // list must hold at least 3 entries before this row is bound.
                if (mDrawerListGetSet.get(0).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_latest_selected);

                    holder.lay_selected.setVisibility(View.VISIBLE);
                    holder.img_selected_background.setBackgroundResource(R.color.drawer_line_bullet_selected_latest_layer_first);
                    holder.img_selected_line.setBackgroundResource(R.color.drawer_line_bullet_selected_latest_layer_second);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        holder.tv_category.setTextColor(context.getResources().getColor(R.color.drawer_line_bullet_selected_latest_layer_second, null));

                    } else {

                        holder.tv_category.setTextColor(context.getResources().getColor(R.color.drawer_line_bullet_selected_latest_layer_second));

                    }

                } else {

                    // A deselected row gets its bullet and hidden layer set again here, which
                    // repeats the reset done above the switch.
                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_latest_deselected);
                    holder.lay_selected.setVisibility(View.GONE);

                }

                break;

            case 1:
                if (mDrawerListGetSet.get(1).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_bookmark_selected);
                    holder.lay_selected.setVisibility(View.VISIBLE);
                    holder.img_selected_background.setBackgroundResource(R.color.drawer_line_bullet_selected_bookmark_layer_first);
                    holder.img_selected_line.setBackgroundResource(R.color.drawer_line_bullet_selected_bookmark_layer_second);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        holder.tv_category.setTextColor(context.getResources().getColor(R.color.drawer_line_bullet_selected_bookmark_layer_second, null));

                    } else {

                        holder.tv_category.setTextColor(context.getResources().getColor(R.color.drawer_line_bullet_selected_bookmark_layer_second));

                    }

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_bookmark_deselected);
                    holder.lay_selected.setVisibility(View.GONE);

                }

                break;
            case 2:
                if (mDrawerListGetSet.get(2).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_whatsapp_selected);

                    holder.lay_selected.setVisibility(View.VISIBLE);
                    holder.img_selected_background.setBackgroundResource(R.color.drawer_line_bullet_selected_whatsapp_layer_first);
                    holder.img_selected_line.setBackgroundResource(R.color.drawer_line_bullet_selected_whatsapp_layer_second);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        holder.tv_category.setTextColor(context.getResources().getColor(R.color.drawer_line_bullet_selected_whatsapp_layer_second, null));

                    } else {

                        holder.tv_category.setTextColor(context.getResources().getColor(R.color.drawer_line_bullet_selected_whatsapp_layer_second));

                    }

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_whatsapp_deselected);
                    holder.lay_selected.setVisibility(View.GONE);

                }
                break;
            case 3:
                // From row 3 through row 10, both branches set the same deselected bullet and
                // leave the layer hidden, so the selected flag does not change how these rows
                // look.
                if (mDrawerListGetSet.get(3).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_rate_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_rate_deselected);

                }
                break;
            case 4:
                if (mDrawerListGetSet.get(4).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_font_size_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_font_size_deselected);

                }
                break;
            case 5:
                if (mDrawerListGetSet.get(5).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_friends_share_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_friends_share_deselected);

                }
                break;
            case 6:
                if (mDrawerListGetSet.get(6).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_facebook_like_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_facebook_like_deselected);

                }
                break;
            case 7:
                if (mDrawerListGetSet.get(7).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_send_error_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_send_error_deselected);

                }
                break;

            case 8:
                if (mDrawerListGetSet.get(8).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_about_us_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_about_us_deselected);

                }
                break;
            case 9:
                if (mDrawerListGetSet.get(9).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_terms_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_terms_deselected);

                }
                break;
            case 10:
                if (mDrawerListGetSet.get(10).getSelected()) {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_how_to_use_deselected);

                } else {

                    holder.img_bullet.setImageResource(R.drawable.ic_drawer_line_bullet_how_to_use_deselected);

                }
                break;
        }

        // The holder was already stored when the row was inflated or taken from the tag, so this
        // puts the same object back.
        v.setTag(holder);

        return v;
    }

    @Override
    public int getCount() {
        return mDrawerListGetSet.size();
    }

    @Override
    public Object getItem(int pos) {
        return mDrawerListGetSet.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the row id, so ids are stable only as long as the list order
        // does not change.
        return pos;
    }
}
