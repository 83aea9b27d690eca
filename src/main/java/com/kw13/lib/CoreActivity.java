/*
 * The one activity class behind every route. Its decorators come from the
 * DecoratedActivity.Builder carried in the launching Intent, and onCreate runs the decorator and
 * blueprint hooks in a fixed order around setContentView.
 */
package com.kw13.lib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.zenlenix.app.BaseApp;

/**
 * 所有路由共用的 Activity：界面由 Intent 中路由给出的装饰器组成.
 */
public class CoreActivity extends DecoratedActivity {

    /**
     * Resolves the theme color against the application context, so it can be called without an
     * activity.
     */
    public static int getDefaultStatusBarColor() {
        return ContextCompat.getColor(BaseApp.getInstance(), R.color.theme);
    }

    /**
     * 顺序：装饰器 onPreCreate（setContentView 之前）、super.onCreate、状态栏颜色、setContentView、
     * 全部 onViewInflated、全部 onViewCreated.
     */
    @Override
    protected void onCreate(@Nullable Bundle state) {
        DecoratedActivity.Builder builder = IntentUtils.getBuilder(getIntent());
        // With no builder in the Intent, an empty Builder yields no decorators, so every value
        // falls back to the blueprint default. This replaces the field's initial collection before
        // any hook runs.
        decorators = (builder != null ? builder : new DecoratedActivity.Builder()).build(this);
        onPreCreate();
        super.onCreate(state);
        // The color comes from the first decorator that implements InstigateGetStatusBarColor, or
        // from the blueprint.
        StatusBarCompat.setStatusBarColor(this, getStatusBarColor());
        View view = getLayoutView();
        setContentView(view);
        onViewInflated(view);
        onViewCreated(view, state);
    }
}
