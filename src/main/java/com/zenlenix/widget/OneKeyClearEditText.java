/*
 * Edit text whose right compound drawable acts as a clear button that empties the text when
 * tapped. The constructor tints that icon with the theme accent color and registers the view as
 * its own focus and text listener. Those listeners then show the icon only while the field is
 * focused and non-empty.
 */
package com.zenlenix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 具有一键删除的EditText, 当editText无内容时删除按钮不显示
 */
public class OneKeyClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;
    private int tintColor;
    private boolean focused;

    public OneKeyClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    @SuppressLint("InlinedApi")
    public OneKeyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        tintColor = a.getColor(0, 0x00FF00FF);
        a.recycle();
        initClearDrawable(context);
    }

    @SuppressLint("NewApi")
    private void initClearDrawable(Context context) {
        // A right drawable set in the layout is reused before the platform delete icon is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete,
                    context.getTheme());
        }
        DrawableCompat.setTint(clearDrawable, tintColor);
        // setCompoundDrawables does not size drawables, so bounds are set here: a text size of 42
        // px gives a 42 by 42 icon.
        clearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());//设置宽度和高度
        // The icon starts visible until the first focus or text change.
        setClearIconVisible(true);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence c, int start, int before, int count) {
        if (focused) {
            // Text changes while unfocused, such as a programmatic setText, leave the icon as it
            // is.
            setClearIconVisible(c.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable edt) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != clearDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // The icon spans from the total right padding, which includes the drawable, to the
            // plain right padding: width 500, paddingRight 20 and totalPaddingRight 80 accept x
            // from 421 to 479.
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
                    (x < (getWidth() - getPaddingRight()));

            int height = clearDrawable.getBounds().height();
            int y = (int) event.getY();
            int distance = (getHeight() - height) / 2;
            // The icon is taken as vertically centred: view height 100 and icon height 42 give
            // distance 29, accepting y from 30 to 70.
            boolean isInnerHeight = (y > distance) && (y < (distance + height));

            if (isInnerHeight && isInnerWidth) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
