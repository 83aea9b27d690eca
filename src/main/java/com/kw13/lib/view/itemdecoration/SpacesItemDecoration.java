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
            // The column comes from the layout position, so the last item of every row has no
            // right gap.
            if (parent.getChildLayoutPosition(view) % spanCount == spanCount - 1) {
                outRect.right = 0;
            } else {
                outRect.right = space / 2;
            }

            // The first item of every row gets no left gap; with space 10 every other item gets a
            // left gap of 5.
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space / 2;
            }
        }
    }

}
