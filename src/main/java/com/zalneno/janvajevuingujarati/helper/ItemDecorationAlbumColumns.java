/*
 * Gives every grid cell its share of a fixed spacing so gaps between columns and at both outer
 * edges come out equal, with a top gap on the first row only and a bottom gap under every item.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the items of a list or grid with the given number of columns.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int mSizeGridSpacingPx;
    private final int mGridSize;

    public ItemDecorationAlbumColumns(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mGridSize;
        // Example with spacing 12 and 3 columns: columns 0, 1, 2 get left 12, 8, 4 and right 4, 8,
        // 12, so each inner gap is 4 + 8 = 12.
        outRect.left = mSizeGridSpacingPx - column * mSizeGridSpacingPx / mGridSize;
        outRect.right = (column + 1) * mSizeGridSpacingPx / mGridSize;
        if (position < mGridSize) {
            outRect.top = mSizeGridSpacingPx;
        }
        outRect.bottom = mSizeGridSpacingPx;
    }
}
