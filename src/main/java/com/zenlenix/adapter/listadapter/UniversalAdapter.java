/*
 * Base adapter that owns its own list of items and uses each item's position as its id.
 */
package com.zenlenix.adapter.listadapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有数据列表的 ListAdapter，子类实现 getView.
 */
public abstract class UniversalAdapter<T> extends BaseAdapter {

    protected final List<T> data = new ArrayList<>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearData() {
        data.clear();
    }

    /**
     * Copies the caller's elements, so later changes to that list do not reach the adapter, and
     * null just empties it. Neither this method nor clearData calls notifyDataSetChanged.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }
}
