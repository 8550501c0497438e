/*
 * Shows a list of font-size entries, one row each, with the size text plus a visible layer and
 * highlight color for any entry whose flag is set. getView resets each row, recycled or new, to
 * the deselected look and then applies the entry's flag. setSelected only changes the data, so
 * rows redraw after a later refreshList or other notifyDataSetChanged call.
 */
package com.zalneno.janvajevuingujarati.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.janvajevuingujarati.R;
import com.zalneno.janvajevuingujarati.getset.DrawerListGetSet;
import com.zalneno.janvajevuingujarati.getset.FontSelectGetSet;

import java.util.ArrayList;

public class FontSelectAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<FontSelectGetSet> mFontSelectGetSet;
    Context context;
    ViewHolder holder;

    public FontSelectAdapter(Context c, ArrayList<FontSelectGetSet> mFontSelectGetSet) {

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mFontSelectGetSet = mFontSelectGetSet;
        this.context = c;
    }

    class ViewHolder {

        FrameLayout lay_main;
        RelativeLayout lay_selected;
        TextView tv_size;
    }

    public void refreshList(ArrayList<DrawerListGetSet> mEntries) {
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag to true, so entries selected earlier stay selected unless their flags are
     * cleared elsewhere; rows do not redraw until the adapter is notified.
     */
    public void setSelected(int pos) {
        mFontSelectGetSet.get(pos).setSelected(true);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        // Same recycling scheme as the drawer list: inflate a row and tag it with a new holder, or
        // read the holder back from a reused row's tag.
        if (v == null) {

            v = inflater.inflate(R.layout.cell_font_size, null);

            holder = new ViewHolder();

            holder.lay_main = (FrameLayout) v.findViewById(R.id.lay_main);
            holder.tv_size = (TextView) v.findViewById(R.id.tv_size);
            holder.lay_selected = (RelativeLayout) v.findViewById(R.id.lay_selected);

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tv_size.setText(mFontSelectGetSet.get(position).getSize());
        // The reset to the deselected state comes first, then the branch below sets the layer and
        // the text color again from the entry's flag.
        holder.lay_selected.setVisibility(View.GONE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_drawer_text_deselected, null));
        } else {
            holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_drawer_text_deselected));
        }

        // Selected entries show the layer and take the selected text color; all others hide the
        // layer and take the deselected text color.
        if (mFontSelectGetSet.get(position).getSelected()) {

            holder.lay_selected.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_font_select_selected, null));

            } else {

                holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_font_select_selected));

            }

        } else {

            holder.lay_selected.setVisibility(View.GONE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_font_select_deselected, null));

            } else {

                holder.tv_size.setTextColor(context.getResources().getColor(R.color.color_font_select_deselected));

            }

        }

        v.setTag(holder);

        return v;
    }

    @Override
    public int getCount() {
        return mFontSelectGetSet.size();
    }

    @Override
    public Object getItem(int pos) {
        return mFontSelectGetSet.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position is used as the row id.
        return pos;
    }
}
