/*
 * Butter Knife binding for LoginDecorator. The constructor lets the parent binding set the shared
 * fields, then looks up the WeChat views and wires the register and forget-password buttons to
 * onViewClicked through debouncing listeners. unbind undoes this in reverse order and finally lets
 * the parent clear its own fields.
 */
package com.kw13.patient.decorators.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;
import com.kw13.patient.decorators.PhoneSecurityCodePasswordDecorator_ViewBinding;

public class LoginDecorator_ViewBinding extends PhoneSecurityCodePasswordDecorator_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LoginDecorator target;

  private View forgetPswButtonView;

  private View registerButtonView;

  @UiThread
  public LoginDecorator_ViewBinding(final LoginDecorator target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.wxTipsContainer = Utils.findRequiredViewAsType(source, R.id.wx_tips_container, "field 'wxTipsContainer'", LinearLayout.class);
    target.wxLoginBtn = Utils.findRequiredViewAsType(source, R.id.wx_login_btn, "field 'wxLoginBtn'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.forget_psw_btn, "method 'onViewClicked'");
    forgetPswButtonView = view;
    // The debouncing listener suppresses further debounced clicks until a reset posted to the main
    // thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onViewClicked'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginDecorator target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxTipsContainer = null;
    target.wxLoginBtn = null;

    // Listeners are removed so the views no longer hold a reference to the target.
    forgetPswButtonView.setOnClickListener(null);
    forgetPswButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;

    super.unbind();
  }
}
