/*
 * Binds AlertDialogF's title and content TextViews and routes OK-button clicks to onOkClick. It
 * can be undone exactly once through unbind.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class AlertDialogF_ViewBinding implements Unbinder {
	private AlertDialogF target;

	private View okView;

	@UiThread
	public AlertDialogF_ViewBinding(final AlertDialogF target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the view is missing or of the wrong type, so the layout
		// must contain both text views.
		target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
		target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
		okView = view;
		// Debounced so that fast repeated taps call onOkClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onOkClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AlertDialogF target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields, so calling unbind again throws instead of clearing twice.
		this.target = null;

		target.titleShow = null;
		target.contentShow = null;

		// Removing the listener stops a late click from reaching the unbound dialog.
		okView.setOnClickListener(null);
		okView = null;
	}
}
