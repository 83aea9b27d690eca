/*
 * Process-wide OkHttp interceptor, obtained through get(), that tracks which request paths are in
 * flight and tells listeners on the main thread when a request for their path ends. Each result
 * carries a success flag and a zero-based page index. Listeners are held weakly, one path each;
 * removals made while listeners are being notified are queued and applied after the loop, so the
 * map is not changed during iteration.
 */
package com.zenlenix.network;

import android.os.Handler;
import android.os.Looper;

import com.zenlenix.utils.SingletonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <p/>
 * 描述：网络请求拦截器 记录执行中的请求并在请求结束时通知监听
 */
public class RequestObservableList implements Interceptor {

    /**
     * 请求结束的回调
     */
    public interface Listener {
        /**
         * 此方法在主线程中回调
         */
        void onRequestFinished(boolean success, int index);
    }

    /**
     * Bound to the main looper, so every posted result, and therefore every listener call, runs on
     * the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static SingletonUtils<RequestObservableList> singletonHolder = new SingletonUtils<RequestObservableList>() {
        @Override
        protected RequestObservableList newInstance() {
            return createInstance();
        }

        protected RequestObservableList createInstance() {
            return new RequestObservableList();
        }
    };

    private List<String> executingUrls = Collections.synchronizedList(new ArrayList<String>());
    private WeakHashMap<Listener, String> listeners = new WeakHashMap<>(3);
    private WeakHashMap<Listener, String> pendingRemovals = new WeakHashMap<>(3);
    private boolean dispatching = false;

    private RequestObservableList() {
    }

    public static RequestObservableList get() {
        return singletonHolder.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        // Only the encoded path is tracked, so /list?page=2 and /list?page=3 both count as /list,
        // and listeners must register with the path rather than the full URL.
        final String requestUrl = url.encodedPath();
        int index = 0;
        try {
            // page=3 gives index 2; a missing or non-numeric page makes parseInt throw
            // NumberFormatException, which leaves index at 0.
            index = Integer.parseInt(url.queryParameter("page")) - 1;
        } catch (NumberFormatException e) {
        }
        Response response;
        try {
            // A synchronised list, as OkHttp threads change it while others read it.
            executingUrls.add(requestUrl);
            response = chain.proceed(chain.request());
        } catch (Throwable e) {
            // On failure the path is removed and listeners get success=false before the exception
            // is rethrown to the caller.
            executingUrls.remove(requestUrl);
            dispatchResult(requestUrl, false, index);
            throw e;
        }
        // List.remove drops only one occurrence, so two concurrent requests to the same path keep
        // isExecuting true until both finish.
        executingUrls.remove(requestUrl);
        dispatchResult(requestUrl, true, index);
        return response;
    }

    private void dispatchResult(final String url, final boolean success, final int index) {
        mainHandler.post(new RequestFinishedTask(url, success, index));
    }

    /**
     * 当前网络地址是否执行中
     */
    public boolean isExecuting(String requestUrl) {
        return requestUrl != null && executingUrls.contains(requestUrl);
    }

    /**
     * 监听当前网络地址
     */
    public void addListener(Listener listener, String requestUrl) {
        // A listener keeps the first path it registered with; adding it again with another path is
        // ignored.
        if (!this.listeners.containsKey(listener)) {
            this.listeners.put(listener, requestUrl);
        }
    }

    /**
     * 移除指定网络地址的监听
     */
    public void removeListener(Listener listener) {
        if (this.dispatching) {
            this.pendingRemovals.put(listener, this.listeners.get(listener));
        } else {
            this.listeners.remove(listener);
        }
    }

    class RequestFinishedTask implements Runnable {

        private final String url;
        private final boolean success;
        private final int index;

        private RequestFinishedTask(String url, boolean success, int index) {
            this.url = url;
            this.success = success;
            this.index = index;
        }

        @Override
        public void run() {
            // While this flag is set, removeListener calls made from inside a callback go to
            // pendingRemovals.
            dispatching = true;
            for (Map.Entry<Listener, String> entry : listeners.entrySet()) {
                if (url.equals(entry.getValue())) {
                    entry.getKey().onRequestFinished(success, index);
                }
            }
            dispatching = false;
            // dispatching is already false here, so each removeListener call removes immediately;
            // the deferred removals are then done with, so a listener added again stays.
            for (Listener listener : pendingRemovals.keySet()) {
                removeListener(listener);
            }
            pendingRemovals.clear();
        }
    }
}
