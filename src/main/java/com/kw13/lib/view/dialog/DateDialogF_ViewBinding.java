/*
 * Binds a DateDialogF to its layout: the constructor assigns the year, month and day wheels to the
 * dialog's fields and sends confirm button clicks to onConfirmClick. unbind may run only once; it
 * nulls those fields and removes the click listener.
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

public class DateDialogF_ViewBinding implements Unbinder {
  private DateDialogF target;

  private View confirmView;

  @UiThread
  public DateDialogF_ViewBinding(final DateDialogF target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a WheelView, and the message
    // names the field.
    target.yearWheel = Utils.findRequiredViewAsType(source, R.id.year_wheel, "field 'yearWheel'", WheelView.class);
    target.monthWheel = Utils.findRequiredViewAsType(source, R.id.month_wheel, "field 'monthWheel'", WheelView.class);
    target.dayWheel = Utils.findRequiredViewAsType(source, R.id.day_wheel, "field 'dayWheel'", WheelView.class);
    View view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateDialogF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the field is cleared first, any later unbind call fails at the null check above.
    this.target = null;

    target.yearWheel = null;
    target.monthWheel = null;
    target.dayWheel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
