/*
 * Callback with one method, onLoadMore, taking no arguments.
 */
package com.zalneno.janvajevuingujarati.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
