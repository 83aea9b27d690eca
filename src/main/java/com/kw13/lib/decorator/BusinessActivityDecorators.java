/*
 * Holds the decorators of one screen in route order and forwards calls to them. Lifecycle and
 * blueprint hooks go to every decorator. Interface calls go only to decorators that pass an
 * instanceof check for the matching Decorator interface. Value getters ask the first implementer
 * and otherwise call the activity's blueprint method. DecoratedActivity owns one instance, and its
 * Builder fills it through add.
 */
package com.kw13.lib.decorator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.telteria.APIParams;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 一个界面的全部装饰器。生命周期与画布方法分发给每个装饰器；接口方法只分发给实现了对应
 * Decorator 接口的装饰器（按 instanceof，不按方法名）；取值方法取第一个实现者的值，没有时用画布的默认值.
 */
public class BusinessActivityDecorators {

    /**
     * The owning activity. It is handed to each decorator on bind and supplies the blueprint
     * defaults when no decorator answers.
     */
    private final DecoratedActivity activity;
    /**
     * Kept in route order; every loop below dispatches in this order.
     */
    private final List<Decorator> decorators = new ArrayList<>();

    BusinessActivityDecorators(DecoratedActivity activity) {
        this.activity = activity;
    }

    void add(Decorator decorator) {
        // Binding happens before the decorator joins the list, so it already has its activity and
        // this collection when its first hook runs.
        decorator.bind(activity, this);
        decorators.add(decorator);
    }

    /**
     * Returns the first decorator in route order that is an instance of the type, or null when
     * none is. Callers replace null with a default.
     */
    private <T> T first(Class<T> type) {
        for (Decorator decorator : decorators) {
            if (type.isInstance(decorator)) {
                return type.cast(decorator);
            }
        }
        return null;
    }

    /**
     * Collects every matching decorator in route order. The list is empty when none match, so the
     * loops below then do nothing.
     */
    private <T> List<T> all(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Decorator decorator : decorators) {
            if (type.isInstance(decorator)) {
                result.add(type.cast(decorator));
            }
        }
        return result;
    }

    // ---- lifecycle and blueprint hooks: every decorator, in route order ----

    public void onPreCreate() {
        // CoreActivity calls this before super.onCreate and setContentView, so decorators have no
        // view yet at this point.
        for (Decorator d : decorators) {
            d.onPreCreate();
        }
    }

    public void onCreate(Bundle state) {
        for (Decorator d : decorators) {
            d.onCreate(state);
        }
    }

    public void onDestroy() {
        for (Decorator d : decorators) {
            d.onDestroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Decorator d : decorators) {
            d.onConfigurationChanged(newConfig);
        }
    }

    public void onStart() {
        for (Decorator d : decorators) {
            d.onStart();
        }
    }

    public void onStop() {
        for (Decorator d : decorators) {
            d.onStop();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Decorator d : decorators) {
            d.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (Decorator d : decorators) {
            d.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Decorator d : decorators) {
            d.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (Decorator d : decorators) {
            d.onBackPressed();
        }
    }

    public void onPause() {
        for (Decorator d : decorators) {
            d.onPause();
        }
    }

    public void onResume() {
        for (Decorator d : decorators) {
            d.onResume();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (Decorator d : decorators) {
            d.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onViewInflated(View view) {
        // Called right after setContentView. onViewCreated follows for every decorator once all
        // have seen the inflated view.
        for (Decorator d : decorators) {
            d.onViewInflated(view);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (Decorator d : decorators) {
            d.onViewCreated(view, savedInstanceState);
        }
    }

    public void setTitle(String title) {
        // setTitle and hideNavBack are Decorator methods, so they reach every decorator, not only
        // the implementers of one interface.
        for (Decorator d : decorators) {
            d.setTitle(title);
        }
    }

    public void hideNavBack() {
        for (Decorator d : decorators) {
            d.hideNavBack();
        }
    }

    public void setupRecyclerView(RecyclerView view, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        for (Decorator d : decorators) {
            d.setupRecyclerView(view, wrapAdapter, adapter);
        }
    }

    // ---- values: the first instigator, else the blueprint's default ----

    public View getLayoutView() {
        Decorator.InstigateGetLayoutView i = first(Decorator.InstigateGetLayoutView.class);
        // Only the first InstigateGetLayoutView is asked; any later ones in the route are ignored
        // for this value. The same rule applies to every getter below.
        return i != null ? i.getLayoutView() : activity.blueprintLayoutView();
    }

    public int getLayoutId() {
        Decorator.InstigateGetLayoutId i = first(Decorator.InstigateGetLayoutId.class);
        return i != null ? i.getLayoutId() : activity.blueprintLayoutId();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        Decorator.InstigateGetLayoutManager i = first(Decorator.InstigateGetLayoutManager.class);
        return i != null ? i.getLayoutManager() : activity.blueprintLayoutManager();
    }

    public RecyclerView.Adapter getAdapter() {
        Decorator.InstigateGetAdapter i = first(Decorator.InstigateGetAdapter.class);
        return i != null ? i.getAdapter() : activity.blueprintAdapter();
    }

    public int getStatusBarColor() {
        Decorator.InstigateGetStatusBarColor i = first(Decorator.InstigateGetStatusBarColor.class);
        return i != null ? i.getStatusBarColor() : activity.blueprintStatusBarColor();
    }

    public String getRequestId() {
        Decorator.RequestInstigator i = first(Decorator.RequestInstigator.class);
        // This is null when no decorator makes requests.
        return i != null ? i.getRequestId() : null;
    }

    public int getTabGroupId() {
        Decorator.ITabsInstigator i = first(Decorator.ITabsInstigator.class);
        // This is 0 when no decorator implements ITabsInstigator.
        return i != null ? i.getTabGroupId() : 0;
    }

    public Observable requestSecurityCode(String phoneNumber) {
        Decorator.SecurityCodeInstigator i = first(Decorator.SecurityCodeInstigator.class);
        // This returns null when no decorator can send codes, so callers must check before
        // subscribing.
        return i != null ? i.requestSecurityCode(phoneNumber) : null;
    }

    /**
     * @return 任一 BackInstigator 处理了返回
     */
    public boolean onBack() {
        boolean handled = false;
        // Every BackInstigator is asked, because the |= operator does not short-circuit. For
        // example, false from the first and true from the second gives true, and both see the
        // press.
        for (Decorator.BackInstigator i : all(Decorator.BackInstigator.class)) {
            handled |= i.onBack();
        }
        return handled;
    }

    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        // As with onBack, every menu decorator sees the click, and the item counts as handled if
        // any of them returns true.
        for (Decorator.IMenuDecorator i : all(Decorator.IMenuDecorator.class)) {
            handled |= i.onMenuItemClick(item);
        }
        return handled;
    }

    // ---- interface methods: the decorators that implement them ----

    public void reload() {
        // Unlike getRequestId, which uses only the first RequestInstigator, reload and loadMore
        // reach all of them.
        for (Decorator.RequestInstigator i : all(Decorator.RequestInstigator.class)) {
            i.reload();
        }
    }

    public void loadMore(int page) {
        for (Decorator.RequestInstigator i : all(Decorator.RequestInstigator.class)) {
            i.loadMore(page);
        }
    }

    public void weixinLogin(String code) {
        for (Decorator.WeixinLoginInstigator i : all(Decorator.WeixinLoginInstigator.class)) {
            // The WeChat authorization code goes to every WeixinLoginInstigator on the screen.
            i.weixinLogin(code);
        }
    }

    public void inflateMenu(Toolbar toolbar) {
        for (Decorator.IMenuDecorator i : all(Decorator.IMenuDecorator.class)) {
            i.inflateMenu(toolbar);
        }
    }

    public void onTabChange(int tab) {
        for (Decorator.ITabChangeInstigator i : all(Decorator.ITabChangeInstigator.class)) {
            i.onTabChange(tab);
        }
    }

    public void OnPageChanged(int oldPage, int newPage) {
        for (Decorator.IPageChangeInstigator i : all(Decorator.IPageChangeInstigator.class)) {
            i.OnPageChanged(oldPage, newPage);
        }
    }

    public void onFilterText(String text) {
        for (Decorator.ISearchDecorator i : all(Decorator.ISearchDecorator.class)) {
            i.onFilterText(text);
        }
    }

    public void onClearTextFilter() {
        for (Decorator.ISearchDecorator i : all(Decorator.ISearchDecorator.class)) {
            i.onClearTextFilter();
        }
    }

    public void onSubmitMenuClick(String keyword) {
        for (Decorator.ISubmitMenuClick i : all(Decorator.ISubmitMenuClick.class)) {
            i.onSubmitMenuClick(keyword);
        }
    }

    public void onNetWorkStateChange() {
        for (Decorator.INetWorkStateChangeInstigator i : all(Decorator.INetWorkStateChangeInstigator.class)) {
            i.onNetWorkStateChange();
        }
    }

    public void setupPasswordToggle(EditText passwordEdit, CheckBox toggle) {
        for (Decorator.PasswordToggleDecorator i : all(Decorator.PasswordToggleDecorator.class)) {
            i.setupPasswordToggle(passwordEdit, toggle);
        }
    }

    public void setupSecurityCodeButton(EditText phoneEdit, TextView button) {
        for (Decorator.SecurityCodeDecorator i : all(Decorator.SecurityCodeDecorator.class)) {
            i.setupSecurityCodeButton(phoneEdit, button);
        }
    }

    public void requestPushVoip(String voipId) {
        // Each IVideoSession on the screen receives the call. In the methods below, all of them
        // share the same callback.
        for (Decorator.IVideoSession i : all(Decorator.IVideoSession.class)) {
            i.requestPushVoip(voipId);
        }
    }

    public void requestVideoConsultApi(APIParams apiParams, Action1<String> callResult) {
        for (Decorator.IVideoSession i : all(Decorator.IVideoSession.class)) {
            i.requestVideoConsultApi(apiParams, callResult);
        }
    }

    public void onCallTimeOut(Action1<Boolean> callResult) {
        for (Decorator.IVideoSession i : all(Decorator.IVideoSession.class)) {
            i.onCallTimeOut(callResult);
        }
    }

    public void requestVideoServiceEnd(int duration, Action1<Boolean> endSuccess) {
        for (Decorator.IVideoSession i : all(Decorator.IVideoSession.class)) {
            i.requestVideoServiceEnd(duration, endSuccess);
        }
    }
}
