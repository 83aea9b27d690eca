/*
 * Stand-in for the unserved eyeem recyclerviewtools: wraps an adapter and adds, after its items, a
 * custom view (for example an empty state) and footers, and reports item clicks.
 */
package com.eyeem.recyclerviewtools.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eyeem.recyclerviewtools.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CUSTOM = -2;
    private static final int TYPE_FOOTER = -1000;

    private final RecyclerView.Adapter wrapped;
    private final List<View> footers = new ArrayList<>();
    private View customView;
    private RecyclerView clickParent;
    private OnItemClickListener clickListener;

    public WrapAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        if (wrapped != null) {
            wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerView.Adapter getWrapped() {
        return wrapped;
    }

    public int getWrappedCount() {
        return wrapped == null ? 0 : wrapped.getItemCount();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    /**
     * @param view 显示在列表项之后的视图；null 时去掉
     */
    public void setCustomView(View view) {
        if (view != customView) {
            customView = view;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(RecyclerView parent, OnItemClickListener listener) {
        clickParent = parent;
        clickListener = listener;
    }

    /**
     * @return 让自定义视图与 footer 占满一行的 SpanSizeLookup
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < getWrappedCount() ? 1 : spanCount;
            }
        };
    }

    private int customCount() {
        return customView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getWrappedCount() + customCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = getWrappedCount();
        if (position < count) {
            return wrapped.getItemViewType(position);
        }
        if (position < count + customCount()) {
            return TYPE_CUSTOM;
        }
        return TYPE_FOOTER - (position - count - customCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CUSTOM) {
            return new ViewHolder(detached(customView));
        }
        if (viewType <= TYPE_FOOTER) {
            return new ViewHolder(detached(footers.get(TYPE_FOOTER - viewType)));
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position >= getWrappedCount()) {
            return;
        }
        wrapped.onBindViewHolder(holder, position);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && clickListener != null) {
                        clickListener.onItemClick(clickParent, v, at, holder.getItemId(), holder);
                    }
                }
            });
        }
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
