/*
 * Shows the patient's avatar, name and phone plus a fixed version label, and routes each menu
 * click to a screen key or to logout. The same update method runs from three places: the
 * update_user_info bus event, each time the tab is shown, and after a child screen returns
 * RESULT_OK. The bus subscription lasts only from view creation to view destruction.
 */
package com.kw13.patient.view.fragment.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.base.ItemFragment;
import com.kw13.patient.PatientApp;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.PatientBean;
import com.kw13.patient.widget.CommonItemLayout;

import java.util.Locale;

public class MyFragment extends ItemFragment{

    @BindView(R.id.doctor_name_show)
    TextView nameShow;
    @BindView(R.id.phone_show)
    TextView phoneShow;
    @BindView(R.id.avatar)
    ImageView avatarShow;
    @BindView(R.id.about_item)
    CommonItemLayout aboutItem;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my;
    }

    @Override public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // Registers the annotated handler so posts tagged update_user_info reach onUpdateUserInfo
        // while the views exist.
        RxBus.get().register(this);
    }

    @Override public void onSafeDestroyView() {
        // Unregisters before the base teardown so no later bus event writes into released views.
        RxBus.get().unregister(this);
        super.onSafeDestroyView();
    }

    @Subscribe(tags = @Tag("update_user_info"))
    public void onUpdateUserInfo(PatientBean patient){
        // A null patient leaves the current values on screen untouched.
        if(patient != null){
            ImageHelper.loadInto(avatarShow, patient.avatar, R.drawable.ic_picture_default);
            ViewUtils.setText(nameShow, patient.name);
            ViewUtils.setText(phoneShow, patient.phone);
            if(aboutItem != null){
                // Formats to 1.0.3_2_103002; the fixed locale keeps the number's digits the same
                // whatever the device language.
                String version = String.format(Locale.CHINA, "%s_%d",
                        "1.0.3_2", 103002);
                aboutItem.setValue(version);
            }
        }
    }

    @Override
    protected void onShow() {
        // Re-reads the patient from PatientApp on every show, so edits saved elsewhere appear
        // without a bus event.
        onUpdateUserInfo(PatientApp.getPatient());
    }

    @OnClick(R.id.detail_item)
    public void onDetailItemClicked(){
        gotoActivity("my_detail");
    }

    @OnClick(R.id.my_appointment_btn)
    public void onMyAppointmentBtnClicked(){
        gotoActivity("my_appointment");
    }

    @OnClick(R.id.my_order_btn)
    public void onMyOrderBtnClicked(){
        gotoActivity("my_order");
    }

    @OnClick(R.id.history_inquiry_item)
    public void onHistoryInquiryItemClicked(){
        gotoActivity("history_inquiry");
    }

    @OnClick(R.id.call_service_item)
    public void onCallServiceItemClicked(){
        gotoActivity("call_service");
    }

    @OnClick(R.id.advice_item)
    public void onAdviceItemClicked(){
        gotoActivity("advice");
    }

    @OnClick(R.id.about_item)
    public void onAboutItemClicked(){
        gotoActivity("about");
    }

    @OnClick(R.id.logout_btn)
    public void onLogoutBtnClicked(){
        PatientApp.getInstance().logout();
    }

    @Override public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
        super.onSafeActivityResult(requestCode, resultCode, data);
        // Any request code qualifies; only the result code decides whether the patient data is
        // shown again.
        if (resultCode == Activity.RESULT_OK) {
            onUpdateUserInfo(PatientApp.getPatient());
        }
    }
}
