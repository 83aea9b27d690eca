/*
 * Stand-in for the unserved eyeem recyclerviewtools: asks for more when a list is scrolled to its
 * last few items.
 */
package com.eyeem.recyclerviewtools;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 2;

    public interface Listener {
        void onLoadMore(RecyclerView recyclerView);
    }

    private final Listener listener;

    public LoadMoreOnScrollListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1 - THRESHOLD) {
            listener.onLoadMore(recyclerView);
        }
    }
}
