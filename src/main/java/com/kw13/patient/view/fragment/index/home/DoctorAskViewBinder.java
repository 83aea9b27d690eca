/*
 * Renders DoctorAsk items in the home MultiType list. onCreateViewHolder inflates
 * item_home_doctor_ask, and the ViewHolder binds its views through ButterKnife. onBindViewHolder
 * then copies the answer, praise count and doctor details into those views. Holders are recycled
 * across items, so every bind writes each view, using blank values when the item has no doctor.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.base.ImageHelper;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.DoctorBean;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class DoctorAskViewBinder extends ItemViewBinder<DoctorAsk, DoctorAskViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_doctor_ask, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DoctorAsk item) {

        ViewUtils.setText(holder.answerContent, item.answerContent);
        // The praise count is shown as its decimal text; for example, 12 shows as "12".
        ViewUtils.setText(holder.praiseCountShow, String.valueOf(item.praiseCount));
        DoctorBean doctor = item.doctor;
        if (doctor != null) {
            ImageHelper.loadInto(holder.doctorAvatarShow, doctor.avatar);
            ViewUtils.setText(holder.doctorNameShow, doctor.name);
            ViewUtils.setText(holder.doctorTitleShow, doctor.title);
            ViewUtils.setText(holder.doctorHospital, doctor.hospital);
            // The tag uses GONE rather than INVISIBLE, so it takes no space when the doctor is not
            // recommended.
            holder.recommendTag.setVisibility(doctor.isRecommened ? View.VISIBLE : View.GONE);
        } else {
            // With no doctor, each doctor view is reset explicitly. This keeps a recycled row from
            // showing the previous item's avatar, name, title, hospital or tag.
            ImageHelper.loadInto(holder.doctorAvatarShow, "");
            ViewUtils.setText(holder.doctorNameShow, "");
            ViewUtils.setText(holder.doctorTitleShow, "");
            ViewUtils.setText(holder.doctorHospital, "");
            holder.recommendTag.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer_content)
        TextView answerContent;

        @BindView(R.id.avatar_show)
        CircleImageView doctorAvatarShow;

        @BindView(R.id.doctor_name_show)
        TextView doctorNameShow;

        @BindView(R.id.doctor_title_show)
        TextView doctorTitleShow;

        @BindView(R.id.recommend_tag)
        ImageView recommendTag;

        @BindView(R.id.doctor_hospital_show)
        TextView doctorHospital;

        @BindView(R.id.praise_count_show)
        TextView praiseCountShow;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. They stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
