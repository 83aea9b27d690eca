/*
 * Binds a MyDetailDecorator to views in an inflated layout. The constructor looks up seven views
 * by id, stores five of them as CommonItemLayout fields on the target, and gives every one a
 * debounced click listener that calls the matching handler on the target. unbind reverses this by
 * clearing the target's fields, removing each listener and dropping the kept view references. The
 * constructor must run on the UI thread after the layout exists, and unbind may be called only
 * once for each binding.
 */
package com.kw13.patient.decorators.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;
import com.kw13.patient.widget.CommonItemLayout;

public class MyDetailDecorator_ViewBinding implements Unbinder {
  /**
   * The target is kept so unbind can clear its fields. Setting it to null in unbind marks the
   * binding as cleared.
   */
  private MyDetailDecorator target;

  /**
   * Each View field keeps a clickable view so unbind can remove its listener later. This includes
   * the address and modify-password views, which the target has no field for.
   */
  private View avatarItemView;

  private View nameItemView;

  private View sexItemView;

  private View birthdayItemView;

  private View bindPhoneItemView;

  private View addressItemView;

  private View modifyPswItemView;

  @UiThread
  public MyDetailDecorator_ViewBinding(final MyDetailDecorator target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this description if source has no view with
    // the id.
    view = Utils.findRequiredView(source, R.id.avatar_item, "field 'avatarItem' and method 'onAvatarItemClicked'");
    // castView checks that the view is a CommonItemLayout and fails, naming the field, if it is
    // not.
    target.avatarItem = Utils.castView(view, R.id.avatar_item, "field 'avatarItem'", CommonItemLayout.class);
    avatarItemView = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a double
    // tap runs onAvatarItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_item, "field 'nameItem' and method 'onNameItemClicked'");
    target.nameItem = Utils.castView(view, R.id.name_item, "field 'nameItem'", CommonItemLayout.class);
    nameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_item, "field 'sexItem' and method 'onSexItemClicked'");
    target.sexItem = Utils.castView(view, R.id.sex_item, "field 'sexItem'", CommonItemLayout.class);
    sexItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_item, "field 'birthdayItem' and method 'onBirthdayItemClicked'");
    target.birthdayItem = Utils.castView(view, R.id.birthday_item, "field 'birthdayItem'", CommonItemLayout.class);
    birthdayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_item, "field 'bindPhoneItem' and method 'onBindPhoneItemClicked'");
    target.bindPhoneItem = Utils.castView(view, R.id.bind_phone_item, "field 'bindPhoneItem'", CommonItemLayout.class);
    bindPhoneItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhoneItemClicked();
      }
    });
    // The address and modify-password items are only wired to click handlers, so no cast or target
    // field is set for them.
    view = Utils.findRequiredView(source, R.id.address_item, "method 'onAddressItemClicked'");
    addressItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_psw_item, "method 'onModifyPswItemClicked'");
    modifyPswItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPswItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is checked and then the field is nulled, so a second call finds null and
    // throws instead of clearing twice.
    MyDetailDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five fields set in the constructor are cleared, so the decorator no longer holds
    // these views.
    target.avatarItem = null;
    target.nameItem = null;
    target.sexItem = null;
    target.birthdayItem = null;
    target.bindPhoneItem = null;

    // Removing listeners drops the anonymous listeners, each of which holds the target.
    avatarItemView.setOnClickListener(null);
    avatarItemView = null;
    nameItemView.setOnClickListener(null);
    nameItemView = null;
    sexItemView.setOnClickListener(null);
    sexItemView = null;
    birthdayItemView.setOnClickListener(null);
    birthdayItemView = null;
    bindPhoneItemView.setOnClickListener(null);
    bindPhoneItemView = null;
    addressItemView.setOnClickListener(null);
    addressItemView = null;
    modifyPswItemView.setOnClickListener(null);
    modifyPswItemView = null;
  }
}
