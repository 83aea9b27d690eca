/*
 * Keeps one signaling WebSocket open to the server URL taken from VideoContext, and turns app
 * calls and server messages into JSON and back. Outgoing signals each build an object with "type",
 * "cid", "to" and "msg" and go through sendText. sendText drops them unless the state is
 * CONNECTED. Each dial wraps the socket in a per-connection observer that forwards only the
 * current connection's events to socketObserver. socketObserver sends the connect message and
 * starts the heartbeat on open, and on each text message dispatches by "type" to a handler that
 * parses it and calls CallingEvents or SignalingEvents. Retries after a close, a network change or
 * a connack redirect are posted to a private handler thread, and each one dials only if
 * autoConnect is set and the state is still DISCONNECTED.
 */
package com.telteria.video.core.rtc;

import android.os.Handler;
import android.os.HandlerThread;

import com.telteria.video.CallStatus;
import com.telteria.video.core.NetworkMonitor;
import com.telteria.video.core.VideoContext;
import com.telteria.video.util.LogUtil;
import com.telteria.video.util.logging.LogWrapper;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class RTCClient {

    /**
     * Period between heartbeats; startHeartbeat sends the first one with zero delay, right after
     * the socket opens.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 30000;
    /**
     * Counter sent as the bare text of each heartbeat; stopHeartbeat puts it back to 0, so every
     * connection starts counting from 0.
     */
    private int heartbeatSeq = 0;

    private final LogWrapper logger = LogUtil.getLogWrapper(RTCClient.class.getSimpleName());

    /**
     * Starting URL only; a connack redirect overwrites it, and every later dial, including
     * automatic retries, uses the new value.
     */
    private String serverUrl = VideoContext.getInstance().getSignalUrl();

    /**
     * Volatile because connectWebSocket replaces it while socket callbacks, the handler thread and
     * the heartbeat timer thread read it.
     */
    private volatile WebSocketConnection socketConnection;
    private Handler socketHandler;
    private CallingEvents callingEvents;
    private SignalingEvents signalingEvents;
    /**
     * NEW until the first dial; tryConnect sets CONNECTING, onOpen sets CONNECTED, and onClose,
     * disconnect() or a connack redirect set DISCONNECTED.
     */
    private volatile ConnectState state = ConnectState.NEW;
    private Timer heartbeatTimer = new Timer();
    /**
     * Cleared by disconnect() and set again by connect(); while it is false the network observer
     * ignores every change.
     */
    private volatile boolean networkMonitorEnabled = true;
    /**
     * Gate for automatic dials, checked by both retry runnables. It is cleared when the network is
     * lost or disconnect() runs, and set by connect() or when a network comes back.
     */
    private volatile boolean autoConnect = false;
    private final NetworkMonitor networkMonitor = NetworkMonitor.getInstance();

    private final NetworkMonitor.Observer networkObserver = new NetworkMonitor.Observer() {
        @Override
        public void onConnectionTypeChanged(NetworkMonitor.ConnectionType connectionType) {
            if (logger.logsDebug()) {
                logger.info("connection type :" + connectionType + ",networkMonitorEnabled:"
                        + networkMonitorEnabled);
            }
            if (!networkMonitorEnabled) {
                return;
            }
            // Connection types not listed here leave both flags as they are.
            switch (connectionType) {
                case CONNECTION_NONE:
                    // Losing the network only stops later retries; the current socket is not
                    // closed here.
                    autoConnect = false;
                    break;
                case CONNECTION_WIFI:
                case CONNECTION_2G:
                case CONNECTION_3G:
                case CONNECTION_4G:
                    autoConnect = true;
                    // The posted runnable dials only if the state is DISCONNECTED when it runs, so
                    // a socket that is open or still dialing is not replaced.
                    scheduleTryConnect();
                    break;
            }
        }
    };

    private WebSocket.WebSocketConnectionObserver socketObserver
            = new WebSocket.WebSocketConnectionObserver() {
        @Override
        public void onOpen() {
            // Drops pending work on the socket thread, such as the delayed retry from an earlier
            // close, so it cannot dial again after this open.
            socketHandler.removeCallbacksAndMessages(null);
            // Must come before sendConnectMessage, because sendText discards anything sent while
            // the state is not CONNECTED.
            state = ConnectState.CONNECTED;
            logger.debug("Websocket connected, onOpen event triggered.");
            sendConnectMessage();
            startHeartbeat();
        }

        @Override
        public void onClose(final WebSocketCloseNotification webSocketCloseNotification,
                            final String reason) {
            logger.error("Websocket onClose event triggered.");
            state = ConnectState.DISCONNECTED;
            stopHeartbeat();
            // Waits 1000 ms, then dials only if autoConnect is still set and nothing has moved the
            // state away from DISCONNECTED, so a disconnect() or a dial started in between cancels
            // this retry.
            socketHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoConnect && state == ConnectState.DISCONNECTED) {
                        logger.info("onClose tryConnect invoked.");
                        tryConnect();
                    }
                }
            }, 1000);
        }

        @Override
        public void onTextMessage(String message) {
            logger.debug("Text message received : %s. ", message);
            String type = null;
            JSONObject jsonObject = null;
            // Only text whose first non-blank character is '{' is parsed; every other frame is
            // ignored.
            if (message.trim().startsWith("{")) {
                try {
                    jsonObject = new JSONObject(message);
                    // If the key is missing or the JSON is bad, the error is logged, type stays
                    // null and the message is dropped; a type not in the switch is also dropped
                    // silently.
                    type = jsonObject.getString("type");
                } catch (JSONException e) {
                    logger.error("Error while parsing json. Text is : " + message, e);
                }

                if (type != null) {
                    switch (type) {
                        case "connack":
                            handleConnack(jsonObject);
                            break;
                        case "call":
                            handleCall(jsonObject);
                            break;
                        case "accept":
                        case "reject":
                        case "busy":
                            handleCallResponse(type, jsonObject);
                            break;
                        case "offer":
                            handleSdp(type, jsonObject);
                            break;
                        case "answer":
                            handleSdp(type, jsonObject);
                            break;
                        case "candidate":
                            handleCandidate(jsonObject);
                            break;
                        case "candidate-remove":
                            handleCandidateRemoval(jsonObject);
                            break;
                        case "bye":
                            handleBye(jsonObject);
                            break;
                    }
                }
            }
        }

        // Raw and binary frames are ignored.
        @Override
        public void onRawTextMessage(byte[] bytes) {

        }

        @Override
        public void onBinaryMessage(byte[] bytes) {

        }
    };

    /**
     * Registers for network changes and starts the socket thread, but does not dial; the first
     * dial comes from connect() or from a network change.
     */
    public RTCClient() {
        registerNetworkObserver();
        startSocketThread();
    }

    private void registerNetworkObserver() {
        networkMonitor.addObserver(networkObserver);
    }

    private void startSocketThread() {
        // Daemon thread that runs every posted retry and every delayed retry for the life of this
        // client.
        HandlerThread socketThread = new HandlerThread("rtcclient-socket-thread");
        socketThread.setDaemon(true);
        socketThread.start();
        socketHandler = new Handler(socketThread.getLooper());
    }

    /**
     * Turns network monitoring and auto-reconnect back on, then dials straight away. The state is
     * CONNECTING while it dials, so a network change does not dial a second socket.
     */
    public synchronized void connect() {
        networkMonitorEnabled = true;
        autoConnect = true;
        tryConnect();
    }

    /**
     * Posts the check instead of dialing here, so autoConnect and the state are read on the socket
     * thread when the runnable runs, not when it is queued.
     */
    private void scheduleTryConnect() {
        socketHandler.post(new Runnable() {
            @Override
            public void run() {
                if (autoConnect && state == ConnectState.DISCONNECTED) {
                    logger.info("tryConnect invoked.");
                    tryConnect();
                }
            }
        });
    }

    /**
     * Locks the same monitor as connect(), so a dial from the caller's thread and one from the
     * socket thread cannot run at the same time.
     */
    private synchronized void tryConnect() {
        state = ConnectState.CONNECTING;
        connectWebSocket();
    }

    private void connectWebSocket() {
        // Every dial creates a new connection object and replaces the reference to the old one,
        // which is closed.
        if (socketConnection != null) {
            socketConnection.disconnect();
        }
        // Captured by the wrapper observer below; its identity check against socketConnection is
        // what tells the current connection apart from a replaced one.
        final WebSocketConnection connection = new WebSocketConnection();
        socketConnection = connection;
        // Either exception is only logged and the state is left as CONNECTING, so the retry
        // runnables, which need DISCONNECTED, will not dial; connect() dials whatever the state
        // is.
        try {
            logger.debug("Start to connect websocket. %s", serverUrl);
            // Events of a replaced connection are dropped, so a late close of the old socket
            // cannot move the state of the new one.
            socketConnection.connect(new URI(serverUrl), new WebSocket.WebSocketConnectionObserver() {
                @Override
                public void onOpen() {
                    if (connection == socketConnection) {
                        socketObserver.onOpen();
                    }
                }

                @Override
                public void onClose(WebSocketCloseNotification notification, String reason) {
                    if (connection == socketConnection) {
                        socketObserver.onClose(notification, reason);
                    }
                }

                @Override
                public void onTextMessage(String message) {
                    if (connection == socketConnection) {
                        socketObserver.onTextMessage(message);
                    }
                }

                @Override
                public void onRawTextMessage(byte[] bytes) {
                    if (connection == socketConnection) {
                        socketObserver.onRawTextMessage(bytes);
                    }
                }

                @Override
                public void onBinaryMessage(byte[] bytes) {
                    if (connection == socketConnection) {
                        socketObserver.onBinaryMessage(bytes);
                    }
                }
            });
        } catch (WebSocketException e) {
            logger.error("Create websocket connection failed.", e);
        } catch (URISyntaxException e) {
            logger.error("Bad URI. " + serverUrl + ".", e);
        }
    }

    /**
     * Clears both flags before closing, so the delayed retry posted by onClose and any later
     * network change find autoConnect false and do not dial.
     */
    public void disconnect() {
        networkMonitorEnabled = false;
        autoConnect = false;
        socketConnection.disconnect();
        state = ConnectState.DISCONNECTED;
    }

    public void setCallingEvents(CallingEvents callingEvents) {
        this.callingEvents = callingEvents;
    }

    public void setSignalingEvents(SignalingEvents signalingEvents) {
        this.signalingEvents = signalingEvents;
    }

    /**
     * Sends {"type":"call","cid":callId,"to":remoteUid,"msg":{"data":data}}, the shape that
     * handleCall reads on the receiving side.
     */
    public void call(String remoteUid, String data, String callId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "call");
            jsonObject.put("cid", callId);
            jsonObject.put("to", remoteUid);
            JSONObject payload = new JSONObject();
            payload.put("data", data);
            jsonObject.put("msg", payload);
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    /**
     * accept, busy, reject and bye share sendSignal, which sends only the type, call id and target
     * with an empty "msg"; the receiving side reads them in handleCallResponse and handleBye.
     */
    public void accept(String remoteUid, String callId) {
        sendSignal(remoteUid, callId, "accept");
    }

    public void busy(String remoteUid, String callId) {
        sendSignal(remoteUid, callId, "busy");
    }

    public void reject(String remoteUid, String callId) {
        sendSignal(remoteUid, callId, "reject");
    }

    public void bye(String remoteUid, String callId) {
        sendSignal(remoteUid, callId, "bye");
    }

    /**
     * Only the SDP text goes in "msg"; the description type travels in the outer "type" field, and
     * handleSdp rebuilds the SessionDescription from the two.
     */
    public void sendOfferSdp(SessionDescription sdp, String remoteUid, String callId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "offer");
            jsonObject.put("cid", callId);
            jsonObject.put("to", remoteUid);
            JSONObject payload = new JSONObject();
            payload.put("sdp", sdp.description);
            jsonObject.put("msg", payload);
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    public void sendAnswerSdp(SessionDescription sdp, String remoteUid, String callId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "answer");
            jsonObject.put("cid", callId);
            jsonObject.put("to", remoteUid);
            JSONObject payload = new JSONObject();
            payload.put("sdp", sdp.description);
            jsonObject.put("msg", payload);
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    /**
     * Uses the keys sdpMLineIndex, sdpMid and sdp, which handleCandidate reads; removals below use
     * different keys.
     */
    public void sendLocalIceCandidate(IceCandidate candidate, String remoteUid, String callId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "candidate");
            jsonObject.put("cid", callId);
            jsonObject.put("to", remoteUid);
            JSONObject payload = new JSONObject();
            payload.put("sdpMLineIndex", candidate.sdpMLineIndex);
            payload.put("sdpMid", candidate.sdpMid);
            payload.put("sdp", candidate.sdp);
            jsonObject.put("msg", payload);
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    /**
     * Each candidate becomes {"label","id","candidate"}, the keys handleCandidateRemoval reads; an
     * empty array still sends a message with an empty "candidates" list.
     */
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates, String remoteUid,
                                              String callId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "candidate-remove");
            jsonObject.put("cid", callId);
            jsonObject.put("to", remoteUid);
            JSONArray candidatesArray = new JSONArray();
            for (IceCandidate candidate : candidates) {
                JSONObject jsonCandidate = new JSONObject();
                jsonCandidate.put("label", candidate.sdpMLineIndex);
                jsonCandidate.put("id", candidate.sdpMid);
                jsonCandidate.put("candidate", candidate.sdp);
                candidatesArray.put(jsonCandidate);
            }
            JSONObject payload = new JSONObject();
            payload.put("candidates", candidatesArray);
            jsonObject.put("msg", payload);
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    /**
     * Common builder for the signals that carry no payload; the receiving handlers read only "cid"
     * and "from".
     */
    private void sendSignal(String remoteUid, String callId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("cid", callId);
            jsonObject.put("to", remoteUid);
            jsonObject.put("msg", new JSONObject());
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    private void sendText(String text) {
        sendText(text, text);
    }

    // logText is what gets written to the log instead of the message itself
    private void sendText(String text, String logText) {
        logger.debug("Sending text message : %s.", logText);
        // Messages are not queued: anything sent before onOpen or after a close is logged and
        // lost.
        if (state != ConnectState.CONNECTED) {
            logger.error("Trying to send text message while connectState is " + state + ".");
            return;
        }
        socketConnection.sendTextMessage(text);
    }

    /**
     * Passes "connect" as the log text, so the token and app id are never written to the debug
     * log.
     */
    private void sendConnectMessage() {
        String token = VideoContext.getInstance().getToken();
        String appId = VideoContext.getInstance().getAppId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "connect");
            JSONObject jsonPayload = new JSONObject();
            jsonPayload.put("token", token);
            jsonPayload.put("appId", appId);
            jsonObject.put("msg", jsonPayload);
            sendText(jsonObject.toString(), "connect");
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    /**
     * Code 0 acts only when a "url" is present; codes 1 and 2 go to CallingEvents, and any other
     * code, like a missing "msg" or "code", ends without effect apart from a log entry for the
     * missing keys.
     */
    private void handleConnack(JSONObject jsonObject) {
        try {
            JSONObject payload = jsonObject.getJSONObject("msg");
            int code = payload.getInt("code");
            switch (code) {
                case 0:
                    if (payload.has("url")) {
                        String url = payload.getString("url");
                        // A redirect is taken only for an absolute wss URL with a host; otherwise
                        // the current connection stays in use.
                        if (!isSecureWebSocketUrl(url)) {
                            logger.error("Redirect url ignored, wss required : " + url + ".");
                            break;
                        }
                        // serverUrl is set before the retry is scheduled so the new dial uses it,
                        // and the state is set to DISCONNECTED directly so that
                        // scheduleTryConnect's check passes.
                        serverUrl = url;
                        socketConnection.disconnect();
                        state = ConnectState.DISCONNECTED;
                        scheduleTryConnect();
                    }
                    break;
                case 1:
                    callingEvents.onTokenInvalid();
                    break;
                case 2:
                    callingEvents.onTokenExpired();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            logger.error("", e);
        }
    }

    private static boolean isSecureWebSocketUrl(String url) {
        try {
            URI uri = new URI(url);
            return "wss".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * "from" and "cid" are required, and the call is dropped with a log entry if either is
     * missing; "msg" and its "data" are optional, so data reaches onCalled as null when either is
     * absent.
     */
    private void handleCall(JSONObject jsonObject) {
        if (callingEvents != null) {
            try {
                String from = jsonObject.getString("from");
                String callId = jsonObject.getString("cid");
                String data = null;
                if (jsonObject.has("msg")) {
                    JSONObject payload = jsonObject.getJSONObject("msg");
                    if (payload.has("data")) {
                        data = payload.getString("data");
                    }
                }
                callingEvents.onCalled(callId, from, data);
            } catch (JSONException e) {
                logger.error("", e);
            }
        }
    }

    /**
     * response is the message type (accept, reject or busy) and is converted to a CallStatus
     * before it is forwarded.
     */
    private void handleCallResponse(String response, JSONObject jsonObject) {
        if (signalingEvents != null) {
            try {
                String callId = jsonObject.getString("cid");
                String from = jsonObject.getString("from");
                CallStatus status = CallStatus.fromString(response);
                signalingEvents.onResponse(status, callId, from);
            } catch (JSONException e) {
                logger.error("", e);
            }
        }
    }

    /**
     * type is "offer" or "answer" and becomes the description type; if any field fails to parse,
     * sdpString stays null and nothing is forwarded.
     */
    private void handleSdp(String type, JSONObject jsonObject) {
        String callId = null;
        String from = null;
        String sdpString = null;
        if (signalingEvents != null) {
            try {
                callId = jsonObject.getString("cid");
                from = jsonObject.getString("from");
                JSONObject payload = jsonObject.getJSONObject("msg");
                sdpString = payload.getString("sdp");
            } catch (JSONException e) {
                logger.error("", e);
            }
            if (sdpString != null) {
                SessionDescription sdp = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(type), sdpString);
                signalingEvents.onRemoteDescription(sdp, callId, from);
            }
        }
    }

    /**
     * A message without "msg" is skipped; any other missing or mistyped field leaves candidate
     * null, so the message is dropped after logging.
     */
    private void handleCandidate(JSONObject jsonObject) {
        if (signalingEvents != null && jsonObject.has("msg")) {
            IceCandidate candidate = null;
            String callId = null;
            String from = null;
            try {
                callId = jsonObject.getString("cid");
                from = jsonObject.getString("from");
                JSONObject payload = jsonObject.getJSONObject("msg");
                candidate = new IceCandidate(
                        payload.getString("sdpMid"),
                        payload.getInt("sdpMLineIndex"),
                        payload.getString("sdp"));
            } catch (JSONException e) {
                logger.error("", e);
            }
            if (candidate != null) {
                signalingEvents.onRemoteIceCandidate(candidate, callId, from);
            }
        }
    }

    private void handleCandidateRemoval(JSONObject jsonObject) {
        if (signalingEvents != null) {
            try {
                String callId = jsonObject.getString("cid");
                String from = jsonObject.getString("from");
                JSONArray candidatesArray = jsonObject.getJSONObject("msg")
                        .getJSONArray("candidates");
                // If any entry in the array fails to parse, the whole removal message is dropped,
                // not just that entry. Entries use the keys sendLocalIceCandidateRemovals writes.
                IceCandidate[] candidates = new IceCandidate[candidatesArray.length()];
                for (int i = 0; i < candidatesArray.length(); ++i) {
                    JSONObject candidate = candidatesArray.getJSONObject(i);
                    candidates[i] = new IceCandidate(
                            candidate.getString("id"),
                            candidate.getInt("label"),
                            candidate.getString("candidate"));
                }
                signalingEvents.onRemoteIceCandidatesRemoved(candidates, callId, from);
            } catch (JSONException e) {
                logger.error("", e);
            }
        }
    }

    /**
     * Needs only "cid" and "from"; anything in "msg" is ignored.
     */
    private void handleBye(JSONObject jsonObject) {
        if (signalingEvents != null) {
            try {
                String callId = jsonObject.getString("cid");
                String from = jsonObject.getString("from");
                signalingEvents.onByeMessage(callId, from);
            } catch (JSONException e) {
                logger.error("", e);
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so any earlier timer is cancelled and a new one
     * is made. Beats go out at 0, 30000 and 60000 ms carrying "0", "1" and "2", sent through
     * socketConnection rather than sendText.
     */
    private void startHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }

        heartbeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                logger.debug("Sending heartbeat message : %s.", heartbeatSeq);
                socketConnection.sendTextMessage(String.valueOf(heartbeatSeq));
                ++heartbeatSeq;
            }
        };
        heartbeatTimer.schedule(task, 0, HEARTBEAT_INTERVAL_MS);
    }

    /**
     * Sets the timer to null as well as cancelling it, so a later startHeartbeat skips its cancel,
     * and resets the sequence so the next connection starts at "0".
     */
    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        heartbeatSeq = 0;
    }

    /**
     * Connection lifecycle read by sendText and by both retry runnables; only DISCONNECTED allows
     * an automatic dial.
     */
    enum ConnectState {
        NEW,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
    }

}
