/*
 * Binds the nine views of a DoctorRecommendedViewBinder.ViewHolder by id for ButterKnife, and
 * releases them again. The constructor fills every holder field from the source view. unbind drops
 * its own holder reference and nulls the same fields. After unbind the holder's views are null, so
 * the holder must not be bound to an item again.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.patient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorRecommendedViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DoctorRecommendedViewBinder.ViewHolder holder;

  @UiThread
  public DoctorRecommendedViewBinder$ViewHolder_ViewBinding(DoctorRecommendedViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.doctorAvatarShow = Utils.findRequiredViewAsType(source, R.id.avatar_show, "field 'doctorAvatarShow'", CircleImageView.class);
    holder.doctorNameShow = Utils.findRequiredViewAsType(source, R.id.doctor_name_show, "field 'doctorNameShow'", TextView.class);
    holder.doctorTitleShow = Utils.findRequiredViewAsType(source, R.id.doctor_title_show, "field 'doctorTitleShow'", TextView.class);
    holder.doctorHospitalShow = Utils.findRequiredViewAsType(source, R.id.doctor_hospital_show, "field 'doctorHospitalShow'", TextView.class);
    holder.doctorTag1 = Utils.findRequiredViewAsType(source, R.id.doctor_tag1, "field 'doctorTag1'", TextView.class);
    holder.doctorTag2 = Utils.findRequiredViewAsType(source, R.id.doctor_tag2, "field 'doctorTag2'", TextView.class);
    holder.doctorTag3 = Utils.findRequiredViewAsType(source, R.id.doctor_tag3, "field 'doctorTag3'", TextView.class);
    holder.otherShow = Utils.findRequiredViewAsType(source, R.id.other_show, "field 'otherShow'", TextView.class);
    // The service badge must be an ImageView, not a TextView. A layout that uses another view type
    // for this id fails here.
    holder.doctorServiceTag = Utils.findRequiredViewAsType(source, R.id.doctor_service_tag, "field 'doctorServiceTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorRecommendedViewBinder.ViewHolder holder = this.holder;
    // A second unbind throws IllegalStateException rather than silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are nulled, so this binding no longer keeps the
    // holder, and with it the views, reachable.
    this.holder = null;

    holder.doctorAvatarShow = null;
    holder.doctorNameShow = null;
    holder.doctorTitleShow = null;
    holder.doctorHospitalShow = null;
    holder.doctorTag1 = null;
    holder.doctorTag2 = null;
    holder.doctorTag3 = null;
    holder.otherShow = null;
    holder.doctorServiceTag = null;
  }
}
