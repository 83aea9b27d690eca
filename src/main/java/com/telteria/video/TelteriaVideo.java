/*
 * Serves as the process-wide entry point that owns one RTCClient signaling link, one
 * LocalStreamProvider and at most one current Conversation. Incoming calls arrive through
 * callingEvents: a live conversation causes a busy reply, otherwise a passive Conversation is
 * created and handed to the listener. call() hangs up any live conversation and starts a new
 * outgoing one. Token errors from signaling or from a conversation's config check go to the
 * listener on the main thread, or are held until a listener is set.
 */
package com.telteria.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telteria.video.core.VideoContext;
import com.telteria.video.core.TelteriaVideoErrors;
import com.telteria.video.core.peerconnection.LocalStreamProvider;
import com.telteria.video.core.rtc.CallingEvents;
import com.telteria.video.core.rtc.RTCClient;

/**
 * 音视频客户端管理器.
 * TelteriaVideo由单例模式进行管理.
 * 可以通过 getInstance() 得到由单例模式管理的对象.
 */
public class TelteriaVideo {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TelteriaVideo instance = null;
    private Listener listener;
    private LocalStreamProvider streamProvider = new LocalStreamProvider();
    private RTCClient rtcClient = new RTCClient();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Conversation conversation;

    /**
     * Tracks whether start/stop last connected the RTCClient, so start() does not connect twice.
     */
    private volatile boolean connected = false;
    /**
     * Holds one token error raised while no listener was set; a later one overwrites it.
     */
    private TelteriaVideoError pendingError;

    private CallingEvents callingEvents = new CallingEvents() {

        @Override
        public void onCalled(String cid, String remoteUid, final String info) {
            // The new caller gets a busy reply, and the current conversation is left untouched.
            if (conversation != null && conversation.getStatus() != Conversation.STATUS_CLOSED) {
                rtcClient.busy(remoteUid, cid);
                return;
            }

            // The field is replaced before the listener is notified.
            conversation = Conversation.newPassiveConversation(cid, remoteUid, rtcClient, TelteriaVideo.this);

            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the conversation field when the task runs, so a conversation
                        // created in between would be delivered instead.
                        listener.onCalled(conversation, info);
                    }
                });
            }
        }

        @Override
        public void onTokenInvalid() {
            reportTokenError(TelteriaVideoErrors.TOKEN_INVALID);
        }

        @Override
        public void onTokenExpired() {
            reportTokenError(TelteriaVideoErrors.TOKEN_EXPIRED);
        }
    };

    private TelteriaVideo() {
        rtcClient.setCallingEvents(callingEvents);
        // The first getInstance() call opens the signaling connection.
        rtcClient.connect();
        connected = true;
    }

    /**
     * Gets instance.
     * 返回一个由单例模式管理的客户端实例.
     *
     * @return webrtcclient instance
     */
    public static TelteriaVideo getInstance() {
        if (instance == null) {
            synchronized (TelteriaVideo.class) {
                if (instance == null) {
                    instance = new TelteriaVideo();
                }
            }
        }
        return instance;
    }

    /**
     * 客户端初始化.
     * 在第一次调用{@link #getInstance() } 之前需要首先进行客户端初始化.
     *
     * @param context Context
     * @param appId   注册的APPID
     * @param token   Token
     */
    public static void initialize(Context context, String appId, String token) {
        VideoContext videoContext = VideoContext.getInstance();
        // The application context is stored so that a passed Activity is not held beyond its life.
        videoContext.setAndroidContext(context.getApplicationContext());
        videoContext.setAppId(appId);
        videoContext.setToken(token);
    }

    /**
     * 设置Token.
     * 另外需要注意的是并非在知道Token过期后再进行调用, 而是在即将过期时就应该调用此方法.
     * 否则可能会出现连接建立就是是以过期Token建立的情况, 而导致建立连接失败.
     *
     * @param token token
     */
    public void setToken(String token) {
        VideoContext.getInstance().setToken(token);
        // The old pending error is cleared before reconnecting with the new token. connected
        // becomes true even after stop().
        pendingError = null;
        rtcClient.disconnect();
        rtcClient.connect();
        connected = true;
    }

    /**
     * 设置客户端事件监听.
     *
     * @param listener 监听
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null && pendingError != null) {
            // Delivered on the caller's thread, not posted, and cleared so it is reported once.
            listener.onTokenError(pendingError);
            pendingError = null;
        }
    }

    /**
     * 创建本地流.
     *
     * @param options 本地流采集选项
     * @return 本地流对象 localstream
     */
    public LocalStream createLocalStream(LocalStreamOptions options) {
        return streamProvider.createLocalStream(options);
    }

    /**
     * 呼叫对方建立会话.
     * 在任何通话状态下调用此方法都会自动关闭之前的会话, 不必外部管理.
     *
     * @param remoteUid   会话对方的客户端ID
     * @param localStream 本地流
     * @param callInfo    随报文到对方的信息内容
     * @return conversation conversation
     */
    public Conversation call(String remoteUid, LocalStream localStream, String callInfo) {
        if (conversation != null) {
            if (conversation.getStatus() != Conversation.STATUS_CLOSED) {
                // A conversation that is still live is hung up by status before being replaced.
                conversation.hangUp();
            }
        }
        conversation = Conversation.newInitiativeConversation(remoteUid, rtcClient, TelteriaVideo.this);
        conversation.startCall(localStream, callInfo);
        return conversation;
    }

    /**
     * The signaling link is disconnected and the capturer disposed, but the current conversation
     * is not closed. start() only reconnects the link.
     */
    public void stop() {
        rtcClient.disconnect();
        streamProvider.dispose();
        connected = false;
    }

    public void start() {
        if (!connected) {
            rtcClient.connect();
            connected = true;
        }
    }

    /**
     * @hide
     */
    public void releaseCamera() {
        streamProvider.dispose();
    }

    /**
     * Posted to the main thread when a listener exists; otherwise kept for setListener.
     */
    void reportTokenError(final TelteriaVideoError error) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTokenError(error);
                }
            });
        } else {
            pendingError = error;
        }
    }

    void setCameraFrameListener(LocalStream.CameraFrameListener listener) {
        streamProvider.setCameraFrameListener(listener);
    }

    /**
     * 会话呼叫监听.
     * 当有通话进入或Token出错时触发.
     */
    public interface Listener {

        /**
         * On called.
         * 收到呼叫时回调.
         *
         * @param conversation 会话对象
         * @param callMsg      呼叫信息体
         */
        void onCalled(Conversation conversation, String callMsg);

        /**
         * On token error.
         * 由于token过期或错误导致出错时触发.
         *
         * @param error the error
         */
        void onTokenError(TelteriaVideoError error);
    }

}
