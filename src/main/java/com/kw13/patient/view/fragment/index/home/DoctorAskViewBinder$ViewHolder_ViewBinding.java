/*
 * Wires a DoctorAskViewBinder.ViewHolder to its layout for ButterKnife. The constructor looks up
 * each required view by id in the source view and stores it, typed, in the matching holder field.
 * unbind later clears those same fields. The two calls pair one to one, and a second unbind
 * throws.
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

public class DoctorAskViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DoctorAskViewBinder.ViewHolder holder;

  @UiThread
  public DoctorAskViewBinder$ViewHolder_ViewBinding(DoctorAskViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType fails when the id is absent or the view is of a different type. The
    // quoted field name is used in that failure message.
    holder.answerContent = Utils.findRequiredViewAsType(source, R.id.answer_content, "field 'answerContent'", TextView.class);
    holder.doctorAvatarShow = Utils.findRequiredViewAsType(source, R.id.avatar_show, "field 'doctorAvatarShow'", CircleImageView.class);
    holder.doctorNameShow = Utils.findRequiredViewAsType(source, R.id.doctor_name_show, "field 'doctorNameShow'", TextView.class);
    holder.doctorTitleShow = Utils.findRequiredViewAsType(source, R.id.doctor_title_show, "field 'doctorTitleShow'", TextView.class);
    holder.recommendTag = Utils.findRequiredViewAsType(source, R.id.recommend_tag, "field 'recommendTag'", ImageView.class);
    holder.doctorHospital = Utils.findRequiredViewAsType(source, R.id.doctor_hospital_show, "field 'doctorHospital'", TextView.class);
    holder.praiseCountShow = Utils.findRequiredViewAsType(source, R.id.praise_count_show, "field 'praiseCountShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorAskViewBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first, so any later unbind hits the null check above instead of
    // nulling the fields twice.
    this.holder = null;

    holder.answerContent = null;
    holder.doctorAvatarShow = null;
    holder.doctorNameShow = null;
    holder.doctorTitleShow = null;
    holder.recommendTag = null;
    holder.doctorHospital = null;
    holder.praiseCountShow = null;
  }
}
