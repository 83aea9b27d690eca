/*
 * A FrameLayout time picker that keeps all of its behaviour in a delegate created in the
 * constructor. Setting the time and listener, the enabled state, the baseline, configuration
 * changes, state save and restore, and accessibility events are all forwarded to that delegate.
 * The nested abstract delegate holds the owning picker and its context, and declares every
 * operation a concrete delegate must supply. A listener registered on the picker is handed to the
 * delegate, which reports hour and minute changes through OnTimeChangedListener.
 */
package com.kw13.lib.widget.picker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * 24 小时制的时间选择器：时、分两个滚轮，由 TimePickerSpinnerDelegate 实现.
 */
public class TimePicker extends FrameLayout {

    /**
     * Called by the delegate with the picker it belongs to and the newly chosen hour and minute.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    /**
     * Assigned in the three-argument constructor, which both shorter constructors chain into, so
     * it is non-null in every method below.
     */
    private final AbstractTimePickerDelegate delegate;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new TimePickerSpinnerDelegate(this, context, attrs, defStyleAttr, 0);
    }

    public void setHour(int hour) {
        delegate.setHour(hour);
    }

    public void setMinute(int minute) {
        delegate.setMinute(minute);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        delegate.setOnTimeChangedListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The view's own flag is updated as well, but isEnabled reports the delegate's state
        // rather than the view's.
        super.setEnabled(enabled);
        delegate.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public int getBaseline() {
        return delegate.getBaseline();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state goes to the delegate so the delegate can wrap it.
        // onRestoreInstanceState passes the whole parcel to the delegate without calling super, so
        // the delegate has to unwrap what it saved here.
        return delegate.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        delegate.onRestoreInstanceState(state);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        delegate.onPopulateAccessibilityEvent(event);
    }

    /**
     * 选择器的实现：container 是所属的 TimePicker；构造时按当前语言设置日历.
     */
    abstract static class AbstractTimePickerDelegate {
        protected final TimePicker container;
        protected final Context context;
        protected OnTimeChangedListener onTimeChangedListener;

        AbstractTimePickerDelegate(TimePicker delegator, Context context) {
            this.container = delegator;
            this.context = context;
            // Runs inside the base constructor, before any subclass constructor body. An override
            // of setCurrentLocale therefore sees the subclass fields still unset.
            setCurrentLocale(Locale.getDefault());
        }

        /**
         * Does nothing by default; subclasses override it to react to the locale.
         */
        public void setCurrentLocale(Locale locale) {
        }

        public abstract int getHour();

        public abstract void setHour(int hour);

        public abstract int getMinute();

        public abstract void setMinute(int minute);

        public abstract void setOnTimeChangedListener(OnTimeChangedListener callback);

        public abstract boolean isEnabled();

        public abstract void setEnabled(boolean enabled);

        public abstract int getBaseline();

        public abstract void onConfigurationChanged(Configuration newConfig);

        public abstract Parcelable onSaveInstanceState(Parcelable superState);

        public abstract void onRestoreInstanceState(Parcelable state);

        public abstract boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

        public abstract void onPopulateAccessibilityEvent(AccessibilityEvent event);
    }
}
