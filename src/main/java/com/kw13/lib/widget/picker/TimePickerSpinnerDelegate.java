/*
 * Drives a 24-hour time picker made of two NumberPicker wheels, hours 0–23 and minutes 0–59,
 * inflated into the container of the owning TimePicker. Each wheel change hides the soft keyboard
 * and reports through notifyTimeChanged, which sends an accessibility event and calls the
 * listener; the setters report the same way but skip values equal to the current one. Minute
 * wrap-around carries into the hour, and hour and minute survive state saving through SavedState.
 * Framework ids and a private NumberPicker field are looked up by name to reach and restyle each
 * wheel's text.
 */
package com.kw13.lib.widget.picker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.kw13.lib.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

class TimePickerSpinnerDelegate extends TimePicker.AbstractTimePickerDelegate {

    /**
     * Supplies the initial hour and minute and formats the spoken time; replaced by
     * setCurrentLocale.
     */
    private Calendar calendar;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    private final EditText hourInput;
    private final EditText minuteInput;

    private static final boolean ENABLED_DEFAULT = true;

    private boolean enabled = ENABLED_DEFAULT;

    private static final TwoDigitFormatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

    public TimePickerSpinnerDelegate(TimePicker delegator, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(delegator, context);

        // Attribute ids are resolved by name from the framework's TimePicker styleable, so a
        // legacyLayout given in attributes or theme is honoured; otherwise the library's layout is
        // used.
        TypedArray a = context.obtainStyledAttributes(
                attrs, new int[]{getStyleableId("TimePicker")}, defStyleAttr, defStyleRes);

        final int layoutAttrId = getStyleableId("TimePicker_legacyLayout");
        int layoutResourceId = a.getResourceId(layoutAttrId, R.layout.layout_time_picker);
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutResourceId, container, true);

        // Used by the hour wheel only; the minute wheel has its own listener that also handles
        // carry.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hideKeyboard();
                notifyTimeChanged();
            }
        };

        hourPicker = (NumberPicker) delegator.findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(onChangeListener);

        // The inner text field is found by the framework's numberpicker_input id, so it can be
        // restyled and its keyboard closed.
        hourInput = (EditText) hourPicker.findViewById(getIdentifierId("numberpicker_input"));
        hourInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        styleInputText(hourPicker, hourInput);

        minutePicker = (NumberPicker) container.findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnLongPressUpdateInterval(100);
        // Two-digit formatting shows 5 as 05.
        minutePicker.setFormatter(getFormatter());
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hideKeyboard();
                int minValue = minutePicker.getMinValue();
                int maxValue = minutePicker.getMaxValue();
                // Wrapping past the end carries into the hour: scrolling from 59 to 0 turns 10:59
                // into 11:00, and from 0 to 59 turns 11:00 into 10:59.
                if (oldVal == maxValue && newVal == minValue) {
                    int newHour = hourPicker.getValue() + 1;
                    hourPicker.setValue(newHour);
                } else if (oldVal == minValue && newVal == maxValue) {
                    int newHour = hourPicker.getValue() - 1;
                    hourPicker.setValue(newHour);
                }
                notifyTimeChanged();
            }
        });

        minuteInput = (EditText) minutePicker.findViewById(getIdentifierId("numberpicker_input"));
        minuteInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        styleInputText(minutePicker, minuteInput);

        configureHourPicker();
        // Switches the minute field's IME action to Done, replacing the Next set above, since the
        // minute is the last field.
        configureMinuteInput();

        // setHour and setMinute notify only when the value differs from the wheel's current one.
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));

        if (!isEnabled()) {
            setEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Promotes the container from automatic to important so the time spoken by
            // onPopulateAccessibilityEvent is announced.
            if (container.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    /**
     * Resources.getIdentifier returns 0 when the framework has no resource of that name.
     */
    private static int getIdentifierId(String hour) {
        return Resources.getSystem().getIdentifier(hour, "id", "android");
    }

    private static int getStyleableId(String timePicker) {
        return Resources.getSystem().getIdentifier(timePicker, "styleable", "android");
    }

    private static NumberPicker.Formatter getFormatter() {
        return TWO_DIGIT_FORMATTER;
    }

    /**
     * The wheel's unselected numbers are drawn with a private Paint reached by reflection; if the
     * field is missing or inaccessible the error is printed and only the edit text is recoloured.
     */
    private void styleInputText(NumberPicker picker, EditText input) {
        input.setTextColor(Color.BLACK);
        Field selectorWheelPaintField;
        try {
            selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            Paint mSelectorWheelPaint = (Paint) selectorWheelPaintField.get(picker);
            mSelectorWheelPaint.setColor(Color.BLACK);
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }
    }


    private void setHourInternal(int hour, boolean announce) {
        // Skipping an unchanged hour keeps listeners from hearing a change that did not happen.
        if (hour == getHour()) {
            return;
        }

        hourPicker.setValue(hour);

        if (announce) {
            notifyTimeChanged();
        }
    }

    @Override
    public int getHour() {
        return hourPicker.getValue();
    }

    @Override
    public void setHour(int hour) {
        setHourInternal(hour, true);
    }

    @Override
    public int getMinute() {
        return minutePicker.getValue();
    }

    @Override
    public void setMinute(int minute) {
        if (minute == getMinute()) {
            return;
        }

        minutePicker.setValue(minute);
        notifyTimeChanged();
    }

    @Override
    public void setOnTimeChangedListener(TimePicker.OnTimeChangedListener callback) {
        this.onTimeChangedListener = callback;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is kept separately so isEnabled reports what was last set.
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public int getBaseline() {
        return hourPicker.getBaseline();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setCurrentLocale(newConfig.locale);
    }

    @Override
    public Parcelable onSaveInstanceState(Parcelable parcelable) {
        return new SavedState(parcelable, getHour(), getMinute());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState; any other type fails the
        // cast.
        SavedState ss = (SavedState) state;
        setHour(ss.getHour());
        setMinute(ss.getMinute());
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returning true marks the event as fully populated with the time text.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());

        // E.g. wheels at 9 and 5 are spoken as the locale's 24-hour form of 09:05.
        String selectedDateUtterance = DateUtils.formatDateTime(context,
                calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    public void setCurrentLocale(Locale locale) {
        super.setCurrentLocale(locale);
        calendar = Calendar.getInstance(locale);
    }

    private void hideKeyboard() {

        // Called on every wheel change so a field the user was typing into loses focus and its
        // keyboard closes; only the active field is handled.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            if (imm.isActive(hourInput)) {
                hourInput.clearFocus();
                imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
            } else if (imm.isActive(minuteInput)) {
                minuteInput.clearFocus();
                imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
            }
        }
    }

    private void notifyTimeChanged() {
        container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(container, getHour(), getMinute());
        }
    }

    private void configureHourPicker() {
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(getFormatter());
    }

    private void configureMinuteInput() {
        minuteInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    static class TwoDigitFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();

        Formatter formatter = new Formatter(builder);

        public TwoDigitFormatter() {
        }

        @Override
        public String format(int value) {
            // The instance is static and its builder reused, so it is emptied first; otherwise 5
            // after 7 would give 0705 instead of 05.
            builder.delete(0, builder.length());
            formatter.format("%02d", value);
            return formatter.toString();
        }
    }

    static class SavedState extends View.BaseSavedState {
        private final int hour;
        private final int minute;

        // Constructor called from {@link TimePickerSpinnerDelegate#onSaveInstanceState()}
        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        // Constructor called from {@link #CREATOR}
        private SavedState(Parcel in) {
            // Fields are read in the order writeToParcel writes them, hour then minute, after the
            // superclass state.
            super(in);
            hour = in.readInt();
            minute = in.readInt();
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
