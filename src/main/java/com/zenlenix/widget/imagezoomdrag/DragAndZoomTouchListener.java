/*
 * Turns touches on a ZoomDragImageIV into one accumulated Matrix. Two fingers scale around their
 * midpoint, and one finger pans only once the image is zoomed. Switching the view to the MATRIX
 * scale type is what marks it as zoomed. The listener consumes events only then or during a pinch,
 * leaving other touches to the parent.
 */
package com.zenlenix.widget.imagezoomdrag;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 单指拖动、双指缩放图片.
 */
public class DragAndZoomTouchListener implements View.OnTouchListener {

    private final ZoomDragImageIV imageView;
    /**
     * Collects every scale and pan. It is reseeded from the view only on a down while the image is
     * not zoomed.
     */
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    private float lastSpacing;

    public DragAndZoomTouchListener(ZoomDragImageIV imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!imageView.isZoomed()) {
                    // Starting from the displayed fit-center matrix keeps the first pinch from
                    // making the image jump.
                    matrix.set(imageView.getImageMatrix());
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (lastSpacing > 0 && spacing > 0) {
                        // This is the ratio of the current to the previous finger spacing: 100 to
                        // 150 px gives 1.5. It is applied on every move, so the steps compound.
                        float scale = spacing / lastSpacing;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        apply();
                    }
                    lastSpacing = spacing;
                } else if (imageView.isZoomed()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return imageView.isZoomed() || event.getPointerCount() >= 2;
    }

    private void apply() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
