/*
 * Renders DoctorRecommended items in the home MultiType list. Rows come from
 * item_home_doctor_recommended, with views bound by ButterKnife. Binding fills in the doctor
 * details and tags, picks a badge drawable from the service type, and formats the paid and review
 * counts into an HTML string for the stats line.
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

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class DoctorRecommendedViewBinder extends ItemViewBinder<DoctorRecommended, DoctorRecommendedViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_home_doctor_recommended, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Format string with two %d slots, the paid count first and then the review count. Each number
     * is wrapped in big and font tags so that setHtmlText can style it.
     */
    static final String statsFormat = "<big><font color=\"#84c865\">%d</font></big> 人付款 • <big><font color=\"#84c865\">%d</font></big> 人评价";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DoctorRecommended item) {
        final DoctorBean doctor = item.doctor;
        // Doctor views are written only when a DoctorBean is present. The tags, badge and stats
        // below are written either way.
        if (doctor != null) {
            ImageHelper.loadInto(holder.doctorAvatarShow, doctor.avatar);
            ViewUtils.setText(holder.doctorNameShow, doctor.name);
            ViewUtils.setText(holder.doctorTitleShow, doctor.title);
            ViewUtils.setText(holder.doctorHospitalShow, doctor.hospital);
        }
        ViewUtils.setText(holder.doctorTag1, item.tag1);
        ViewUtils.setText(holder.doctorTag2, item.tag2);
        ViewUtils.setText(holder.doctorTag3, item.tag3);

        int serviceRes;
        // Maps each service type to its badge drawable. QUICK_REPLY shares the default branch, so
        // any constant without its own case also gets the quick-reply badge.
        switch (item.serviceType) {
            case APPOINTMENT:
                serviceRes = R.drawable.ic_home_quickly_ask_subscribe;
                break;
            case FREE_CONSULT:
                serviceRes = R.drawable.ic_home_quickly_ask_free_advice;
                break;
            case QUICK_REPLY:
            default:
                serviceRes = R.drawable.ic_home_recommend_quick_reply;
                break;
        }
        holder.doctorServiceTag.setImageResource(serviceRes);
        // Locale.CHINA fixes the number formatting. For example, paidCount 5 and reviewCount 12
        // fill the two slots in that order, giving the markup with 5 and then 12 inside the font
        // tags.
        ViewUtils.setHtmlText(holder.otherShow, String.format(Locale.CHINA, statsFormat, item.paidCount, item.reviewCount));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_show)
        CircleImageView doctorAvatarShow;

        @BindView(R.id.doctor_name_show)
        TextView doctorNameShow;

        @BindView(R.id.doctor_title_show)
        TextView doctorTitleShow;

        @BindView(R.id.doctor_hospital_show)
        TextView doctorHospitalShow;

        @BindView(R.id.doctor_tag1)
        TextView doctorTag1;

        @BindView(R.id.doctor_tag2)
        TextView doctorTag2;

        @BindView(R.id.doctor_tag3)
        TextView doctorTag3;

        @BindView(R.id.other_show)
        TextView otherShow;

        @BindView(R.id.doctor_service_tag)
        ImageView doctorServiceTag;

        ViewHolder(View itemView) {
            super(itemView);
            // Populates the @BindView fields from itemView, so they are ready before the first
            // onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

}
