/*
 * Connects an InquiryVideosDecorator's fields to views found under a source view and routes clicks
 * on the internet-test button to its testVideoOnclick method; unbind later clears those fields and
 * the listener. The constructor must run first, because unbind relies on the target and button
 * view it stores, and a second unbind call throws IllegalStateException.
 */
package com.kw13.patient.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;

public class InquiryVideosDecorator_ViewBinding implements Unbinder {
  private InquiryVideosDecorator target;

  /**
   * Kept apart from target.testInternetBtn so unbind can still detach the click listener after the
   * target's fields are nulled.
   */
  private View testInternetBtnView;

  @UiThread
  public InquiryVideosDecorator_ViewBinding(final InquiryVideosDecorator target, View source) {
    this.target = target;

    View view;
    // Fetched once as a plain View because the same object is both cast into the TextView field
    // and given the click listener; the quoted text names the field and method in the lookup's
    // failure message.
    view = Utils.findRequiredView(source, R.id.test_internet_btn, "field 'testInternetBtn' and method 'testVideoOnclick'");
    target.testInternetBtn = Utils.castView(view, R.id.test_internet_btn, "field 'testInternetBtn'", TextView.class);
    testInternetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testVideoOnclick();
      }
    });
    target.logoShow = Utils.findRequiredViewAsType(source, R.id.logo_show, "field 'logoShow'", ImageView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshView'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InquiryVideosDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testInternetBtn = null;
    target.logoShow = null;
    target.refreshView = null;
    target.recyclerView = null;

    testInternetBtnView.setOnClickListener(null);
    testInternetBtnView = null;
  }
}
