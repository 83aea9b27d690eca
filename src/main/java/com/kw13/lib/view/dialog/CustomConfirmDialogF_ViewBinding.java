/*
 * Wires the OK and cancel buttons of a CustomConfirmDialogF to its onOkClick and onCancelClick
 * methods. It stores no views in the dialog, so unbind only clears the two click listeners and the
 * target.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class CustomConfirmDialogF_ViewBinding implements Unbinder {
  private CustomConfirmDialogF target;

  private View okView;
  private View cancelView;

  @UiThread
  public CustomConfirmDialogF_ViewBinding(final CustomConfirmDialogF target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
    okView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling the current one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
