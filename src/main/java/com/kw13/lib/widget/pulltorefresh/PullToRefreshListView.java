/*
 * Decides, for each gesture, whether this list lets its parent intercept touches. On touch-down it
 * records the raw Y and whether the list is scrolled to its top. If the list is at its top and the
 * finger then moves down by more than 2 pixels, it hands the gesture to the parent and refuses the
 * rest of the moves, so a surrounding pull-to-refresh container can take the pull. Otherwise it
 * asks the parent not to intercept, and the list scrolls normally.
 */
package com.kw13.lib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
        // Only the code-built instance drops the divider; the XML constructor keeps it.
        setDivider(null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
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
            // A negative difference means the finger moved down: down at 100 and a move at 103
            // give −3, which passes the −2 threshold.
            if (atTop && (downY - ev.getRawY() < -2)) {
                allowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // Any other event, including a move that stays within the threshold, keeps the parent from
        // intercepting.
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Estimates the scroll offset assuming every row has the first visible child's height: first
     * position 3, height 50 and top −20 give 170. An empty list returns 0, which counts as at top.
     */
    public int getMyScrollY() {
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

}
