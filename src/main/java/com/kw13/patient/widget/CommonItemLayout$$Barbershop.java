/*
 * Copies XML attribute values onto a CommonItemLayout's package-visible fields. style records the
 * target in a weak set and resolves the attributes against the given default style attribute and
 * resource. It then writes each of the nine indices only when that attribute is present, so absent
 * ones keep the field initializers. hasStyled reports whether a target has gone through style.
 */
package com.kw13.patient.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.sweers.barber.Barber;
import io.sweers.barber.WeakHashSet;

public class CommonItemLayout$$Barbershop<T extends CommonItemLayout> implements Barber.IBarbershop<T>{
    /**
     * Weak set, so recorded views are not kept alive by this instance.
     */
    protected WeakHashSet lastStyledTargets = new WeakHashSet();
    public CommonItemLayout$$Barbershop() {
    }

    @Override
    public void style(T target, AttributeSet source, int[] attributeSet, int baseStyle, int defStyleRes) {
        lastStyledTargets.add(target);
        // With a null AttributeSet the target is still recorded but no field changes.
        if (source != null) {
            TypedArray reusableTypedArray = target.getContext().obtainStyledAttributes(source, attributeSet, baseStyle, defStyleRes);
            CommonItemLayout $this = target;
            TypedArray typedArray = reusableTypedArray;
            // Index n is position n of the attributeSet array passed in, so reordering that array
            // changes which field each index fills.
            if (typedArray.hasValue(0)) {
                $this.iconDrawable = typedArray.getDrawable(0);
            }

            if (typedArray.hasValue(1)) {
                $this.title = typedArray.getString(1);
            }

            if (typedArray.hasValue(2)) {
                $this.value = typedArray.getString(2);
            }

            if (typedArray.hasValue(3)) {
                $this.arrowVisible = typedArray.getBoolean(3, false);
            }

            if (typedArray.hasValue(4)) {
                $this.dividerType = typedArray.getString(4);
            }

            if (typedArray.hasValue(5)) {
                $this.subImageCircle = typedArray.getBoolean(5, false);
            }

            if (typedArray.hasValue(6)) {
                $this.subImage = typedArray.getDrawable(6);
            }

            if (typedArray.hasValue(7)) {
                $this.subImageHeight = typedArray.getDimension(7, -1.0F);
            }

            if (typedArray.hasValue(8)) {
                $this.subImageWidth = typedArray.getDimension(8, -1.0F);
            }

            typedArray.recycle();
        }

    }

    protected boolean hasStyled(T target) {
        return this.lastStyledTargets.contains(target);
    }
}
