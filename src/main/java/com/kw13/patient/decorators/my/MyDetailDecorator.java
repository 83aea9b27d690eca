/*
 * Runs the profile screen: each row shows a field of the cached patient from PatientApp, and
 * refreshPatientInfo redraws the rows from that cache after inflation, after each save and when
 * certain child screens return RESULT_OK. Sex and birthday are edited in dialogs and sent through
 * saveProfile, which fills only the changed field; the avatar goes through the image selector and
 * an upload. Name, phone, address and password rows open other screens by route string, and
 * onActivityResult handles those that report back.
 */
package com.kw13.patient.decorators.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.DLog;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.network.KwUploadUtils;
import com.kw13.lib.utils.CalendarUtils;
import com.kw13.lib.utils.KwMultiImageSelector;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.dialog.DateDialogF;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.patient.PConstants;
import com.kw13.patient.PatientApp;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.PatientBean;
import com.kw13.patient.widget.CommonItemLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

public class MyDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    @BindView(R.id.avatar_item) CommonItemLayout avatarItem;
    @BindView(R.id.name_item) CommonItemLayout nameItem;
    @BindView(R.id.sex_item) CommonItemLayout sexItem;
    @BindView(R.id.birthday_item) CommonItemLayout birthdayItem;
    @BindView(R.id.bind_phone_item) CommonItemLayout bindPhoneItem;
    /**
     * Holds the picked avatar paths. It is replaced by the list returned in the image selector's result.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Created on the first sex-row click and reused afterwards; onDestroy dismisses it.
     */
    private Dialog sexDialog;
    private DateDialogF birthdayDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detail;
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        getDecorators().setTitle("资料管理");
        refreshPatientInfo();
    }

    /**
     * Without a cached patient nothing is changed, so the rows keep the values they already show.
     */
    private void refreshPatientInfo() {
        PatientBean bean = PatientApp.getPatient();
        if (bean != null) {
            ImageHelper.loadInto(avatarItem.getSubImageShow(), bean.avatar, R.drawable.ic_picture_default);
            nameItem.setValue(bean.name);
            sexItem.setValue(StringConverter.getSexZH(bean.sex));

            // An empty birthday leaves the row as it was; only a present but non-numeric value
            // gets the unset label.
            if (CheckUtils.isAvailable(bean.birthday)) {
                try {
                    // The birthday is kept as seconds since the epoch, so "946684800" becomes
                    // 946684800000 milliseconds before formatting as year-month-day.
                    long timestamp = Long.parseLong(bean.birthday) * 1000;
                    birthdayItem.setValue(DateUtils.getStringByFormat(timestamp, DateUtils.dateFormatYMD));
                } catch (NumberFormatException e) {
                    birthdayItem.setValue("未设置");
                }
            }
            bindPhoneItem.setValue(bean.phone);
        }
    }

    private void updateSex(String sex) {
        // Skips the request when the chosen sex equals the cached one, if there is one.
        if (CheckUtils.isAvailable(sex) && (PatientApp.getPatient() == null || !sex.equals(PatientApp.getPatient().sex))) {
            // Only the sex is filled; name and birthday are sent as empty strings.
            saveProfile("", sex, "");
        }
    }

    private void updateBirthday(String timeStamp) {
        // The comparison is string to string, so the new seconds value must match the cached
        // birthday text exactly for the request to be skipped.
        if (CheckUtils.isAvailable(timeStamp) && (PatientApp.getPatient() == null || !timeStamp.equals(PatientApp.getPatient().birthday))) {
            saveProfile("", "", timeStamp);
        }
    }

    /**
     * Shared by the sex and birthday edits; the three values are captured as finals for the
     * callback.
     */
    private void saveProfile(final String name, final String sex, final String birthday) {
        showLoading();
        PatientHttp.api().supplementData(name, sex, birthday)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<String>() {
                    @Override public void onSuccess(String result) {
                        onProfileSaved(result);
                    }

                    private void onProfileSaved(String result) {
                        hideLoading();
                        PatientBean patient = PatientApp.getPatient();
                        if (patient != null) {
                            // Each sent value is paired with the cached one as the second argument
                            // of SafeValueUtils.getString before being written back.
                            patient.name = SafeValueUtils.getString(name, patient.name);
                            patient.sex = SafeValueUtils.getString(sex, patient.sex);
                            patient.birthday = SafeValueUtils.getString(birthday, patient.birthday);
                        }
                        // Runs even without a cached patient, in which case refreshPatientInfo
                        // changes nothing.
                        refreshPatientInfo();
                    }

                    @Override public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    @OnClick(R.id.avatar_item) public void onAvatarItemClicked() {
        // The current selection list is passed in; the chosen path comes back in onActivityResult
        // under KwMultiImageSelector.REQUEST_CODE.
        KwMultiImageSelector.startSingle(getDecorated(), selectedImages);
    }

    @OnClick(R.id.name_item) public void onNameItemClicked() {
        String url = "edit_name";
        // The current name is appended as a path segment, so a patient named "Ann" opens
        // "edit_name/Ann"; without a name the bare route is used.
        if (PatientApp.getPatient() != null && CheckUtils.isAvailable(PatientApp.getPatient().name)) {
            url = "edit_name/" + PatientApp.getPatient().name;
        }
        // A RESULT_OK return triggers a redraw in the EditName case of onActivityResult.
        IntentUtils.gotoActivityForResult(getDecorated(), url, PConstants.RequestCode.EditName);
    }

    @OnClick(R.id.sex_item) public void onSexItemClicked() {
        if (sexDialog == null) {
            // The callback dismisses the dialog before updateSex, so it closes even when the
            // choice matches the cached sex and nothing is sent.
            sexDialog = DialogFactory.createSexMenuDialog(new DialogFactory.OnSexMenuItemClick() {
                @Override public void onSexClick(String sex) {
                    sexDialog.dismiss();
                    updateSex(sex);
                }
            });
        }
        if (!sexDialog.isShowing()) {
            sexDialog.show();
        }
    }

    @OnClick(R.id.birthday_item) public void onBirthdayItemClicked() {
        if (birthdayDialog == null) {
            birthdayDialog = new DateDialogF();
        }
        // With no cached patient the dialog opens as for an unset birthday.
        String dateStr = PatientApp.getPatient() != null ? PatientApp.getPatient().birthday : null;
        // The cached birthday string is turned into the day the dialog starts on.
        birthdayDialog.show(getDecorated().getSupportFragmentManager(), CalendarUtils.getCalendarDayOfDateStr(dateStr), new DateDialogF.OnDateChangeListener() {
            @Override
            public void onDateChanged(int year, int month, int dayOfMonth) {
                // DateDialogF's month is 1-based; CalendarDay.from takes the 0-based Calendar month.
                CalendarDay day = CalendarDay.from(year, month - 1, dayOfMonth);
                // getTime() is in milliseconds; dividing by 1000 gives the stored seconds format,
                // e.g. 946684800000 becomes "946684800".
                String timeStamp = String.valueOf(day.getDate().getTime() / 1000);
                updateBirthday(timeStamp);
            }
        });
    }

    @OnClick(R.id.bind_phone_item) public void onBindPhoneItemClicked() {
        // The phone screen sets RESULT_OK after a successful bind, which leads to the BindPhone
        // case below.
        IntentUtils.gotoActivityForResult(getDecorated(), "bind_phone", PConstants.RequestCode.BindPhone);
    }

    @OnClick(R.id.address_item) public void onAddressItemClicked() {
        IntentUtils.gotoActivityForResult(getDecorated(), "address/set_default", PConstants.RequestCode.SetDefaultAddress);
    }

    @OnClick(R.id.modify_psw_item) public void onModifyPswItemClicked() {
        // Opened without a request code, so it reports nothing back here.
        IntentUtils.gotoActivity(getDecorated(), "forget_password");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case KwMultiImageSelector.REQUEST_CODE:
                    selectedImages.clear();
                    selectedImages = data.getStringArrayListExtra(KwMultiImageSelector.EXTRA_RESULT);
                    // Only proceeds when CheckUtils.isAvailable accepts the returned list;
                    // otherwise nothing is uploaded.
                    if (CheckUtils.isAvailable(selectedImages)) {
                        DLog.e("dev", "imgPath: " + selectedImages.get(0));
                        showLoading("正在上传...");
                        // Uploads the selected paths under the "Avatar" tag; only the first
                        // returned URL is used below.
                        KwUploadUtils.uploadImagesAtSameTime(getDecorated(), netTransformer(), "Avatar",
                                selectedImages, new KwUploadUtils.OnUploadListener() {
                                    @Override public void onSuccess(String[] urls) {
                                        hideLoading();
                                        if (CheckUtils.isAvailable(urls)) {
                                            String url = urls[0];
                                            DLog.e("dev", "new avatar path: " + url);
                                            // The new image is shown and stored on the cached
                                            // patient right away; no profile save request is sent
                                            // here.
                                            ImageHelper.loadInto(avatarItem.getSubImageShow(), url, R.drawable.ic_picture_default);
                                            PatientBean patient = PatientApp.getPatient();
                                            if (patient != null) patient.avatar = url;
                                        }
                                    }

                                    @Override public void onFail() {
                                        hideLoading();
                                    }
                                });
                    }
                    break;
                // Name and phone edits redraw from the cached patient. The address route's request
                // falls to default and triggers nothing.
                case PConstants.RequestCode.EditName:
                case PConstants.RequestCode.BindPhone:
                    refreshPatientInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the sex dialog, if one was ever created, as the activity goes away.
        if (sexDialog != null) sexDialog.dismiss();
    }
}
