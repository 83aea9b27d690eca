/*
 * Defines the abstract base that screen decorators extend. Every lifecycle and view hook is an
 * empty method, so a subclass overrides only the steps it takes part in. The nested interfaces
 * declare optional capabilities a decorator can also implement: layout and list setup, back
 * handling, loading and paging, login, submit results, headers, search, menus, input helpers, tabs
 * and video calls. getDecorators narrows the inherited decorators field to
 * BusinessActivityDecorators so subclasses can use it through that type.
 */
package com.kw13.lib.decorator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eyeem.decorator.base_classes.AbstractDecorator;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.telteria.APIParams;

import rx.Observable;
import rx.functions.Action1;

/**
 * 该类事一个画布的说明 里面有各种方法画出各种各样的画布，不同的界面就是不同的画布
 */
public abstract class Decorator extends AbstractDecorator<BusinessActivity> {

    /**
     * Casts the inherited decorators field; any other runtime type makes the cast fail with
     * ClassCastException, and a null field comes back as null.
     */
    protected final BusinessActivityDecorators getDecorators() {
        return (BusinessActivityDecorators) decorators;
    }

    /**
     * Unlike most hooks here it is public and is not an Android framework callback; like the rest
     * it does nothing unless a subclass overrides it.
     */
    public void onPreCreate() {

    }

    protected void onCreate(@Nullable Bundle state) {
    }

    protected void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    protected void onViewInflated(View view) {
    }

    /**
     * Differs from onViewInflated only in also receiving the saved-state Bundle, so code that
     * restores view state belongs here.
     */
    protected void onViewCreated(View view, Bundle savedInstanceState) {
    }

    //设置导航栏标题
    public void setTitle(String title) {
    }

    //设置副标题
    public void setSubTitle(String subTitle) {
    }

    //隐藏导航返回
    public void hideNavBack() {
    }

    //设置列表
    public void setupRecyclerView(RecyclerView view, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
    }

    /**
     * Each Instigate* interface supplies a single value; ActivityBlueprint defines the same-named
     * methods with their defaults (layout, layout manager, adapter, status bar color).
     */
    public interface InstigateGetLayoutView {
        View getLayoutView();
    }

    public interface InstigateGetLayoutId {
        int getLayoutId();
    }

    public interface InstigateGetLayoutManager {
        RecyclerView.LayoutManager getLayoutManager();
    }

    public interface InstigateGetAdapter {
        RecyclerView.Adapter getAdapter();
    }

    public interface InstigateGetStatusBarColor {
        int getStatusBarColor();
    }

    /**
     * Marker interface with no methods; implementing it only tags the decorator type.
     */
    public interface DataInstigator {
    }

    /**
     * activity的退出权限
     */
    public interface BackInstigator {
        /**
         * Returns a boolean so an implementation can report whether it dealt with the back action
         * itself.
         */
        boolean onBack();
    }

    /**
     * activity的Loading权限
     */
    public interface LoadingInstigator {

        void canLoadMore(boolean canLoadMore);

        void showLoading();

        void hideLoading();

        void resetPage();
    }

    /**
     * 数据请求权限
     */
    public interface RequestInstigator {

        void reload();

        /**
         * loadMore is given the page number to fetch, while reload takes no page at all.
         */
        void loadMore(int page);

        String getRequestId();
    }

    public interface WeixinLoginInstigator {

        void weixinLogin(String code);
    }

    public interface IInflateSubmitCompleteView {

        void inflateSubmitCompleteView(View rootView, ViewStub viewStub);
    }

    public interface ISubmitCompleteView {

        View.OnClickListener onRightBtnClick();

        View.OnClickListener onLeftBtnClick();

        int getStateImageResource();

        String getRightBtnText();

        String getLeftBtnText();

        String getTips();

        String getSubTips();
    }

    public interface HeaderInstigator {

        void onHeaderCreated(CollapsingToolbarLayout toolbarLayout);

        int getHeaderId();
    }

    public interface ISearchDecorator {

        void onFilterText(String text);

        void onClearTextFilter();
    }

    public interface ISubmitMenuClick {

        void onSubmitMenuClick(String keyword);
    }

    /**
     * 菜单按钮的监听事件
     */
    public interface IMenuDecorator {

        boolean onMenuItemClick(MenuItem item);

        void inflateMenu(Toolbar toolbar);
    }

    public interface PasswordToggleDecorator {

        void setupPasswordToggle(EditText passwordEdit, CheckBox toggle);
    }

    public interface SecurityCodeDecorator {

        void setupSecurityCodeButton(EditText phoneEdit, TextView button);
    }

    public interface SecurityCodeInstigator {

        /**
         * Returns a raw rx Observable, so whatever it emits arrives untyped and must be cast by
         * the subscriber.
         */
        Observable requestSecurityCode(String phoneNumber);
    }

    public interface INetWorkStateChangeInstigator {

        void onNetWorkStateChange();
    }

    public interface ITabsInstigator {

        int getTabGroupId();
    }

    public interface ITabSwitchInstigator {

        void switchTab(int tab);
    }

    public interface ITabChangeInstigator {

        void onTabChange(int tab);
    }

    public interface IPageChangeInstigator {

        /**
         * The method name starts with a capital letter, unlike its neighbours, and implementations
         * must match it exactly.
         */
        void OnPageChanged(int oldPage, int newPage);
    }

    public interface IToolsInstigator {
        void setUnableUntilDelay(View view, long time);
    }

    public interface IVideoSession {
        /**
         * Results come back through rx Action1 callbacks instead of return values, so
         * implementations may answer asynchronously; requestPushVoip is the only method here
         * without a callback.
         */
        void requestVideoServiceEnd(int duration, Action1<Boolean> endSuccess);
        void onCallTimeOut(Action1<Boolean> callResult);
        void requestVideoConsultApi(APIParams apiParams, Action1<String> callResult);
        void requestPushVoip(String voipId);
    }
}
