/*
 * Wires AgeDialogF to its layout: it stores the age wheel into the dialog's field and routes
 * confirm-button clicks to onConfirmClick through a debouncing listener. unbind reverses that,
 * clearing the field and the click listener. A second unbind throws, because target is already
 * null.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.wheel.WheelView;
import com.kw13.lib.R;

public class AgeDialogF_ViewBinding implements Unbinder {
	private AgeDialogF target;

	private View confirmView;

	@UiThread
	public AgeDialogF_ViewBinding(final AgeDialogF target, View source) {
		this.target = target;

		View view;
		target.sexWheel = Utils.findRequiredViewAsType(source, R.id.sex_wheel, "field 'sexWheel'", WheelView.class);
		view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
		confirmView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a double tap confirms only once.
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
		AgeDialogF target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first makes any later unbind call hit the IllegalStateException above.
		this.target = null;

		target.sexWheel = null;

		confirmView.setOnClickListener(null);
		confirmView = null;
	}
}
