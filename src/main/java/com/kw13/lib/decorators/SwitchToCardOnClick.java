/*
 * Registers itself as the item click listener on the list's wrapping adapter, so taps on list
 * items reach onItemClick.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.Decorator;

public class SwitchToCardOnClick extends Decorator implements OnItemClickListener {


    @Override
    public void setupRecyclerView(RecyclerView view, WrapAdapter wrapAdapter, RecyclerView.Adapter innerAdapter) {
        // Registration goes on the WrapAdapter, not on innerAdapter.
        wrapAdapter.setOnItemClickListener(view,this);
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id, RecyclerView.ViewHolder holder) {
    }

}
