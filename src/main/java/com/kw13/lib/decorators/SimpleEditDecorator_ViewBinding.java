/*
 * Binds and releases SimpleEditDecorator's editInput field from an inflated view.
 */
package com.kw13.lib.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.lib.R;

public class SimpleEditDecorator_ViewBinding implements Unbinder {
  private SimpleEditDecorator target;

  @UiThread
  public SimpleEditDecorator_ViewBinding(SimpleEditDecorator target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up R.id.edit_input in source and casts it to the expected
    // widget type; the label names the field in its error.
    target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", ClearableAutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleEditDecorator target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInput = null;
  }
}
