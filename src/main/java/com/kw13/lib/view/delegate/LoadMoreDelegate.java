/*
 * Adds a footer progress bar to a wrapped RecyclerView adapter and asks an ILoadMoreView for the
 * next page when scrolling reaches the end. setupRecyclerView must run first, as it sets the page
 * and creates the footer view. While a page loads, the delegate listens on RequestObservableList
 * for the view's request id. A finished request with a positive tag hides the footer, and a
 * successful one moves page forward by one. Listening stops on hideLoading, onStop and destroy.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenlenix.network.LifecycleSubjectDelegate;
import com.zenlenix.network.RequestObservableList;
import com.eyeem.recyclerviewtools.LoadMoreOnScrollListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

public class LoadMoreDelegate extends LifecycleSubjectDelegate
        implements RequestObservableList.Listener, LoadMoreOnScrollListener.Listener, IViewDelegate {

    /**
     * May be null; then nothing loads more.
     */
    private final ILoadMoreView loadMoreView;
    private int page;
    private View loadingView;
    private boolean loadMoreEnabled;

    public LoadMoreDelegate(ILoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setupRecyclerView(RecyclerView rv, WrapAdapter wa, RecyclerView.Adapter adapter) {
        // The first load-more request asks for page 2, and resetPage returns to this value.
        page = 2;
        loadMoreEnabled = true;
        loadingView = new ProgressBar(rv.getContext());
        loadingView.setVisibility(View.GONE);

        FrameLayout layout = new FrameLayout(rv.getContext());
        layout.addView(loadingView);
        wa.addFooter(layout);
        rv.addOnScrollListener(new LoadMoreOnScrollListener(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestObservableList.get().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
        loadingView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        RecyclerView.Adapter wa = recyclerView.getAdapter();
        // Loads more only when the adapter holds more than 10 items. With 10 or fewer, or when
        // disabled, the footer is hidden and nothing is requested.
        if (loadMoreEnabled && wa != null && wa.getItemCount() > 10) {
            loadMore();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onRequestFinished(boolean success, int tag) {
        // Tag 0 does not hide the footer. page grows on any successful finish whatever the tag, so
        // after page 2 succeeds the next request asks for page 3.
        if (tag > 0)
            hideLoading();

        if (success)
            page++;
    }

    public void resetPage() {
        page = 2;
        hideLoading();
    }

    public boolean isCanLoadMore() {
        return loadMoreEnabled;
    }

    public void canLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void showLoading() {
        // Listening is registered before loadMoreView.loadMore is called, so the finish of the
        // request that call starts reaches onRequestFinished.
        if (loadMoreView != null)
            RequestObservableList.get().addListener(this, loadMoreView.getRequestId());

        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        RequestObservableList.get().removeListener(this);
    }

    public void loadMore() {
        // No new page is requested while a request with the same id is still running, so the same
        // page is not asked for twice.
        if (loadMoreView != null && !RequestObservableList.get().isExecuting(loadMoreView.getRequestId())) {
            showLoading();
            loadMoreView.loadMore(page);
        }
    }
}
