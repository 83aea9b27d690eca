/*
 * An ImageView whose scale type doubles as the zoom flag: MATRIX means the touch listener has
 * transformed it.
 */
package com.zenlenix.widget.imagezoomdrag;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可缩放、拖动的图片：触摸交给 dragAndZoomTouchListener 改变图片矩阵.
 */
public class ZoomDragImageIV extends AppCompatImageView {

    public DragAndZoomTouchListener dragAndZoomTouchListener;

    public ZoomDragImageIV(Context context) {
        super(context);
    }

    public ZoomDragImageIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 回到未缩放、未拖动的状态.
     */
    public void resetImageMatrix() {
        // FIT_CENTER lets the view compute its own matrix again. That clears isZoomed, so the
        // listener reseeds its matrix on the next down.
        setScaleType(ScaleType.FIT_CENTER);
        setImageMatrix(new Matrix());
    }

    /**
     * @return 图片是否已放大（此时由图片而不是 ViewPager 处理横向拖动）
     */
    boolean isZoomed() {
        return getScaleType() == ScaleType.MATRIX;
    }
}
