/*
 * A ListView that measures itself to the combined height of all its rows and writes that height
 * back into its layout params. A parent container therefore sizes the list by its whole content,
 * not by a visible window. The scroll, footer and progress fields are declared, but none of the
 * methods shown use them.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ExpandableLV extends ListView {

    private static final String TAG = "LoadMoreListView";
    private int mCurrentScrollState;
    private LayoutInflater mInflater;
    private RelativeLayout mFooterView;
    private boolean mIsLoadingMore = false;
    private ProgressBar mProgressBarLoadMore;
    private AbsListView.OnScrollListener mOnScrollListener;

    public ExpandableLV(Context context) {
        super(context);
    }

    public ExpandableLV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure with an unbounded height so the list shows all of its rows
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its top two bits for the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold. Passing that size with AT_MOST lets the list grow to the total
        // height of its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Setting the layout height to the measured value makes later layout passes keep the full
        // height rather than the parent's limit. getLayoutParams returns null until the view has
        // been given layout params.
        params.height = getMeasuredHeight();
    }
}
