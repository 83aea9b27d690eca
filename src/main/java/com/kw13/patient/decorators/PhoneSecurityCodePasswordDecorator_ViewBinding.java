/*
 * Binds every view field of a PhoneSecurityCodePasswordDecorator, typed by each field's declared
 * type, and makes confirm-button clicks call onConfirmClick through a debouncing listener. Because
 * the target parameter has the abstract type, the constructor accepts any subclass instance, and
 * clicks dispatch to that subclass's methods. unbind clears all nine fields and the listener; a
 * second call throws IllegalStateException because the stored target is already null.
 */
package com.kw13.patient.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.patient.R;

public class PhoneSecurityCodePasswordDecorator_ViewBinding implements Unbinder {
  private PhoneSecurityCodePasswordDecorator target;

  private View confirmBtnView;

  @UiThread
  public PhoneSecurityCodePasswordDecorator_ViewBinding(final PhoneSecurityCodePasswordDecorator target,
      View source) {
    this.target = target;

    View view;
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", ClearableAutoCompleteTextView.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_code_btn, "field 'getCodeBtn'", Button.class);
    target.securityCodeInput = Utils.findRequiredViewAsType(source, R.id.security_code_input, "field 'securityCodeInput'", ClearableAutoCompleteTextView.class);
    // The two layout containers are fetched as plain Views with no cast, matching their View field
    // type.
    target.securityCodeLayout = Utils.findRequiredView(source, R.id.security_code_layout, "field 'securityCodeLayout'");
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'passwordInput'", ClearableAutoCompleteTextView.class);
    target.passwordToggle = Utils.findRequiredViewAsType(source, R.id.password_toggle, "field 'passwordToggle'", CheckBox.class);
    target.forgetPswBtn = Utils.findRequiredViewAsType(source, R.id.forget_psw_btn, "field 'forgetPswBtn'", TextView.class);
    target.passwordLayout = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordLayout'");
    // Found as a plain View first, so the same object can be cast into the Button field and kept
    // for removing the listener later.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a rapid double
    // tap does not call onConfirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneSecurityCodePasswordDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.getCodeBtn = null;
    target.securityCodeInput = null;
    target.securityCodeLayout = null;
    target.passwordInput = null;
    target.passwordToggle = null;
    target.forgetPswBtn = null;
    target.passwordLayout = null;
    target.confirmBtn = null;

    // The listener is removed through the kept view reference, since target.confirmBtn was already
    // nulled above.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
