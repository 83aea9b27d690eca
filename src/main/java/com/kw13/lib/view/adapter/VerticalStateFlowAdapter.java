/*
 * Lays items out as a vertical timeline. Each row gets a start, middle, end or single layout based
 * on its place in the list. Subclasses supply the content and date text for each item.
 */
package com.kw13.lib.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.R;

import java.util.HashMap;

public abstract class VerticalStateFlowAdapter<T> extends AbsBaseRVAdapter<T, UniversalRVVH> {
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_START = 1;
    private static final int TYPE_MIDDLE = 2;
    private static final int TYPE_END = 3;
    private final LayoutInflater inflater;
    private HashMap<Integer, Integer> layoutIds;

    public VerticalStateFlowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        init();
    }

    @Override
    protected void init() {
        // Maps each position type to its layout, and onCreateViewHolder unboxes this lookup.
        layoutIds = new HashMap<>();
        layoutIds.put(TYPE_SINGLE, R.layout.item_state_flow_single);
        layoutIds.put(TYPE_START, R.layout.item_state_flow_start);
        layoutIds.put(TYPE_MIDDLE, R.layout.item_state_flow_middle);
        layoutIds.put(TYPE_END, R.layout.item_state_flow_end);
    }

    @Override
    public UniversalRVVH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = layoutIds.get(viewType);
        return UniversalRVVH.getHolder(this.inflater, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(UniversalRVVH holder, final int position) {
        T t = getItem(position);
        holder.setText(R.id.content_show, getContent(t));
        holder.setText(R.id.date_show, getDate(t));
    }

    @Override
    public int getItemViewType(int position) {
        int size = getItemCount();
        // With a single row, the single layout is used.
        if (size < 2) {
            return TYPE_SINGLE;
        }
        // The top row uses the end layout and the bottom row uses the start layout. For example,
        // with three items, position 0 is end, 1 is middle and 2 is start. With two items, there
        // is only end then start.
        if (position == 0) {
            return TYPE_END;
        }
        if (size > 2 && position != size - 1) {
            return TYPE_MIDDLE;
        }
        return TYPE_START;
    }

    protected abstract String getContent(T t);

    protected abstract String getDate(T t);

}
