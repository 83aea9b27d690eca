/*
 * An image view whose measured height is always four ninths of its width less horizontal padding.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BannerView extends AppCompatImageView {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Width 900 with no padding gives 900 by 400; the measured width set here also excludes
        // the padding.
        setMeasuredDimension(w, w * 4 / 9);
    }
}
