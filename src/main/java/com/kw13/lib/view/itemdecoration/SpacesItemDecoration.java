package com.kw13.lib.view.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for grid-like lists: full space below each item, and half space on inner left and right
 * sides.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpacesItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // With spanCount of 0 or less only the bottom offset is set.
        if (spanCount > 0) {
            // Uses the absolute layout position, so only position spanCount - 1 (the end of the
            // first row) has no right gap. Later rows still get half space at both ends.
            if (parent.getChildLayoutPosition(view) == spanCount - 1) {
                outRect.right = 0;
            } else {
                outRect.right = space / 2;
            }

            // Only position 0 gets no left gap; with space 10 every other item gets a left gap of
            // 5.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space / 2;
            }
        }
    }

}
