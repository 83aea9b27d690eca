/*
 * Fills MainDecorator's tab group, login button and red-point image fields from a source view and
 * makes login-button clicks call onLoginClick through a debouncing listener. unbind nulls those
 * fields, removes the listener and throws if called twice.
 */
package com.kw13.patient.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;

public class MainDecorator_ViewBinding implements Unbinder {
  private MainDecorator target;

  /**
   * Holds the login view apart from target.loginBtn so the listener can be removed after the
   * target reference is dropped.
   */
  private View loginBtnView;

  @UiThread
  public MainDecorator_ViewBinding(final MainDecorator target, View source) {
    this.target = target;

    View view;
    target.bottomTab = Utils.findRequiredViewAsType(source, R.id.bottom_tab, "field 'bottomTab'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    // Assigned without a cast because the field is declared as a plain View.
    target.loginBtn = view;
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    target.redPointShow = Utils.findRequiredViewAsType(source, R.id.red_point_show, "field 'redPointShow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomTab = null;
    target.loginBtn = null;
    target.redPointShow = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
