/*
 * Runs two timers for a video call and reports their events on the main thread to an ITiming
 * listener. startConnectTiming fires one connect-timeout event after 30 seconds. startCallTiming
 * ticks each second, posting the formatted elapsed time, a per-minute event, and a single timeout
 * event once the remaining allowance reaches zero. Timer threads only post messages to UIHandler,
 * which holds the listener weakly and forwards each message by its what code. release clears the
 * listener, nulls the handler and stops both timers; after that, any tick finds no handler and
 * posts nothing.
 */
package com.kw13.lib.telteria;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 视频会话Timing
 */
public class VideoSessionTimingHelper {
    /**
     * 最大时间30分钟
     */
    private static final int MAX_TIME = 1800;
    /**
     * Shared between the main thread and the timer threads.
     */
    private UIHandler uiHandler;

    public VideoSessionTimingHelper(ITiming timing) {
        this.uiHandler = new UIHandler(timing);
        // Set only here and cleared on the first timeout, so the call-timeout event is posted at
        // most once per helper instance.
        allowTimeoutTips = true;
    }

    /**
     * Message what codes understood by UIHandler.handleMessage.
     */
    private static final int CONNECT_TIMEOUT = 1;
    private static final int CALL = 2;
    private static final int CALL_TIME = 3;
    private static final int CALL_TIMEOUT = 4;

    static class UIHandler extends Handler {

        WeakReference<ITiming> timingWR;

        UIHandler(ITiming iTiming) {
            // Bound to the main looper so listener callbacks run on the UI thread even though the
            // timers post from their own threads.
            super(Looper.getMainLooper());
            // The weak reference lets the listener be garbage-collected while messages are still
            // queued; once it is collected, delivered messages do nothing.
            this.timingWR = new WeakReference<>(iTiming);
        }

        /**
         * After this, every delivered message is dropped because timingWR is null.
         */
        void release() {
            if (timingWR != null) {
                timingWR.clear();
                timingWR = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (timingWR != null) {
                ITiming timing = timingWR.get();
                if (timing != null) {
                    // Any exception thrown by a callback is caught and discarded here, so it never
                    // leaves the main-thread dispatch.
                    try {
                        switch (msg.what) {
                            case CONNECT_TIMEOUT:
                                timing.onConnectTimeout();
                                break;
                            case CALL:
                                timing.onCallTimeChanged((String) msg.obj);
                                break;
                            case CALL_TIME:
                                timing.onCallTime();
                                break;
                            case CALL_TIMEOUT:
                                timing.onCallTimeOut();
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Elapsed call seconds; reset when a new call timer starts and advanced once per tick after
     * being formatted.
     */
    private int callSeconds = 0;
    private Timer connectTimer;
    private Timer callTimer;
    private boolean allowTimeoutTips;


    public void startConnectTiming() {
        // A second call while a connect timer exists is ignored; stopConnectTiming resets the
        // field so timing can start again.
        if (connectTimer == null) {
            DLog.e("devlog", "has started ConnectTiming");
            //30秒之后进行提示
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = CONNECT_TIMEOUT;
                    // Read once: release() may null the field on another thread meanwhile.
                    final UIHandler uiHandler = VideoSessionTimingHelper.this.uiHandler;
                    if (uiHandler != null)
                        uiHandler.sendMessage(msg);
                }
            };
            connectTimer = new Timer();
            // Single-shot: the task runs once after 30000 ms unless the timer is stopped first.
            connectTimer.schedule(timerTask, 30 * 1000);
        }
    }

    public void startCallTiming(final int firstIncomeTime) {
        if (callTimer == null) {
            callSeconds = 0;
            //剩余可通话的秒数
            final int limitTime = MAX_TIME - firstIncomeTime;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    DLog.e("devlog", "CallTiming...time is: " + callSeconds);
                    // Read once: release() may null the field on another thread mid-tick.
                    final UIHandler uiHandler = VideoSessionTimingHelper.this.uiHandler;
                    if (uiHandler != null) {
                        // True at 0, 60, 120 and so on, so the per-minute event also fires at once
                        // on the first tick.
                        if (callSeconds % 60 == 0) {
                            uiHandler.sendEmptyMessage(CALL_TIME);
                        }
                        if (allowTimeoutTips) {
                            // With limitTime 1200 this first holds on the tick where callSeconds
                            // is 1200, about twenty minutes into this call.
                            if (limitTime - callSeconds <= 0) {
                                allowTimeoutTips = false;
                                uiHandler.sendEmptyMessage(CALL_TIMEOUT);
                            }
                        }
                        Message msg = Message.obtain();
                        msg.what = CALL;
                        // Post-increment formats the current value and then advances it, so the
                        // first displayed time is for 0 seconds.
                        msg.obj = DateUtils.getHHmmssFormat(callSeconds++);
                        uiHandler.sendMessage(msg);
                    }
                }
            };
            callTimer = new Timer();
            // No initial delay, then one tick per second.
            callTimer.schedule(timerTask, 0, 1000);
        }
    }

    public void stopConnectTiming() {
        stopTiming(connectTimer);
        connectTimer = null;
    }


    public void stopCallTiming() {
        stopTiming(callTimer);
        callTimer = null;
    }

    /**
     * cancel lets a task that is already running finish but schedules no more; a null timer is
     * ignored.
     */
    public void stopTiming(Timer timer) {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    public int getCallSeconds() {
        return callSeconds;
    }

    /**
     * Clears the listener before removing queued CONNECT_TIMEOUT and CALL messages, so any message
     * still delivered finds no listener.
     */
    public void release() {
        uiHandler.release();
        uiHandler.removeMessages(CONNECT_TIMEOUT);
        uiHandler.removeMessages(CALL);
        uiHandler = null;
        stopConnectTiming();
        stopCallTiming();
    }

    /**
     * Every callback arrives on the main thread through UIHandler.
     */
    public interface ITiming {
        /**
         * 等待接听超时
         */
        void onConnectTimeout();

        /**
         * 通话时间改变
         *
         * @param time 格式化后的通话时长
         */
        void onCallTimeChanged(String time);

        /**
         * 一分钟Call一次
         */
        void onCallTime();

        /**
         * 达到最大通话时
         */
        void onCallTimeOut();
    }

}
