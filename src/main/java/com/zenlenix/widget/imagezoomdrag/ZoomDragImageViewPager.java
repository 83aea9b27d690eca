/*
 * A ViewPager that leaves multi-finger gestures to its children and turns the pointer-index error
 * from its own intercept into no interception.
 */
package com.zenlenix.widget.imagezoomdrag;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片 ViewPager：多指缩放时不拦截触摸，交给图片处理.
 */
public class ZoomDragImageViewPager extends ViewPager {

    public ZoomDragImageViewPager(Context context) {
        super(context);
    }

    public ZoomDragImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With more than one finger down the pager does not intercept, so the image keeps the
        // whole pinch instead of it becoming a page swipe.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager 在多指切换时可能取到无效的 pointer index
            return false;
        }
    }
}
