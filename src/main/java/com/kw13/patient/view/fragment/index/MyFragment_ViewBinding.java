/*
 * Connects MyFragment to its layout. Four views are looked up by id and stored in the fragment's
 * fields, and eight views get click listeners that call the matching fragment method. Each clicked
 * view is also kept in a field of its own, because unbind needs it to detach the listener after
 * the fragment's fields are cleared. Binding fails at once if any of these ids is missing, and the
 * binding can be released only once.
 */
package com.kw13.patient.view.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;
import com.kw13.patient.widget.CommonItemLayout;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the binding as already released.
   */
  private MyFragment target;

  /**
   * This and the seven fields below keep each clickable view so unbind can remove its listener
   * without going through the fragment.
   */
  private View aboutItemView;

  private View detailItemView;

  private View myAppointmentBtnView;

  private View myOrderBtnView;

  private View historyInquiryItemView;

  private View callServiceItemView;

  private View adviceItemView;

  private View logoutBtnView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description when the id is absent from source, naming the
    // field that could not be bound.
    target.avatarShow = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarShow'", ImageView.class);
    target.nameShow = Utils.findRequiredViewAsType(source, R.id.doctor_name_show, "field 'nameShow'", TextView.class);
    target.phoneShow = Utils.findRequiredViewAsType(source, R.id.phone_show, "field 'phoneShow'", TextView.class);
    // about_item is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.about_item, "field 'aboutItem' and method 'onAboutItemClicked'");
    target.aboutItem = Utils.castView(view, R.id.about_item, "field 'aboutItem'", CommonItemLayout.class);
    aboutItemView = view;
    // The debouncing listener ignores further clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutItemClicked();
      }
    });
    // The remaining seven views only need click handling, so they are kept as plain View without a
    // field cast.
    view = Utils.findRequiredView(source, R.id.detail_item, "method 'onDetailItemClicked'");
    detailItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_appointment_btn, "method 'onMyAppointmentBtnClicked'");
    myAppointmentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyAppointmentBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order_btn, "method 'onMyOrderBtnClicked'");
    myOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyOrderBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_inquiry_item, "method 'onHistoryInquiryItemClicked'");
    historyInquiryItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryInquiryItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_service_item, "method 'onCallServiceItemClicked'");
    callServiceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallServiceItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_item, "method 'onAdviceItemClicked'");
    adviceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdviceItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onLogoutBtnClicked'");
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    this.target = null;

    // Drops the fragment's view references so it no longer holds the destroyed layout.
    target.avatarShow = null;
    target.nameShow = null;
    target.phoneShow = null;
    target.aboutItem = null;

    // Removing each listener stops the anonymous classes, which capture target, from keeping the
    // fragment reachable through the views.
    aboutItemView.setOnClickListener(null);
    aboutItemView = null;
    detailItemView.setOnClickListener(null);
    detailItemView = null;
    myAppointmentBtnView.setOnClickListener(null);
    myAppointmentBtnView = null;
    myOrderBtnView.setOnClickListener(null);
    myOrderBtnView = null;
    historyInquiryItemView.setOnClickListener(null);
    historyInquiryItemView = null;
    callServiceItemView.setOnClickListener(null);
    callServiceItemView = null;
    adviceItemView.setOnClickListener(null);
    adviceItemView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
  }
}
