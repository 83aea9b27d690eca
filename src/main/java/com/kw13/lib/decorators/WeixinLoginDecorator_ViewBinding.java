/*
 * Butter Knife binding for WeixinLoginDecorator. The constructor looks up the tips container and
 * login button in the source view, stores them on the target and routes button clicks to
 * loginByWX. unbind clears both fields and the listener.
 */
package com.kw13.lib.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;

/**
 * Binds the WeChat tips and login button, and the button's click to loginByWX. unbind must clear
 * both.
 */
public class WeixinLoginDecorator_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target marks the bindings as already cleared.
   */
  private WeixinLoginDecorator target;

  /**
   * The button is kept here as well, so unbind can remove its listener after the target's field
   * has been cleared.
   */
  private View wxLoginBtnView;

  @UiThread
  public WeixinLoginDecorator_ViewBinding(final WeixinLoginDecorator target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the source. The message names the field
    // that needed it.
    target.wxTipsContainer = Utils.findRequiredView(source, R.id.wx_tips_container, "field 'wxTipsContainer'");
    view = Utils.findRequiredView(source, R.id.wx_login_btn, "field 'wxLoginBtn' and method 'loginByWX'");
    target.wxLoginBtn = view;
    wxLoginBtnView = view;
    // The debouncing listener ignores clicks that arrive right after one another, so a double tap
    // starts loginByWX only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByWX(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinLoginDecorator target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxTipsContainer = null;
    target.wxLoginBtn = null;

    wxLoginBtnView.setOnClickListener(null);
    wxLoginBtnView = null;
  }
}
