/*
 * Sets up the screen's recycler view once the layout is inflated. The layout manager and adapter
 * come from the shared decorator set, and the adapter is placed in a WrapAdapter. The recycler,
 * wrapper and inner adapter are then passed to the decorator set's setupRecyclerView.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlenix.utils.ViewUtils;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

public class RecyclerViewDecorator extends Decorator {

    @Override
    public void onViewInflated(View rootView) {
        RecyclerView recycler = ViewUtils.getView(getDecorated(), R.id.recycler);

        recycler.setLayoutManager(getDecorators().getLayoutManager());
        recycler.setNestedScrollingEnabled(false);
        RecyclerView.Adapter tmp = getDecorators().getAdapter();
        WrapAdapter mAdapter;
        // An adapter that is already a WrapAdapter is used as is, and its inner adapter becomes
        // the wrapped argument, so it is never wrapped twice.
        if (tmp instanceof WrapAdapter) {
            mAdapter = (WrapAdapter) tmp;
            tmp = mAdapter.getWrapped();
        } else {
            mAdapter = new WrapAdapter(tmp);
        }

        recycler.setAdapter(mAdapter);
        getDecorators().setupRecyclerView(recycler, mAdapter, tmp);
    }

}
