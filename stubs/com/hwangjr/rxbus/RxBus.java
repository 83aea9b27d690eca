/*
 * Stand-in for the unserved RxBus library: an event bus that delivers post(tag, event) on the main
 * thread to every registered object's @Subscribe method with that tag whose parameter type accepts
 * the event.
 */
package com.hwangjr.rxbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RxBus {

    private static final RxBus instance = new RxBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus get() {
        return instance;
    }

    public synchronized void register(Object object) {
        if (!subscribers.contains(object)) {
            subscribers.add(object);
        }
    }

    public synchronized void unregister(Object object) {
        subscribers.remove(object);
    }

    public void post(final String tag, final Object event) {
        // Every post is queued on the main looper whatever thread the subscriber asks for. In the
        // RxBus library, the @Subscribe annotation's thread attribute chooses where a method runs,
        // with the main thread as default.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(tag, event);
            }
        });
    }

    private void deliver(String tag, Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getDeclaredMethods()) {
                if (hears(method, tag, event) && isRegistered(target)) {
                    method.setAccessible(true);
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Log.e("RxBus", "delivering " + tag, e);
                    }
                }
            }
        }
    }

    private synchronized boolean isRegistered(Object target) {
        return subscribers.contains(target);
    }

    private static boolean hears(Method method, String tag, Object event) {
        Subscribe subscribe = method.getAnnotation(Subscribe.class);
        Class<?>[] params = method.getParameterTypes();
        if (subscribe == null || params.length != 1 || (event != null && !box(params[0]).isInstance(event))) {
            return false;
        }
        for (Tag t : subscribe.tags()) {
            if (t.value().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        return type;
    }
}
