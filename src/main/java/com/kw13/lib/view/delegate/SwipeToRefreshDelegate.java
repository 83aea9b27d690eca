/*
 * Drives pull-to-refresh for a screen. A swipe on the SwipeRefreshLayout with id R.id.refresh
 * calls reload on the ISwipeToRefreshView, and the spinner stays until RequestObservableList
 * reports a finished request with tag 0 for the view's request id. onViewCreated must run first,
 * as it finds the layout. onStart restores the spinner for a request still running and only then
 * accepts swipes. onStop clears the spinner, the swipe listener and the request listener.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.network.LifecycleSubjectDelegate;
import com.zenlenix.network.RequestObservableList;
import com.kw13.lib.R;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.view.iview.ISwipeToRefreshView;

/**
 * Swipe to reload layout used in the content view
 */
public class SwipeToRefreshDelegate extends LifecycleSubjectDelegate
        implements SwipeRefreshLayout.OnRefreshListener, RequestObservableList.Listener, IViewDelegate {

    private final ISwipeToRefreshView swipeView;
    private SwipeRefreshLayout refreshLayout;

    public SwipeToRefreshDelegate(ISwipeToRefreshView swipeView) {
        super();
        this.swipeView = swipeView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnabled(true);
        // Decides whether a swipe may start a refresh: returning true lets the list scroll
        // instead.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // The child is used as the RecyclerView itself, or else searched for R.id.recycler
                // inside it. A child that is neither gives false, so swiping is then always
                // allowed.
                RecyclerView rv = child instanceof RecyclerView
                        ? (RecyclerView) child : child instanceof ViewGroup
                        ? (RecyclerView) child.findViewById(R.id.recycler) : null;
                // The layout manager must be a LinearLayoutManager. When the first fully visible
                // item is 0 the list is at its top and a swipe refreshes; with item 3 first, the
                // list scrolls up instead. An empty list reports no position rather than 0, so it
                // counts as able to scroll.
                return rv == null ? false : ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (RequestObservableList.get().isExecuting(swipeView.getRequestId()))
            refresh();
        else
            refreshLayout.setRefreshing(false);

        refreshLayout.setOnRefreshListener(this);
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
        // A swipe during a running request starts no second one and only drops the spinner again.
        if (RequestObservableList.get().isExecuting(swipeView.getRequestId())) {
            refreshLayout.setRefreshing(false);
        } else {
            RequestObservableList.get().addListener(this, swipeView.getRequestId());
            swipeView.reload();
        }
    }

    @Override
    public void onRequestFinished(boolean success, int tag) {
        // Only tag 0 ends the refresh; a finish with any other tag leaves the spinner running and
        // the listener registered.
        if (tag == 0) {
            RequestObservableList.get().removeListener(this);
            refreshLayout.setRefreshing(false);
        }
    }

    public void refresh() {
        if (swipeView != null) {
            RequestObservableList.get().addListener(this, swipeView.getRequestId());
            refreshLayout.setRefreshing(true);
        }
    }
}
