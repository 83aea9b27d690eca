/*
 * Lays out items in a fixed three-column grid with no spacing and measures to its full content
 * height instead of scrolling. It keeps its own typed UniversalAdapter reference, set through
 * setAdapter, and getItem, isEmpty, clear and setData all work through that reference; with no
 * adapter set they return null, report empty or do nothing.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.zenlenix.adapter.listadapter.UniversalAdapter;

import java.util.List;

public class NinePalacesGridView<T> extends GridView {

    /**
     * The column count is fixed; the item count decides the number of rows, e.g. nine items make
     * three rows.
     */
    private static final int NUM_COLUMNS = 3;
    private UniversalAdapter<T> adapter;

    public NinePalacesGridView(Context context) {
        super(context);
        init();
    }

    public NinePalacesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NinePalacesGridView(Context context, AttributeSet attrs, int defStyleAttr, UniversalAdapter<T> adapter) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NinePalacesGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, UniversalAdapter<T> adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setNumColumns(NUM_COLUMNS);
        setVerticalSpacing(0);
        setHorizontalSpacing(0);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets GridView measure every row, so the view takes its
        // whole content height; the shift by 2 keeps the size clear of the two high bits
        // MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * This overload records the adapter for the typed helpers below; an adapter passed through the
     * plain ListAdapter setAdapter is not recorded.
     */
    public void setAdapter(UniversalAdapter<T> adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public T getItem(int position) {
        return adapter != null ? adapter.getItem(position) : null;
    }

    public boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    public void clear() {
        if (adapter != null) {
            adapter.clearData();
            // Notifying refreshes the cells, and requestLayout reruns onMeasure so the grid's
            // height follows the new row count.
            adapter.notifyDataSetChanged();
            requestLayout();
        }
    }

    /**
     * Replaces the contents in one step, with the same refresh order as clear.
     */
    public void setData(List<T> data) {
        if (adapter != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
            requestLayout();
        }
    }
}
