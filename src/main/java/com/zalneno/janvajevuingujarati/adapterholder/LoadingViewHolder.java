package com.zalneno.janvajevuingujarati.adapterholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalneno.janvajevuingujarati.R;

/**
 * Holds the loading row shown at the end of a list while the next page loads.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        // The row layout must hold a view with id progressBar, or this field is null.
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
