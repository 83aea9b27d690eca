/*
 * Connects ContactCustomerServiceDecorator to its view tree. The constructor finds the number text
 * view and the contact button in the source view, stores the text view in the target's field, and
 * routes button clicks through a debouncing listener to the target's onClick. unbind reverses this
 * by clearing the target, the field and the button listener.
 */
package com.kw13.lib.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ContactCustomerServiceDecorator_ViewBinding implements Unbinder {
  private ContactCustomerServiceDecorator target;

  private View contactView;

  @UiThread
  public ContactCustomerServiceDecorator_ViewBinding(final ContactCustomerServiceDecorator target, View source) {
    this.target = target;

    View view;
    target.numberShow = Utils.findRequiredViewAsType(source, R.id.number_show, "field 'numberShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contact, "method 'onClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCustomerServiceDecorator target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberShow = null;

    contactView.setOnClickListener(null);
    contactView = null;
  }
}
