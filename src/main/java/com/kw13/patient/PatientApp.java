/*
 * Application class for the patient app: on start it runs the base setup, syncs the debug flag,
 * starts crash reporting and statistics, and then builds the HTTP client through PatientHttp.init.
 * Before the base initApp runs, crash reports are tagged with the stored user's id. Caught
 * exceptions are reported before the base handler runs. Refreshing the user goes through
 * PatientHttp, and login requests are routed to wxlogin.
 */
package com.kw13.patient;

import android.app.Activity;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.AppUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.IUser;
import com.kw13.patient.model.bean.PatientBean;
import com.kw13.proxylib.BuglyProxyImpl;
import com.kw13.proxylib.StatisticProxyImpl;

import rx.functions.Action0;
import rx.functions.Action1;

public class PatientApp extends KwApp {

    public static PatientApp getInstance() {
        return (PatientApp) BaseApp.getInstance();
    }

    public static PatientBean getPatient() {
        // Casts the stored user to PatientBean: a stored user of another IUser type throws
        // ClassCastException, and when no user is stored the result is null.
        return (PatientBean) AccountManager.getInstance().getAccountInfo().getUser();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.syncIsDebug(this);
        BuglyProxyImpl.initCrashReport(getApplicationContext());
        StatisticProxyImpl.init(getApplicationContext());

        PatientHttp.init();
    }

    @Override
    public void initApp() {
        IUser iUser = AccountManager.getInstance().getAccountInfo().getUser();
        if (iUser != null) {
            BuglyProxyImpl.setUserId(iUser.getId());
        }

        super.initApp();
    }

    @Override
    public void handlerException(Thread thread, Throwable ex) {

        BuglyProxyImpl.postCatchedException(thread, ex);

        super.handlerException(thread, ex);
    }


    @Override
    public String userPushPrefix() {
        return "MiPush_patient_";
    }

    @Override
    public void updateUserInfo(Action0 success, Action1<Throwable> failure) {
        AccountManager.getInstance().getAccountImpl().updateUser(PatientHttp.api().getPatientInfo(), success, failure);
    }

    @Override
    public void toLogin(Activity activity) {
        IntentUtils.gotoActivity(activity, "wxlogin");
    }
}
