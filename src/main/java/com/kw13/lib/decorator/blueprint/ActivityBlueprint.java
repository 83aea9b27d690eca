/*
 * Describes, as an Activity subclass, the full set of hooks a decorated screen exposes. The
 * @Decorate annotation names Decorator and DecoratedActivity as the decorator and decorated types
 * for this blueprint, and the Decorator class declares the same lifecycle methods and the same
 * nested interfaces with identical signatures. Each lifecycle override here only forwards to
 * BusinessActivity and the view hooks are empty. The class carries behaviour only in its defaults:
 * a status bar color from CoreActivity, a layout inflated from R.layout.activity_recycler, a
 * LinearLayoutManager and no adapter.
 */
package com.kw13.lib.decorator.blueprint;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eyeem.decorator.annotation.Decorate;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.CoreActivity;
import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.telteria.APIParams;

import rx.Observable;
import rx.functions.Action1;

/**
 * 该类事一个画布的说明 里面有各种方法画出各种各样的画布，不同的界面就是不同的画布
 */
@Decorate(decorator = "Decorator", decoratored = "DecoratedActivity")
public class ActivityBlueprint extends BusinessActivity {

    public void onPreCreate() {
    }

    /**
     * This and every following lifecycle override only call super, so the screen behaves exactly
     * as BusinessActivity does for each callback.
     */
    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Delegates to CoreActivity's static default, so every screen shares that color unless a
     * subclass returns its own value.
     */
    protected int getStatusBarColor() {
        return CoreActivity.getDefaultStatusBarColor();
    }

    protected void onViewInflated(View view) {
    }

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

    /**
     * Inflates whatever getLayoutId returns with a null parent, so the root element's layout_*
     * attributes have no parent to apply against; a subclass overriding only getLayoutId still
     * gets its own layout through this method.
     */
    public View getLayoutView() {
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    /**
     * Default layout resource; overriding it changes what getLayoutView inflates without touching
     * the inflation code.
     */
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // A new LinearLayoutManager (vertical by default) is created on each call, because one
        // layout manager instance can serve only a single RecyclerView.
        return new LinearLayoutManager(this);
    }

    public RecyclerView.Adapter getAdapter() {
        // Returns null unless a subclass overrides it, so callers must expect no adapter by
        // default.
        return null;
    }

    /**
     * Empty by default; receives both the wrapping WrapAdapter and the inner adapter so an
     * override can configure either one.
     */
    public void setupRecyclerView(RecyclerView view, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
    }

    /**
     * Marker interface without methods, used only as a type tag.
     */
    public interface DataInstigator {
    }

    /**
     * activity的退出权限
     */
    public interface BackInstigator {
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
         * Raw Observable type: emitted items are untyped for whoever subscribes.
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
         * Capitalised method name; implementations must spell it the same way.
         */
        void OnPageChanged(int oldPage, int newPage);
    }

    public interface IToolsInstigator {
        void setUnableUntilDelay(View view, long time);
    }

    public interface IVideoSession {
        /**
         * Outcomes are delivered through Action1 callbacks, letting implementations reply after a
         * network call; the push request returns nothing.
         */
        void requestVideoServiceEnd(int duration, Action1<Boolean> endSuccess);
        void onCallTimeOut(Action1<Boolean> callResult);
        void requestVideoConsultApi(APIParams apiParams, Action1<String> callResult);
        void requestPushVoip(String voipId);
    }
}
