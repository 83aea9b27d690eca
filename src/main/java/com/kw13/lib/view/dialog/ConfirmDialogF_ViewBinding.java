/*
 * Connects a ConfirmDialogF to its inflated layout: the constructor finds the title and content
 * text views and the cancel and OK buttons, stores them in the dialog's fields, and routes button
 * clicks to onCancelClick and onOkClick. unbind reverses this and may run only once per binding,
 * leaving the dialog's view fields null.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ConfirmDialogF_ViewBinding implements Unbinder {
  private ConfirmDialogF target;

  private View cancelView;
  private View okView;

  @UiThread
  public ConfirmDialogF_ViewBinding(final ConfirmDialogF target, View source) {
    this.target = target;

    target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
    target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
    // A missing id fails here with an exception whose message names the field and method from the
    // description string, instead of failing later with a null pointer.
    View view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelShow' and method 'onCancelClick'");
    target.cancelShow = Utils.castView(view, R.id.cancel_btn, "field 'cancelShow'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okShow' and method 'onOkClick'");
    target.okShow = Utils.castView(view, R.id.ok_btn, "field 'okShow'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // nulled below.
    ConfirmDialogF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleShow = null;
    target.contentShow = null;
    target.cancelShow = null;
    target.okShow = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
