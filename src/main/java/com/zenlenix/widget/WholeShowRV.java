/*
 * Recycler view that measures to the full height of its items and turns off its own nested
 * scrolling.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 完整显示所有数据的RecyclerView
 */
public class WholeShowRV extends RecyclerView {
    public WholeShowRV(Context context) {
        super(context);
    }

    public WholeShowRV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WholeShowRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //重写该方法以动态设置该RecyclerView的高度,使其恰好显示全部界面
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves for size;
        // AT_MOST with that bound lets the layout manager take the height of all items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//让原View能够按照宽和高最大值定义
        super.onMeasure(widthSpec, expandSpec);
        //禁止嵌套滚动
        setNestedScrollingEnabled(false);
    }
}
