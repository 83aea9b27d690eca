/*
 * Ties a SwipeRefreshLayout with id R.id.refresh to an ILoadMoreView, so that each swipe requests
 * the next page rather than reloading. onViewCreated must run before onStart, as it finds the
 * layout and sets page to 2. onStart either keeps the spinner for a request still running or
 * clears it, and only then accepts swipes. The spinner stops when a finished request's tag equals
 * page minus 2.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zenlenix.network.LifecycleSubjectDelegate;
import com.zenlenix.network.RequestObservableList;
import com.kw13.lib.R;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

public class SwipeToLoadMoreDelegate extends LifecycleSubjectDelegate
        implements SwipeRefreshLayout.OnRefreshListener, RequestObservableList.Listener, IViewDelegate {
    private final ILoadMoreView loadMoreView;
    private SwipeRefreshLayout refreshLayout;
    private int page;

    public SwipeToLoadMoreDelegate(ILoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate();

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnabled(true);
        page = 2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A request still running when the screen starts again gets the listener back, and the
        // spinner is shown until it finishes.
        if (RequestObservableList.get().isExecuting(currentRequestId()))
            refresh();
        else
            refreshLayout.setRefreshing(false);

        refreshLayout.setOnRefreshListener(this);
    }

    private String currentRequestId() {
        return loadMoreView.getRequestId();
    }

    @Override
    public void onStop() {
        super.onStop();
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(null);
        RequestObservableList.get().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        // The layout reference is dropped after the lifecycle subject ends.
        super.onDestroy();
        refreshLayout = null;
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
    public void onRefresh() {
        if (RequestObservableList.get().isExecuting(currentRequestId())) {
            refreshLayout.setRefreshing(false);
        } else {
            RequestObservableList.get().addListener(this, currentRequestId());
            // Post-increment: the first swipe requests page 2 and leaves page at 3.
            loadMoreView.loadMore(page++);
        }
    }

    @Override
    public void onRequestFinished(boolean success, int tag) {
        // After the first swipe page is 3, so only a finished request tagged 1 stops the spinner
        // and the listening; other tags leave both on.
        if (tag == page - 2) {
            RequestObservableList.get().removeListener(this);
            refreshLayout.setRefreshing(false);
        }
    }

    public void refresh() {
        if (loadMoreView != null) {
            RequestObservableList.get().addListener(this, currentRequestId());
            refreshLayout.setRefreshing(true);
        }
    }
}
