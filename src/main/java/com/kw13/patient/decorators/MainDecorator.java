/*
 * Drives the main screen. It supplies its layout and the id of the bottom tab group, hides back
 * navigation, and shows a login button only while no account is logged in. Registration with the
 * RxBus event bus happens once the view exists and is undone in onDestroy, so subscriber methods
 * receive posts only in between. Back presses go to PhoneUtils.doHomeHandle with the decorated
 * host instead of default back handling. Login-button visibility is rechecked on each resume, so a
 * login state change made while the screen was paused shows up when it returns.
 */
package com.kw13.patient.decorators;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.PhoneUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.PatientBean;

public class MainDecorator extends BaseDecorator implements Decorator.ITabsInstigator, Decorator.InstigateGetLayoutId {

    @BindView(R.id.bottom_tab)
    RadioGroup bottomTab;
    @BindView(R.id.login_btn)
    View loginBtn;
    @BindView(R.id.red_point_show)
    ImageView redPointShow;

    /**
     * Set when the view is created and cleared in onDestroy, so it is non-null only between those
     * two calls.
     */
    private static MainDecorator instance;

    @Override
    public int getTabGroupId() {
        return R.id.bottom_tab;
    }

    @Override
    public void onBackPressed() {
        PhoneUtils.doHomeHandle(getDecorated());
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so the static reference is already in place while
        // the base class sets up the view.
        instance = this;
        super.onViewCreated(view, savedInstanceState);

        getDecorators().hideNavBack();
        RxBus.get().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Subscribe(
            tags = {
                    @Tag("")
            }
    )
    public void updateUI(PatientBean patient) {
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(MainDecorator.this);
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLoginBtnVisibility();
    }

    @Subscribe(
            tags = {
                    @Tag("processPollingTask")
            }
    )
    public void onPollingProcess(String response) {
    }

    /**
     * Logged out shows the button; logged in uses GONE rather than INVISIBLE, so the button also
     * gives up its layout space.
     */
    private void updateLoginBtnVisibility() {
        if (!AccountManager.getInstance().isLogin()) {
            loginBtn.setVisibility(View.VISIBLE);
        } else {
            loginBtn.setVisibility(View.GONE);
        }
    }

    private void hideRedPoint() {
        // The null check skips the change when the view field is not bound, for example after
        // unbind has cleared it.
        if (redPointShow != null) {
            redPointShow.setVisibility(View.GONE);
        }
    }

    private void showRedPoint() {
        if (redPointShow != null) {
            redPointShow.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.login_btn)
    public void onLoginClick() {
        IntentUtils.gotoActivity(getDecorated(), "login");
    }
}
