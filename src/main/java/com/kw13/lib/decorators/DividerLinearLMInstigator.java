/*
 * Inherits the vertical linear layout manager from LinearManagerInstigator and adds a divider item
 * decoration, built on the current activity, once the recycler view is set up.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.RecyclerView;

import com.zenlenix.utils.Basic;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.itemdecoration.DividerItemDecoration;

/**
 * @ClassName: DividerLinearLMInstigator
 * @Description: 纵向列表并添加分割线
 */
public class DividerLinearLMInstigator extends LinearManagerInstigator
        implements Decorator.InstigateGetLayoutManager {

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter mAdapter, RecyclerView.Adapter wrapped) {
        recyclerView.addItemDecoration(new DividerItemDecoration(Basic.getActivity(), 1));
    }
}
