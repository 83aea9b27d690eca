/*
 * Shows a loading view or an empty view in place of list content while the wrapped adapter has no
 * items. setupRecyclerView saves the wrap adapter, observes its inner adapter and inflates both
 * views. onStart shows the loading view, and any change, insert or remove on the inner adapter
 * switches to the empty view. onDestroy stops observing.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

public class LoadingRVDecorator extends Decorator {

    private WrapAdapter wrapAdapter;
    private View loadingView;
    private View emptyView;

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter mAdapter, RecyclerView.Adapter wrapped) {
        this.wrapAdapter = mAdapter;
        wrapAdapter.getWrapped().registerAdapterDataObserver(dataObserver);
        // Both views take their layout params from the recycler view but are not attached to it,
        // because the last argument is false.
        loadingView = LayoutInflater.from(getDecorated()).inflate(R.layout.loading, recyclerView, false);
        emptyView = LayoutInflater.from(getDecorated()).inflate(R.layout.empty, recyclerView, false);
    }

    @Override
    protected void onStart() {
        updateCustomView(loadingView);
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateCustomView(emptyView);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateCustomView(emptyView);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateCustomView(emptyView);
        }
    };


    private void updateCustomView(View customView) {
        // Any item in the wrapped adapter clears the custom view. With a count of 0 the given view
        // is shown, e.g. a remove that leaves 0 items brings up the empty view.
        wrapAdapter.setCustomView(wrapAdapter.getWrappedCount() != 0 ? null : customView);
    }

    @Override
    protected void onDestroy() {
        wrapAdapter.getWrapped().unregisterAdapterDataObserver(dataObserver);
        wrapAdapter = null;
    }
}
