/*
 * Binds one layout to every row of an AbsBaseRVAdapter list: rows are inflated from layoutId,
 * passed to the onCreateViewHolder hook, and bound through the typed onBindViewHolder with the
 * row's item. The holder field follows the platform callbacks so getView can be called inside them
 * without a holder argument.
 */
package com.zenlenix.adapter.rvadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class UniversalRVAdapter<T>
        extends AbsBaseRVAdapter<T, UniversalRVVH> {

    protected Context mContext;

    private int layoutId;

    /**
     * Shared by all rows and overwritten on each create and bind, so outside those callbacks it
     * refers to whichever row was handled last.
     */
    private UniversalRVVH holder;

    public UniversalRVAdapter(Context context, int layoutId) {
        super();
        mContext = context;
        this.layoutId = layoutId;
    }

    public UniversalRVAdapter(Context context, ArrayList<T> list, @NonNull int layoutId) {
        super(list);
        mContext = context;
        this.layoutId = layoutId;
    }

    @Deprecated
    @Override
    public UniversalRVVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType does not change the layout; it is only forwarded to the hook.
        holder = UniversalRVVH.getHolder(mContext, parent, layoutId);
        onCreateViewHolder(holder, viewType);
        return holder;
    }

    @Deprecated
    @Override
    public void onBindViewHolder(UniversalRVVH holder, int position) {
        // Routes the platform callback to the typed overload with the item for this position;
        // getView then resolves against this bound holder.
        this.holder = holder;
        onBindViewHolder(holder, getItem(position), position);
    }

    /**
     * 在此初始化控件甚至设置监听
     */
    public void onCreateViewHolder(UniversalRVVH holder, int viewType) {
    }

    /**
     * 在此设置数据与监听
     */
    public abstract void onBindViewHolder(UniversalRVVH holder, T data, int position);

    /**
     * Resolves against the holder last created or bound.
     */
    public <T extends View> T getView(int viewId) {
        return holder.getView(viewId);
    }
}
