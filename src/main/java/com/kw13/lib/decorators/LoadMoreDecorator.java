/*
 * Adds load-more paging to a list screen by creating a LoadMoreDelegate in onPreCreate. Recycler
 * setup, page reset, load-more availability and the loading indicators are forwarded down to that
 * delegate. The request id and load requests at an offset are passed up to the shared decorator
 * set, so the delegate reaches the screen only through this class.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.RecyclerView;

import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.delegate.LoadMoreDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

/**
 * loadmore
 */

public class LoadMoreDecorator extends BaseDecorator implements Decorator.LoadingInstigator, ILoadMoreView {

    private LoadMoreDelegate loadMoreDelegate;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Every forwarding method below uses this field, so they all rely on onPreCreate having
        // run first.
        loadMoreDelegate = (LoadMoreDelegate) addViewDelegate(new LoadMoreDelegate(this));
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter mAdapter, RecyclerView.Adapter wrapped) {
        loadMoreDelegate.setupRecyclerView(recyclerView, mAdapter, wrapped);
    }

    @Override
    public String getRequestId() {
        return getDecorators().getRequestId();
    }

    @Override
    public void loadMore(int offset) {
        getDecorators().loadMore(offset);
    }

    @Override
    public void resetPage() {
        loadMoreDelegate.resetPage();
    }

    @Override
    public void canLoadMore(boolean can) {
        loadMoreDelegate.canLoadMore(can);
    }

    @Override
    public void showLoading() {
        loadMoreDelegate.showLoading();
    }

    @Override
    public void hideLoading() {
        loadMoreDelegate.hideLoading();
    }
}
