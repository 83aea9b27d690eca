/*
 * Draws one-pixel gray dividers between RecyclerView items: horizontal lines for a vertical list
 * and vertical lines for a horizontal list. The constructor validates the orientation and prepares
 * an anti-aliased paint. getItemOffsets reserves one pixel after each item, and onDraw paints into
 * that space, choosing its branch from the same orientation field.
 */
package com.kw13.lib.view.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kw13.lib.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    private Paint dividerPaint;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {

        setOrientation(orientation);
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.line_gray_color));
        dividerPaint.setAntiAlias(true);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted and anything else throws, so the else branches in onDraw and
        // getItemOffsets can only mean horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //去除锯齿
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = 0;
        final int right = parent.getWidth();
        final int childCount = parent.getChildCount();
        // The loop stops one child early, so the last visible child gets no line below it,
        // although getItemOffsets still reserves the pixel for it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just past the child's bottom margin, inside the reserved pixel; for
            // example, a child ending at 200 with a bottom margin of 8 gets its line starting at y
            // 208.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 1;
            c.drawLine(left, top, right, bottom, dividerPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = 0;
        final int bottom = parent.getHeight();
        final int childCount = parent.getChildCount();
        // Unlike drawVertical, this loop draws a line at the right edge of every visible child,
        // including the last.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + 1;
            c.drawLine(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }
}
