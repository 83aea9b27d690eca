/*
 * A vertical LinearLayout that rebuilds five child views from the adapter around currentItem
 * whenever the adapter, the cyclic flag or the item changes. Dragging moves one item per fifth of
 * the view's height, and a short tap selects the tapped row. Every change goes through
 * setCurrentItem, which wraps or clamps the index and notifies listeners only when the item
 * actually changes. The wheel intercepts all touches, so item views never receive them.
 */
package com.zenlenix.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项及上下各两项，上下拖动一项高度换一项，点击上下的项选中它.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = itemsCount();
        // Keeps the selection inside the new adapter; an empty adapter leaves it at 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // A cyclic wheel wraps both ways: with 12 items, -1 becomes 11 and 13 becomes 1. Otherwise
        // the index is clamped to 0..count-1.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // The loop runs over a copy, so a listener may add listeners during its callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void rebuild() {
        removeAllViews();
        int count = itemsCount();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            // In a non-cyclic wheel, positions past either end get blank views so the current item
            // stays in the middle row.
            View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : new View(getContext());
            item.setAlpha(offset == 0 ? 1f : 0.4f);
            // Zero height with weight 1 gives each of the five rows an equal share of the wheel's
            // height.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float step = (float) getHeight() / VISIBLE_ITEMS;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down shows earlier items. With a height of 500 the step is 100, so a
                // 250 px drag moves back two items and carries the remaining 50 px. The step > 0
                // check skips this before layout.
                while (step > 0 && event.getY() - lastY >= step) {
                    setCurrentItem(currentItem - 1);
                    lastY += step;
                }
                while (step > 0 && lastY - event.getY() >= step) {
                    setCurrentItem(currentItem + 1);
                    lastY -= step;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (step > 0 && Math.abs(event.getY() - downY) < step / 2) {
                    // A move of less than half a row counts as a tap. y / step picks the row 0 to
                    // 4, and subtracting 2 gives the offset, so a tap at y 80 with step 100
                    // selects currentItem - 2.
                    setCurrentItem(currentItem + (int) (event.getY() / step) - VISIBLE_ITEMS / 2);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
