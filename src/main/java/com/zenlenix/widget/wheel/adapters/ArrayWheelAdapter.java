/*
 * Supplies the item count to the wheel and builds a centered, single-line TextView for each index.
 * Each view shows the item's string value, styled by configureTextView.
 */
package com.zenlenix.widget.wheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据的滚轮适配器，每一项是一个 TextView.
 */
public class ArrayWheelAdapter<T> {

    protected final Context context;
    private final T[] items;
    /**
     * Size in sp, read each time a view is built; views already built keep their size until the
     * wheel rebuilds.
     */
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * @param textSize sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // cachedView is reused only if it is a TextView. WheelView passes null, so a new view is
        // made each time.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        // index must lie within the array, and a null item shows as "null".
        view.setText(String.valueOf(items[index]));
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
