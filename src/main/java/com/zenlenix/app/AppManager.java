/*
 * Process-wide singleton that tracks live activities in insertion order, so the most recently
 * added one is treated as current.
 */
package com.zenlenix.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈：BaseActivity 在 onCreate 时加入、onDestroy 时移除，栈顶为当前 Activity.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * @return 栈顶的 Activity，没有时为 null
     */
    public Activity currentActivity() {
        // Returns null rather than throwing when empty, because lastElement throws on an empty
        // Stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束栈中全部 Activity（如退出登录时）.
     */
    public void finishAllActivity() {
        // Iterates a copy so that removals made through removeActivity while finishing cannot
        // disturb the loop. Entries leave the stack only when removeActivity is called.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public int getCurrentActivityCount() {
        return activityStack.size();
    }
}
