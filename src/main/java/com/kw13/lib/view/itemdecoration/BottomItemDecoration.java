/*
 * Adds a bottom gap under every RecyclerView item, 20 pixels by default or the spacing passed in.
 */
package com.kw13.lib.view.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public BottomItemDecoration() {
        spacing = 20;
    }

    public BottomItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero spacing leaves outRect as it was given.
        if (spacing != 0) {
            outRect.bottom = spacing;
        }

    }
}
