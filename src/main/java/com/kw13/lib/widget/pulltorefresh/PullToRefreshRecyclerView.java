/*
 * Decides, for each gesture, whether this RecyclerView lets its parent intercept touches, using
 * the same rule as the ListView variant. On touch-down it records the raw Y and whether the first
 * item sits at the top. A downward move of more than 2 pixels from the top releases the whole
 * gesture to the parent, such as a pull-to-refresh container. Otherwise it keeps the parent from
 * intercepting and scrolls normally. The top check needs a LinearLayoutManager.
 */
package com.kw13.lib.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PullToRefreshRecyclerView extends RecyclerView {
    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean atTop = true;
    float downY = 0;
    boolean allowIntercept = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            allowIntercept = true;
            int pos = getMyScrollY();
            if (pos == 0) {
                atTop = true;
            } else {
                atTop = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the gesture has been handed over, every later move in it is refused until the
            // next touch-down.
            if (!allowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // A negative difference means the finger moved down: down at 200 and a move at 204
            // give −4, so the parent takes over.
            if (atTop && (downY - ev.getRawY() < -2)) {
                allowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Estimates the offset assuming every item has the first child's height: position 2, height 80
     * and top −10 give 170. No children returns 0, which counts as at top.
     */
    public int getMyScrollY() {
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException on touch-down.
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }
}
