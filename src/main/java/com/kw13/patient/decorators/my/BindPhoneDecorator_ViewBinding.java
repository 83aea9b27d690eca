/*
 * Binds BindPhoneDecorator's five views by id, requiring each to exist with the declared type, and
 * routes debounced clicks on the submit button to onSubmitBtnClicked. unbind clears every bound
 * field and the click listener, and throws if called after the first time.
 */
package com.kw13.patient.decorators.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.patient.R;

public class BindPhoneDecorator_ViewBinding implements Unbinder {
  private BindPhoneDecorator target;

  private View sourceView;

  @UiThread
  public BindPhoneDecorator_ViewBinding(final BindPhoneDecorator target, View source) {
    this.target = target;

    View view;
    target.phoneShow = Utils.findRequiredViewAsType(source, R.id.phone_show, "field 'phoneShow'", TextView.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", ClearableAutoCompleteTextView.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", ClearableAutoCompleteTextView.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_code_btn, "field 'getCodeBtn'", Button.class);
    // Fetched as a plain View first because this view serves both a field and the click method;
    // the typed cast follows.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onSubmitBtnClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    // Remembered so unbind can detach the listener from this same view.
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.phoneShow = null;
    target.phoneInput = null;
    target.codeInput = null;
    target.getCodeBtn = null;
    target.submitBtn = null;

    // The anonymous listener holds the decorator captured in the constructor, so removing it drops
    // that reference.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
