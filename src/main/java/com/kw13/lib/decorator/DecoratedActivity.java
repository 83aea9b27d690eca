/*
 * Layers the route's decorators over ActivityBlueprint. Each lifecycle and blueprint hook runs the
 * blueprint's own code first and then the decorators. Back presses let the decorators decide
 * before the activity leaves. Layout, adapter, layout manager and status color are taken from
 * decorators, and the blueprint* bridges give BusinessActivityDecorators a way to reach the
 * blueprint defaults.
 */
package com.kw13.lib.decorator;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.blueprint.ActivityBlueprint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ActivityBlueprint 的装饰实现：每个方法先执行画布自身，再分发给路由配置的装饰器.
 */
public class DecoratedActivity extends ActivityBlueprint {

    /**
     * Starts empty and bound to this activity. CoreActivity replaces it with the route's
     * collection before onPreCreate.
     */
    protected BusinessActivityDecorators decorators = new BusinessActivityDecorators(this);

    /**
     * 路由中的装饰器类，按添加顺序保存.
     */
    public static class Builder implements Serializable {
        /**
         * Holds classes rather than instances, so the Builder can travel in an Intent as
         * Serializable. Each build creates fresh decorators.
         */
        private final ArrayList<Class> decorators = new ArrayList<>();

        public Builder addDecorator(Class clazz) {
            // A null class is skipped, so addDecorator(null) changes nothing and still returns the
            // builder.
            if (clazz != null) {
                decorators.add(clazz);
            }
            return this;
        }

        public BusinessActivityDecorators build(DecoratedActivity activity) {
            BusinessActivityDecorators result = new BusinessActivityDecorators(activity);
            for (Class clazz : decorators) {
                try {
                    // newInstance needs an accessible no-argument constructor. Failures become an
                    // IllegalStateException naming the class, so the screen fails as soon as it is
                    // built.
                    result.add((Decorator) clazz.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create decorator " + clazz.getName(), e);
                }
            }
            return result;
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // The blueprint runs first, then the decorators. The other forwarding hooks keep the same
        // order, except onBackPressed.
        decorators.onPreCreate();
    }

    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        decorators.onCreate(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decorators.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        decorators.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        decorators.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        decorators.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        decorators.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        decorators.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        decorators.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 装饰器先收到返回键；BackInstigator 处理了（如通话中）则不再退出.
     */
    @Override
    public void onBackPressed() {
        // Every decorator sees the press first. The activity then closes only if no BackInstigator
        // reports the press as handled.
        decorators.onBackPressed();
        if (!decorators.onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        decorators.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        decorators.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        decorators.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getStatusBarColor() {
        // Decorators choose the color. The default comes through blueprintStatusBarColor, because
        // calling getStatusBarColor from the collection would lead straight back here.
        return decorators.getStatusBarColor();
    }

    int blueprintStatusBarColor() {
        // Calls super to reach the ActivityBlueprint implementation and skip the decorator
        // override above. The other blueprint* bridges work the same way.
        return super.getStatusBarColor();
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        decorators.onViewInflated(view);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        decorators.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        decorators.setTitle(title);
    }

    @Override
    public void hideNavBack() {
        super.hideNavBack();
        decorators.hideNavBack();
    }

    @Override
    public View getLayoutView() {
        // Called by CoreActivity.onCreate, so the first InstigateGetLayoutView decorator can
        // replace the whole layout.
        return decorators.getLayoutView();
    }

    View blueprintLayoutView() {
        return super.getLayoutView();
    }

    @Override
    public int getLayoutId() {
        return decorators.getLayoutId();
    }

    int blueprintLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return decorators.getLayoutManager();
    }

    RecyclerView.LayoutManager blueprintLayoutManager() {
        return super.getLayoutManager();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return decorators.getAdapter();
    }

    RecyclerView.Adapter blueprintAdapter() {
        return super.getAdapter();
    }

    @Override
    public void setupRecyclerView(RecyclerView view, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        // The blueprint sets up the list first, then each decorator receives the same view and
        // adapters.
        super.setupRecyclerView(view, wrapAdapter, adapter);
        decorators.setupRecyclerView(view, wrapAdapter, adapter);
    }
}
