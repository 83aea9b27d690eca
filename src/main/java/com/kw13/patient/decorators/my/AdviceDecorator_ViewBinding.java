/*
 * Binds AdviceDecorator's views: the constructor looks up the required input and submit button in
 * the source view, stores them in the decorator's fields and attaches a debouncing click listener
 * that calls onViewClicked. unbind reverses all of it and works once per binding.
 */
package com.kw13.patient.decorators.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;

public class AdviceDecorator_ViewBinding implements Unbinder {
  private AdviceDecorator target;

  private View sourceView;

  @UiThread
  public AdviceDecorator_ViewBinding(final AdviceDecorator target, View source) {
    this.target = target;

    View view;
    target.adviceInput = Utils.findRequiredViewAsType(source, R.id.advice_input, "field 'adviceInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitButton' and method 'onViewClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_btn, "field 'submitButton'", Button.class);
    // Kept so unbind can remove the click listener from the same view.
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceDecorator target = this.target;
    // target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adviceInput = null;
    target.submitButton = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
