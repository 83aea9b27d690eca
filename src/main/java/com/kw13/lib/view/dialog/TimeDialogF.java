/*
 * Bottom-sheet time picker with a title that reports changes through a
 * TimePicker.OnTimeChangedListener supplied to show. show stores the title, the starting hour and
 * minute, and the listener. onSafeViewCreated recolors the picker's text fields, onOpen applies
 * the stored values and attaches the listener, and onSafeDismiss detaches it. Confirm only closes
 * the dialog; the chosen time reaches the caller only through the listener.
 */
package com.kw13.lib.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.widget.picker.TimePicker;
import com.kw13.patient.R;

public class TimeDialogF extends BaseDialogFragment {

    private String title;
    private int hour;
    private int minute;
    @BindView(R.id.time_picker)
    public TimePicker timePicker;
    @BindView(R.id.title_show)
    public TextView titleShow;
    private TimePicker.OnTimeChangedListener timeChangedListener;

    /**
     * hour and minute are passed to the picker unchanged in onOpen; no range check is done here.
     */
    public void show(FragmentManager fragmentManager, String title, int hour, int minute, TimePicker.OnTimeChangedListener timeChangedListener) {
        this.title = title;
        this.hour = hour;
        this.minute = minute;
        this.timeChangedListener = timeChangedListener;
        super.show(fragmentManager);
    }

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.lib.R.layout.dialog_time;
    }

    @Override
    protected void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        initPickerColors();
    }

    private void initPickerColors() {
        // Only direct children are checked; each EditText child gets the text_black color, looked
        // up through ContextCompat.
        for (int i = 0; i < timePicker.getChildCount(); i++) {
            View child = timePicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(ContextCompat.getColor(getContext(), com.kw13.lib.R.color.text_black));
            }
        }
    }

    @Override
    public void onOpen() {
        titleShow.setText(title);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        // The listener is attached after setHour and setMinute, so it is not yet registered while
        // the starting time is set.
        timePicker.setOnTimeChangedListener(timeChangedListener);
    }

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        // Detaching on dismiss stops later picker changes from reaching the caller's listener.
        timePicker.setOnTimeChangedListener(null);
        super.onSafeDismiss(dialog);
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick(View view) {
        // No value is passed back here.
        dismiss();
    }
}
