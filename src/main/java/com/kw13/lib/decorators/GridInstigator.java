/*
 * Lays out a recycler view as a three-column grid. getLayoutManager creates the grid manager and
 * keeps it in a field. setupRecyclerView later uses that saved manager to install the wrap
 * adapter's span lookup for three columns, so getLayoutManager must be called first.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.Decorator;

/**
 * 配置网格显示
 */

public class GridInstigator extends Decorator implements Decorator.InstigateGetLayoutManager {
    private GridLayoutManager gridLayoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        gridLayoutManager = new GridLayoutManager(getDecorated(), 3);
        return gridLayoutManager;
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter mAdapter, RecyclerView.Adapter wrapped) {
        gridLayoutManager.setSpanSizeLookup(mAdapter.createSpanSizeLookup(3));
    }
}
