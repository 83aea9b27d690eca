/*
 * Makes a RelativeLayout square: its height is forced to equal the width its parent allows, and
 * its children are laid out inside that square.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 实现正方形的Layout，高度与宽度相等。
 */

public class SquareRelativeLayout extends RelativeLayout {


    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only learns the offered width; the parent's height spec is discarded.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // RelativeLayout then measures its children against the exact square, e.g. a 250 px wide
        // cell becomes 250 by 250 and a child with match_parent height gets 250 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
