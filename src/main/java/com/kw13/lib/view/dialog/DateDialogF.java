/*
 * Shows a date picker anchored to the bottom of the screen, made of three cyclic wheels for year,
 * month and day. show stores the starting date and the listener, onSafeViewCreated installs the
 * wheel adapters, and onOpen moves each wheel to the stored date. The confirm button reports the
 * picked date and dismisses the dialog. A changing listener on the year and month wheels rebuilds
 * the day wheel, so it offers the days of the selected month.
 */
package com.kw13.lib.view.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.widget.wheel.OnWheelChangedListener;
import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.zenlenix.widget.wheel.adapters.NumericWheelAdapter;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

public class DateDialogF extends BaseDialogFragment {

  @BindView(R.id.year_wheel) WheelView yearWheel;
  @BindView(R.id.month_wheel) WheelView monthWheel;
  @BindView(R.id.day_wheel) WheelView dayWheel;
  private int selectedYear;
  private int selectedMonth;
  private int selectedDay;

  /**
   * Year wheel index 0 is MIN_YEAR, so the 201 items run from 1900 to 2100, and a year is always
   * the index plus MIN_YEAR.
   */
  private static final int MIN_YEAR = 1900;
  private static final int MAX_YEAR = 2100;
  private OnDateChangeListener dateChangeListener;

  public void show(FragmentManager manager, CalendarDay date, OnDateChangeListener dateChangeListener) {
    show(manager, date.getYear(), date.getMonth(), date.getDay(), dateChangeListener);
  }

  /**
   * The values are stored before super.show, so they are in place when onOpen later positions the
   * wheels.
   */
  public void show(FragmentManager manager, int year, int month, int day, OnDateChangeListener dateChangeListener) {
    selectedYear = year;
    selectedMonth = month;
    selectedDay = day;
    this.dateChangeListener = dateChangeListener;
    super.show(manager);
  }

  @Override
  public int getContentViewLayoutResId() {
    return R.layout.dialog_date;
  }

  @Override
  protected void setWindowLayout(Window window) {
    // Full screen width, height fitted to the wheels.
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onSafeViewCreated(View view, Bundle savedInstanceState) {
    super.onSafeViewCreated(view, savedInstanceState);
    setupWheels();
  }

  @Override
  public void onOpen() {
    // selectedMonth is used directly as the wheel index, while day is shifted down by one: year
    // 2024, month 4 and day 15 select items 124, 4 and 14.
    yearWheel.setCurrentItem(selectedYear - MIN_YEAR);
    monthWheel.setCurrentItem(selectedMonth);
    dayWheel.setCurrentItem(selectedDay - 1);
  }

  @OnClick(R.id.confirm_btn)
  public void onConfirmClick(View view) {
    if (dateChangeListener != null) {
      // Each index is turned back into a calendar value, with month made one-based: items 124, 4
      // and 14 are reported as 2024, 5 and 15.
      int year = yearWheel.getCurrentItem() + MIN_YEAR;
      int month = monthWheel.getCurrentItem() + 1;
      int day = dayWheel.getCurrentItem() + 1;
      dateChangeListener.onDateChanged(year, month, day);
    }
    dismiss();
  }

  private void setupWheels() {
    // The year and month wheels share this listener, so turning either one rebuilds the day range;
    // the day wheel has no listener of its own.
    OnWheelChangedListener listener = new OnWheelChangedListener() {
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDayRange(yearWheel, monthWheel, dayWheel);
      }
    };

    // year
    yearWheel.setCyclic(true);
    yearWheel.setViewAdapter(new RangeWheelAdapter(getContext(), MIN_YEAR, MAX_YEAR, "%d年"));
    yearWheel.addChangingListener(listener);

    // month
    String[] months = getResources().getStringArray(R.array.labels_month);
    monthWheel.setCyclic(true);
    monthWheel.setViewAdapter(new MonthWheelAdapter(getContext(), months, selectedMonth));
    monthWheel.addChangingListener(listener);

    // day
    dayWheel.setCyclic(true);
    // Runs once here so the day wheel has an adapter before any change, based on whatever items
    // the year and month wheels hold at this point.
    updateDayRange(yearWheel, monthWheel, dayWheel);
  }

  /**
   * Replaces the day wheel's adapter with one running from 1 to the length of the chosen month.
   * For items 124 and 1 (February 2024), getActualMaximum returns 29.
   */
  void updateDayRange(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
    Calendar calendar = Calendar.getInstance();
    // start at the first day so that changing the month does not roll over into the next one
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.YEAR, MIN_YEAR + yearWheel.getCurrentItem());
    calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    dayWheel.setViewAdapter(new RangeWheelAdapter(getContext(), 1, maxDay, "%d日"));
  }

  class RangeWheelAdapter extends NumericWheelAdapter {

    int currentIndex;
    int pad;

    RangeWheelAdapter(Context context, int minValue, int maxValue, String format) {
      super(context, minValue, maxValue, format);
      setTextSize(16);
    }

    @Override
    protected void configureTextView(TextView view) {
      super.configureTextView(view);
      view.setTypeface(Typeface.SANS_SERIF);
      // setPadding takes pixels, so the 18 above and below each row is not scaled by screen
      // density.
      view.setPadding(0, 18, 0, 18);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
      currentIndex = index;
      return super.getItem(index, cachedView, parent);
    }
  }

  class MonthWheelAdapter extends ArrayWheelAdapter<String> {
    int initialMonth;
    int currentIndex;

    MonthWheelAdapter(Context context, String[] items, int initialMonth) {
      super(context, items);
      this.initialMonth = initialMonth;
      setTextSize(16);
    }

    @Override
    protected void configureTextView(TextView view) {
      super.configureTextView(view);
      view.setTypeface(Typeface.SANS_SERIF);
      view.setPadding(0, 18, 0, 18);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
      currentIndex = index;
      return super.getItem(index, cachedView, parent);
    }
  }

  public interface OnDateChangeListener {
    void onDateChanged(int year, int month, int day);
  }
}
