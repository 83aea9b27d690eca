/*
 * Bottom sheet with a two-item wheel for choosing sex. show stores the current value and a
 * listener. onSafeViewCreated fills the wheel from the labels_sex array, and onOpen selects the
 * item that matches the stored value. Confirm reports the chosen item back as a string before
 * dismissing. The index-to-value mapping is fixed in code: index 0 is 男 and any other index is 女.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.patient.R;

public class SexDialogF extends BaseDialogFragment {
    /**
     * Value used when show has not supplied one.
     */
    private String sex = "男";
    private OnSexChangeListener sexChangeListener;


    public interface OnSexChangeListener {
        void onSexChange(String sex);
    }

    @BindView(R.id.sex_wheel)
    WheelView sexWheel;

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.lib.R.layout.dialog_sex;
    }

    @Override
    protected void setWindowLayout(Window window) {
        // Pins the window to the bottom edge at full width and content height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        initWheel();
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick(View view) {
        // Without a listener the choice is dropped, but the dialog still closes.
        if (sexChangeListener != null) {
            int currentItem = sexWheel.getCurrentItem();
            sexChangeListener.onSexChange(currentItem == 0 ? "男" : "女");
        }
        dismiss();
    }

    public void show(FragmentManager fragmentManager, String sex, OnSexChangeListener sexChangeListener) {
        this.sex = sex;
        this.sexChangeListener = sexChangeListener;
        super.show(fragmentManager);
    }

    private void initWheel() {
        // Non-cyclic, so scrolling stops at the first and last items.
        sexWheel.setCyclic(false);
        String[] items = getResources().getStringArray(com.kw13.lib.R.array.labels_sex);
        sexWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), items));
    }

    @Override
    public void onOpen() {
        // Any value other than 男, null included, selects item 1.
        sexWheel.setCurrentItem("男".equals(sex) ? 0 : 1);

    }
}
