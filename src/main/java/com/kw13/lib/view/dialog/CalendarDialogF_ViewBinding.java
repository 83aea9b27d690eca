/*
 * Connects CalendarDialogF to its layout: it stores the MaterialCalendarView in the dialog's field
 * and sends confirm-button clicks through a debouncing listener to onConfirmClick. unbind releases
 * both the field and the click listener, and throws if the binding was already released.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarDialogF_ViewBinding implements Unbinder {
	private CalendarDialogF target;

	private View confirmView;

	@UiThread
	public CalendarDialogF_ViewBinding(final CalendarDialogF target, View source) {
		this.target = target;

		View view;
		// Throws at bind time if the layout lacks the calendar view or it is another type.
		target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", MaterialCalendarView.class);
		view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
		confirmView = view;
		// Debouncing keeps a quick double tap from calling onConfirmClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onConfirmClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CalendarDialogF target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first means a repeated unbind fails fast with the exception above.
		this.target = null;

		target.calendarLayout = null;

		// Detaching the listener stops clicks from reaching the dialog after unbinding.
		confirmView.setOnClickListener(null);
		confirmView = null;
	}
}
