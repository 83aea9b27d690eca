/*
 * A bottom-anchored calendar dialog that preselects days, can limit choices to a range, and
 * returns one chosen day on confirm. The setters are chained before one of the show overloads;
 * show stores the days to preselect. onSafeViewCreated configures the calendar and tracks the
 * latest selected day. onOpen marks the preselected days and commits any min and max dates.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.utils.CalendarUtils;
import com.kw13.patient.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDialogF extends BaseDialogFragment {

	/**
	 * Defaults to today in show when setCurrentDay was not called. It is not read anywhere else
	 * here.
	 */
	private CalendarDay baseDay;
	private CalendarDay minDate;
	private CalendarDay maxDate;
	private OnDateSelectedListener dateSelectedListener;
	private OnConfirmClickListener confirmListener;
	private ArrayList<CalendarDay> selectedDays;
	@MaterialCalendarView.SelectionMode
	private int selectionMode = 0;
	/**
	 * The day reported on confirm. It is set by the single-day show or by the latest date the user
	 * selects.
	 */
	private CalendarDay selectedDay;

	@BindView(R.id.calendar_layout)
	MaterialCalendarView calendarLayout;

	public CalendarDialogF() {
	}

	public CalendarDialogF setCurrentDay(String day, int max) {
		return setCurrentDay(CalendarUtils.getCalendarDayOfYMDStr(day), max);
	}

	/**
	 * Sets the allowed range to start at day and end max days later; with max 30, maxDate is 30
	 * days after day. minDate and maxDate stay null unless this is called, and then onOpen applies
	 * no bounds.
	 */
	public CalendarDialogF setCurrentDay(CalendarDay day, int max) {
		this.baseDay = day;

		Calendar calendar = day.getCalendar();
		calendar.add(Calendar.DATE, max);
		minDate = day;
		maxDate = CalendarDay.from(calendar);
		return this;
	}

	public CalendarDialogF setSelectionMode(@MaterialCalendarView.SelectionMode int mode) {
		this.selectionMode = mode;
		return this;
	}

	public CalendarDialogF setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
		this.dateSelectedListener = dateSelectedListener;
		return this;
	}

	public CalendarDialogF setOnConfirmListener(OnConfirmClickListener listener) {
		this.confirmListener = listener;
		return this;
	}

	/**
	 * Wraps the single day in a one-element list. It also makes that day the confirm result if the
	 * user selects nothing else.
	 */
	public void show(FragmentManager fragmentManager, @NonNull CalendarDay currentDay) {
		this.selectedDay = currentDay;
		ArrayList<CalendarDay> days = new ArrayList<>(1);
		days.add(currentDay);
		show(fragmentManager, days);
	}

	/**
	 * days must not be null, because onOpen iterates over it. The list-based overload leaves
	 * selectedDay unset, so confirm reports nothing until a date is selected.
	 */
	public void show(FragmentManager fragmentManager, ArrayList<CalendarDay> days) {
		assert (days != null);
		if (baseDay == null) {
			baseDay = CalendarDay.today();
		}
		this.selectedDays = days;
		super.show(fragmentManager);
	}

	@Override
	public int getContentViewLayoutResId() {
		return com.kw13.lib.R.layout.dialog_calendar;
	}

	@Override
	protected void setWindowLayout(Window window) {
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onSafeViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onSafeViewCreated(root, savedInstanceState);
		CalendarUtils.commonSetup(calendarLayout);

		// Unselecting a date does not clear selectedDay, so confirm still reports the last day
		// that was selected.
		calendarLayout.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
				if (dateSelectedListener != null) {
					dateSelectedListener.onDateSelected(widget, date, selected);
				}
				if (selected) {
					selectedDay = date;
				}
			}
		});
		calendarLayout.setSelectionMode(selectionMode);
	}

	@Override
	public void onOpen() {
		for (CalendarDay calendarDay : selectedDays) {
			calendarLayout.setDateSelected(calendarDay, true);
		}
		// Bounds are applied in one state edit and take effect at commit. A missing bound leaves
		// that side open.
		MaterialCalendarView.StateBuilder builder = calendarLayout.state().edit();
		if (minDate != null) {
			builder.setMinimumDate(minDate);
		}
		if (maxDate != null) {
			builder.setMaximumDate(maxDate);
		}
		builder.commit();
	}

	@OnClick(R.id.confirm_btn)
	public void onConfirmClick(View view) {
		dismiss();
		// Nothing is reported when no day was ever chosen, but the dialog is dismissed either way.
		if (confirmListener != null && selectedDay != null) {
			confirmListener.onConfirm(selectedDay);
		}
	}

	public interface OnConfirmClickListener {
		void onConfirm(CalendarDay currentDay);
	}

}
