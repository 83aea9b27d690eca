/*
 * Makes an ImageView square: the width is taken from the parent's spec, then passed to ImageView
 * as an exact size for both sides, so the image is scaled inside that square.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形ImageView，高度与控件宽度相等
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 yields the spec's size for exact and at-most specs
        // and 0 for unspecified, so an unconstrained width gives a 0 by 0 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both sides are exact, e.g. a 320 px wide slot with wrap-content height yields 320 by 320
        // whatever the image's own shape.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
