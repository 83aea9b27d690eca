/*
 * Places every child in the same rectangle, given as percentages of this layout's size; by default
 * the child fills the whole area. setPosition stores the four percentages and requests a new
 * layout. onMeasure then sizes each child exactly to its share of the size it was given, and
 * onLayout offsets the child by the x and y shares.
 */
package com.telteria.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按父视图的百分比放置子视图（视频画面）的布局：setPosition(x, y, width, height) 均为 0-100.
 */
public class TelteriaVideoViewLayout extends ViewGroup {

    private int x;
    private int y;
    private int width = 100;
    private int height = 100;

    public TelteriaVideoViewLayout(Context context) {
        super(context);
    }

    public TelteriaVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            // Integer division truncates: with w 1080 and width 33, the child is 356 pixels wide.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w * width / 100, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h * height / 100, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a layout 1080 pixels wide and x 50, the children start at 540.
        int left = (r - l) * x / 100;
        int top = (b - t) * y / 100;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
