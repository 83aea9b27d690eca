/*
 * Saves a new display name: onSubmitMenuClick receives the text, shows a loading indicator and
 * calls supplementData with the name plus empty sex and birthday strings. On success the cached
 * patient's name is updated, RESULT_OK is set for the caller, and the activity finishes.
 */
package com.kw13.patient.decorators.my;

import android.app.Activity;
import android.view.View;

import com.zenlenix.network.SimpleNetAction;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.PatientApp;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.model.bean.PatientBean;

public class EditNameDecorator extends BaseDecorator implements Decorator.ISubmitMenuClick {

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
    }

    @Override
    public void onSubmitMenuClick(final String name) {
        showLoading();
        PatientHttp.api().supplementData(name, "", "")
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<String>() {
                    @Override public void onSuccess(String result) {
                        hideLoading();
                        PatientBean patient = PatientApp.getPatient();
                        // With no cached patient the indicator is hidden, but no result is set and
                        // the screen stays open.
                        if (patient != null) {
                            patient.name = name;
                            getDecorated().setResult(Activity.RESULT_OK);
                            getDecorated().finish();
                        }
                    }

                    @Override public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }
}
