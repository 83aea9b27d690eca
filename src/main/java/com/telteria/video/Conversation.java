/*
 * Runs a single call with one remote user as a small state machine over the STATUS_* ints, created
 * through one of the two factories and then driven by startCall (outgoing) or accept/reject
 * (incoming). Two anonymous handlers carry the traffic. signalingEvents takes messages from the
 * RTCClient, drops any whose conversation id or remote uid differ from this call, and feeds the
 * rest into the PeerConnectionClient. peerConnectionEvents sends the client's local descriptions
 * and ICE candidates back out through the RTCClient, tagged with the same ids. The peer connection
 * is built only after a ClientConfig has been fetched and passed validateConfig. Listener
 * callbacks are posted to the main thread.
 */
package com.telteria.video;

import android.os.Handler;
import android.os.Looper;

import com.telteria.video.core.TelteriaVideoErrors;
import com.telteria.video.core.config.ClientConfig;
import com.telteria.video.core.config.ClientConfigRetriever;
import com.telteria.video.core.peerconnection.PeerConnectionClient;
import com.telteria.video.core.peerconnection.PeerConnectionEvents;
import com.telteria.video.core.recorder.TelteriaRecorder;
import com.telteria.video.core.rtc.RTCClient;
import com.telteria.video.core.rtc.SignalingEvents;
import com.telteria.video.core.stats.LocalStreamStatsReport;
import com.telteria.video.core.stats.RemoteStreamStatsReport;
import com.telteria.video.core.stats.TelteriaStatsHelper;
import com.telteria.video.util.LogUtil;
import com.telteria.video.util.logging.LogWrapper;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * 一次会话.
 * 通过 {@link com.telteria.video.TelteriaVideo} 创建.
 * 此对象用于控制统计查看以及控制会话的状态.
 */
public class Conversation {

    /**
     * 新建状态.
     * 此对象刚被创建的状态.
     * 此状态为内部状态, 用户拿到包含此状态的 {@link Conversation} 对象时状态一定不为 {@link #STATUS_NEW} .
     */
    public static final int STATUS_NEW = 0;

    /**
     * 呼叫等待.
     * 主动呼叫对方并返回此状态时为 {@link #STATUS_OUTGOING_PENDDING} ,
     * 等待方为 {@link #STATUS_INCOMING_PENDDING} .
     */
    public static final int STATUS_OUTGOING_PENDDING = 1;

    /**
     * 接受等待.
     * 接收到对方呼叫并返回此状态时为 {@link #STATUS_INCOMING_PENDDING} ,
     * 等待方为 {@link #STATUS_OUTGOING_PENDDING} .
     */
    public static final int STATUS_INCOMING_PENDDING = 2;

    /**
     * 会话接受.
     * 接受对方发起的呼叫或对方接受呼叫时为此状态.
     * 如果对方拒绝了, 会在当时就变为 CLOSED.
     */
    public static final int STATUS_ACCEPTED = 3;

    /**
     * 会话建立.
     * 在 STATUS_ESTABLISHED 之后直到会话被关闭都不会被改变.
     */
    public static final int STATUS_ESTABLISHED = 4;

    /**
     * 会话关闭.
     * 会话被任何一方挂断或者出错（包括对方超时、忙线、拒绝）均置为 STATUS_CLOSED.
     */
    public static final int STATUS_CLOSED = 5;
    /**
     * One timeout serves both directions: an outgoing call unanswered, or an incoming call neither
     * accepted nor rejected, 30 000 ms after scheduleCallTimeout starts.
     */
    private static final int CALL_TIMEOUT_MS = 30 * 1000;
    private static final LogWrapper logger = LogUtil.getLogWrapper(Conversation.class.getSimpleName());
    /**
     * Fetched from PeerConnectionClient.getInstance() at construction, not created per call.
     */
    private PeerConnectionClient peerConnectionClient = PeerConnectionClient.getInstance();
    private String remoteUid;
    /**
     * True for the caller. It decides whether onLocalDescription sends the local SDP as an offer
     * or as an answer.
     */
    private boolean initiative;
    /**
     * A random decimal string for outgoing calls, or the caller's id for incoming ones; every
     * signaling callback compares the incoming cid with it.
     */
    private String conversationId;
    /**
     * Written from the caller's methods, signaling and config callbacks, and the timeout timer
     * thread; close() and the timeout both key on it.
     */
    private int status = STATUS_NEW;
    private RTCClient rtcClient;
    private TelteriaVideo videoClient;
    private Listener listener;
    private StatsListener statsListener;
    private TelteriaRecorder recorder;
    /**
     * Bound to the main looper, so every Listener callback below runs on the UI thread whatever
     * thread raised the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by accept or startCall; its MediaStream is passed to createPeerConnection once the
     * config arrives.
     */
    private LocalStream localStream;

    private PeerConnectionEvents peerConnectionEvents = new PeerConnectionEvents() {
        @Override
        public void onLocalDescription(SessionDescription sdp) {
            // Only the caller runs createOffer, in the ACCEPTED branch of onResponse, so its local
            // description is an offer. The callee's is the answer.
            if (initiative) {
                rtcClient.sendOfferSdp(sdp, remoteUid, conversationId);
            } else {
                rtcClient.sendAnswerSdp(sdp, remoteUid, conversationId);
            }
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            rtcClient.sendLocalIceCandidate(candidate, remoteUid, conversationId);
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            rtcClient.sendLocalIceCandidateRemovals(candidates, remoteUid, conversationId);
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            // The RemoteStream is wrapped on the callback thread and handed over on the main
            // thread; with no listener set, the stream is not delivered.
            if (listener != null) {
                final RemoteStream remoteStream = new RemoteStream(mediaStream);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStreamReceived(remoteStream);
                    }
                });
            }
        }

        @Override
        public void onIceDisconnected() {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClosed();
                    }
                });
                // Runs right away on the callback thread, so the bye and the teardown may happen
                // before the posted onClosed reaches the listener.
                close();
            }
        }

        @Override
        public void onPeerConnectionStatsReady(StatsReport[] reports) {
            LocalStreamStatsReport.Builder localStreamStatsReportBuilder = new LocalStreamStatsReport.Builder();
            RemoteStreamStatsReport.Builder remoteStreamStatsReportBuilder = new RemoteStreamStatsReport.Builder();
            // Splits the raw WebRTC reports into the local and remote builders, using remoteUid to
            // attribute remote entries. Both reports go to statsListener on the thread that
            // delivered the stats, not through the handler.
            TelteriaStatsHelper.convertToStatsReport(reports, remoteUid, localStreamStatsReportBuilder, remoteStreamStatsReportBuilder);
            statsListener.onLocalStreamStatsReport(localStreamStatsReportBuilder.build());
            statsListener.onRemoteStreamStatsReport(remoteStreamStatsReportBuilder.build());
        }

        @Override
        public void onError(final TelteriaVideoError error) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        }
    };

    /**
     * Each callback first requires both cid and remoteUid to match this call; a mismatch is only
     * logged, so a stray message from another call changes nothing here.
     */
    private SignalingEvents signalingEvents = new SignalingEvents() {
        @Override
        public void onResponse(final CallStatus callStatus, String cid, final String remoteUid) {
            if (cid.equals(conversationId) && remoteUid.equals(Conversation.this.remoteUid)) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallResponse(callStatus);
                        }
                    });
                }
                // 对方接受会话
                if (callStatus == CallStatus.ACCEPTED) {
                    // Set before the config fetch so that the callback below can tell whether the
                    // call was closed in the meantime.
                    status = STATUS_ACCEPTED;

                    // Asynchronous. On a valid config the caller builds the peer connection with
                    // its local stream, then createOffer, whose result returns through
                    // onLocalDescription and goes out as an offer.
                    ClientConfigRetriever.getInstance().retrieveClientConfig(new ClientConfigRetriever.ClientConfigCallBack() {
                        @Override
                        public void onClientConfig(ClientConfig config) {
                            // validateConfig has already reported any failure and returns null for
                            // it.
                            config = validateConfig(config);
                            // A call closed while the config was on its way gets no connection.
                            if (config != null && status == STATUS_ACCEPTED) {
                                if (localStream == null) {
                                    logger.error("Call response received ");
                                }
                                peerConnectionClient.createPeerConnection(config, localStream.getMediaStream(), peerConnectionEvents);
                                peerConnectionClient.createOffer();
                            }
                        }
                    });

                }
                // 对方拒绝或其他会话繁忙的状态均表明连接关闭
                if (callStatus == CallStatus.BUSY || callStatus == CallStatus.REJECTED) {
                    // Closed only by status: no bye is sent and no peer connection exists yet. A
                    // TIMEOUT response leaves the status unchanged; the local timer closes the
                    // call later.
                    status = STATUS_CLOSED;
                }
            } else {
                logger.error("Response cid or remoteUid not match. Local cid : " + conversationId + ", response cid : " + cid + ", local remoteUid : " + Conversation.this.remoteUid + ", response remoteUid : " + remoteUid + ".");
            }
        }

        @Override
        public void onRemoteDescription(SessionDescription description, String cid, String remoteUid) {
            if (conversationId.equals(cid) && Conversation.this.remoteUid.equals(remoteUid)) {
                // The remote SDP is the offer on the callee's side and the answer on the caller's
                // side.
                peerConnectionClient.setRemoteDescription(description);
            } else {
                logger.error("Sdp cid or remoteUid not match. Local cid : " + conversationId + ", response cid : " + cid + ", local remoteUid : " + Conversation.this.remoteUid + ", response remoteUid : " + remoteUid + ".");
            }
        }

        @Override
        public void onRemoteIceCandidate(IceCandidate candidate, String cid, String remoteUid) {
            if (conversationId.equals(cid) && Conversation.this.remoteUid.equals(remoteUid)) {
                peerConnectionClient.addRemoteIceCandidate(candidate);
            } else {
                logger.error("Candidate cid or remoteUid not match. Local cid : " + conversationId + ", response cid : " + cid + ", local remoteUid : " + Conversation.this.remoteUid + ", response remoteUid : " + remoteUid + ".");
            }
        }

        @Override
        public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates, String cid, String remoteUid) {
            if (conversationId.equals(cid) && Conversation.this.remoteUid.equals(remoteUid)) {
                peerConnectionClient.removeRemoteIceCandidates(candidates);
            } else {
                logger.error("Candidate remove cid or remoteUid not match. Local cid : " + conversationId + ", response cid : " + cid + ", local remoteUid : " + Conversation.this.remoteUid + ", response remoteUid : " + remoteUid + ".");
            }
        }

        @Override
        public void onByeMessage(String cid, String remoteUid) {
            if (conversationId.equals(cid) && Conversation.this.remoteUid.equals(remoteUid)) {
                // A bye that arrives after this side is already closed is ignored, so closing
                // twice never notifies twice.
                if (status != STATUS_CLOSED) {
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onClosed();
                                // Runs inside the posted task, after onClosed, on the main thread.
                                close();
                            }
                        });
                    }
                }
            } else {
                logger.error("Bye message cid or remoteUid not match. Local cid : " + conversationId + ", response cid : " + cid + ", local remoteUid : " + Conversation.this.remoteUid + ", response remoteUid : " + remoteUid + ".");
            }
        }
    };

    private Conversation(String conversationId, String remoteUid, boolean initiative, RTCClient rtcClient, TelteriaVideo videoClient) {
        this.remoteUid = remoteUid;
        this.initiative = initiative;
        this.conversationId = conversationId;
        this.rtcClient = rtcClient;
        // The signaling handler is registered on the RTCClient as soon as the object exists,
        // before any call message is sent.
        rtcClient.setSignalingEvents(signalingEvents);
        this.videoClient = videoClient;
    }

    public static Conversation newInitiativeConversation(String remoteUid, RTCClient rtcClient, TelteriaVideo videoClient) {
        // nextInt() can be negative; for example -42 gives the id "-42".
        String conversationId = String.valueOf(new SecureRandom().nextInt());
        return new Conversation(conversationId, remoteUid, true, rtcClient, videoClient);
    }

    public static Conversation newPassiveConversation(String conversationId, String remoteUid, RTCClient rtcClient, TelteriaVideo videoClient) {
        Conversation conversation = new Conversation(conversationId, remoteUid, false, rtcClient, videoClient);
        // Incoming calls skip STATUS_NEW and start their 30 s timer at once. Outgoing calls stay
        // NEW until startCall.
        conversation.status = STATUS_INCOMING_PENDDING;
        conversation.scheduleCallTimeout();
        return conversation;
    }

    /**
     * Sets conversation listener.
     *
     * @param conversationListener 会话监听器.
     */
    public void setConversationListener(Listener conversationListener) {
        this.listener = conversationListener;
    }

    public void setStatsListener(StatsListener statsListener) {
        this.statsListener = statsListener;
        // Stats collection on the peer connection client is turned on or off to match whether a
        // listener is present.
        if (statsListener != null) {
            peerConnectionClient.enableStatsEvents();
        } else {
            peerConnectionClient.disableStatsEvents();
        }
    }

    /**
     * 接受呼叫.
     * 仅在 getStatus() 返回 STATUS_INCOMING_PENDDING 状态时可以调用, 否则会记录错误并不执行任何动作.
     * 在原状态为 STATUS_INCOMING_PENDDING 时,
     * 调用此方法或调用 reject() 或者等待超时,
     * 此 Conversation 对象的状态会且仅会转为 STATUS_ACCEPTED STATUS_CLOSED 两种中的其中一种至。
     *
     * @param localStream 用户本地流.
     */
    public void accept(final LocalStream localStream) {
        if (status != STATUS_INCOMING_PENDDING) {
            logger.error("accept() called while status is not STATUS_INCOMING_PENDDING.");
            return;
        }
        this.localStream = localStream;
        // The status stays INCOMING_PENDDING until the config arrives; the callback checks it
        // again before acting.
        ClientConfigRetriever.getInstance().retrieveClientConfig(new ClientConfigRetriever.ClientConfigCallBack() {
            @Override
            public void onClientConfig(ClientConfig config) {
                config = validateConfig(config);
                if (config == null) {
                    logger.error("Get config failed. ");
                } else if (status == STATUS_INCOMING_PENDDING) {
                    // Still pending: a call that timed out, was rejected or hung up meanwhile
                    // stays closed.
                    rtcClient.accept(remoteUid, conversationId);
                    // The accept signal is sent first, then the peer connection is created. The
                    // callee never calls createOffer and waits for the caller's offer through
                    // onRemoteDescription.
                    status = STATUS_ACCEPTED;
                    peerConnectionClient.createPeerConnection(config, localStream.getMediaStream(), peerConnectionEvents);
                }
            }
        });
    }

    /**
     * 拒绝呼叫.
     * 仅在  getStatus() 返回 STATUS_INCOMING_PENDDING 状态时可以调用, 否则会记录错误并不执行任何动作.
     * 此时会状态会直接变为 STATUS_CLOSED.
     */
    public void reject() {
        if (status != STATUS_INCOMING_PENDDING) {
            logger.error("reject() called while status is not STATUS_INCOMING_PENDDING.");
            return;
        }
        rtcClient.reject(remoteUid, conversationId);
        // No peer connection exists yet while pending, so sending the reject and setting the
        // status ends the call.
        status = STATUS_CLOSED;
    }

    /**
     * Close.
     * 关闭此会话
     */
    public void close() {
        if (status != STATUS_CLOSED) {
            // The status is set before signaling so that any re-entry, such as a bye arriving
            // during teardown, returns at the check above. The camera is released through
            // TelteriaVideo.getInstance(), not through videoClient.
            status = STATUS_CLOSED;
            rtcClient.bye(remoteUid, conversationId);
            peerConnectionClient.closePeerConnection();
            TelteriaVideo.getInstance().releaseCamera();
        }
    }

    /**
     * Gets remote uid.
     *
     * @return 会话对方用户ID. remote uid
     */
    public String getRemoteUid() {
        return remoteUid;
    }

    /**
     * Get status int.
     *
     * @return 会话状态 status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Start local recording boolean.
     * 开始本地录制
     *
     * @param outputFile the output file
     * @return the boolean
     */
    public boolean startLocalRecording(File outputFile, TelteriaVideoView selfView, TelteriaVideoView remoteView) {
        try {
            // Fixed at 720x480 whatever the stream dimension. An IOException leaves the unstarted
            // recorder in the field and returns false; other exceptions propagate.
            recorder = new TelteriaRecorder(outputFile, 720, 480);
            recorder.prepare();
            recorder.setRecordViews(selfView, remoteView);
            recorder.startRecording();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stop local recording.
     * 停止本地录制.
     */
    public void stopLocalRecording() {
        if (recorder != null) {
            // The recorder field is not cleared, so a later start creates a new one.
            recorder.stopRecording();
        }
    }

    /**
     * @hide
     *
     * @param localStream
     * @param localUid
     */
    void startCall(LocalStream localStream, String localUid) {
        if (status != STATUS_NEW) {
            logger.error("call() called, but status was not STATUS_NEW.");
            return;
        }
        this.localStream = localStream;
        // The status moves to OUTGOING_PENDDING before the call message goes out, and the 30 s
        // timer starts after it.
        status = STATUS_OUTGOING_PENDDING;
        // The second parameter is passed as the local uid, although TelteriaVideo.call passes
        // callInfo here.
        rtcClient.call(remoteUid, localUid, conversationId);
        scheduleCallTimeout();
    }

    /**
     * @hide
     */
    void hangUp() {
        // The action depends on the status. Incoming pending becomes a reject; outgoing, accepted
        // or established sends a bye through close(); NEW is closed without signaling; CLOSED does
        // nothing.
        if (status == STATUS_INCOMING_PENDDING) {
            reject();
            return;
        }
        if (status == STATUS_OUTGOING_PENDDING || status == STATUS_ESTABLISHED || status == STATUS_ACCEPTED) {
            close();
            return;
        }
        if (status == STATUS_NEW) {
            status = STATUS_CLOSED;
            return;
        }
    }

    private void scheduleCallTimeout() {
        // A daemon, one-shot timer whose task cancels it so the thread ends. It is not kept, so an
        // answered call is protected by the status checks in onCallTimeout. For example, a call
        // accepted at 10 s is ACCEPTED when the timer fires at 30 s, and nothing happens.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                onCallTimeout();
            }
        }, CALL_TIMEOUT_MS);
    }

    private void onCallTimeout() {
        // An unanswered incoming call is closed silently, with no signal and no listener call. An
        // unanswered outgoing call sends a bye through close() and reports TIMEOUT.
        if (status == STATUS_INCOMING_PENDDING) {
            status = STATUS_CLOSED;
        } else if (status == STATUS_OUTGOING_PENDDING) {
            close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read when this runs: the call screen's own 30 s timeout may have cleared
                    // the listener since.
                    if (listener != null) {
                        listener.onCallResponse(CallStatus.TIMEOUT);
                    }
                }
            });
        }
    }

    /**
     * Code 0 passes through. Code 1 or 2 goes to the TelteriaVideo listener as TOKEN_INVALID or
     * TOKEN_EXPIRED. A null config or any other code goes to this call's listener as
     * COULD_NOT_GET_CONFIG. Every failure returns null; for example, code 2 yields TOKEN_EXPIRED
     * and no peer connection.
     */
    private ClientConfig validateConfig(ClientConfig config) {
        if (config == null) {
            logger.error("Error while retrieve client config. Client config is null.");
            notifyError(TelteriaVideoErrors.COULD_NOT_GET_CONFIG);
        } else {
            int code = config.getCode();
            if (code != 0) {
                if (code == 1) {
                    videoClient.reportTokenError(TelteriaVideoErrors.TOKEN_INVALID);
                } else if (code == 2) {
                    videoClient.reportTokenError(TelteriaVideoErrors.TOKEN_EXPIRED);
                } else {
                    logger.error("Retrieve client config error. code is : " + code + ".");
                    notifyError(TelteriaVideoErrors.COULD_NOT_GET_CONFIG);
                }
                config = null;
            }
        }
        return config;
    }

    /**
     * Posted to the main thread. With no listener set, the error is dropped.
     */
    private void notifyError(final TelteriaVideoError error) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    /**
     * 会话监听.
     * 关于会话生命周期中各种状态的回调都以Listener形式暴露给用户。
     */
    public interface Listener {

        /**
         * On remote stream received.
         * 接收到对方流时触发.
         *
         * @param remoteStream 远方端
         */
        void onStreamReceived(RemoteStream remoteStream);

        /**
         * On call response.
         * 收到对方统话响应时会触发此方法.
         * 当对方接受会话时 {@link #getStatus()} 会返回 STATUS_ACCEPTED .
         * 当对方拒绝会话时 {@link #getStatus()} 会返回 STATUS_CLOSED .
         *
         * @param status 对方响应的动作
         */
        void onCallResponse(CallStatus status);

        /**
         * On active ended.
         * 会话因为内部原因结束时触发.
         * 触发后 {@link #getStatus()} 会返回 STATUS_CLOSED .
         */
        void onClosed();

        /**
         * On active error.
         * 会话发生内部错误时触发.
         *
         * @param error the error
         */
        void onError(TelteriaVideoError error);
    }

    /**
     * Each stats batch calls both methods once, local first, on the stats-delivering thread.
     */
    public interface StatsListener {
        void onLocalStreamStatsReport(LocalStreamStatsReport report);

        void onRemoteStreamStatsReport(RemoteStreamStatsReport report);
    }

}
