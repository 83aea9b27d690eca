/*
 * Stand-in for the video SDK's servers, which can't be had here: one small working server on this
 * machine at R.string.telteria_video_server (HTTP and WebSocket through OkHttp's MockWebServer):
 *  - the sign-in service (/auth/v2/{appId}/auth/{op}): verifyCustomToken takes the video sign-in
 *    token the API stand-in issued at log-in and gives an idToken; getAccountInfo answers for it;
 *  - the client config (/config): code 0 for a known idToken, 1 otherwise, and no ICE servers;
 *  - the signalling server (/ws): a "connect" token is mapped to its uid ("patient" + account id),
 *    and every message is routed to its "to", stamped with "from", keeping "cid".
 * The doctors are another person's devices, so they are plain stand-ins on the signalling server:
 * a called doctor accepts and answers the offer, unless told to decline, be busy or let the next
 * call ring (takeNextCall); callPatient lets a doctor place a call, and hangUp ends the doctor's
 * current call, ringing or connected.
 */
package com.kw13.stub.video;

import com.kw13.stub.api.ApiServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class VideoServer {

    /** System property holding the running server, which a server loaded by another class loader stops. */
    private static final String RUNNING = "com.kw13.stub.video.running";
    private static VideoServer current;

    private final Map<String, String> idTokens = new HashMap<>();
    private final Map<String, WebSocket> sockets = new HashMap<>();
    /** How each doctor takes the next call: answers, declines, busy or rings. */
    private final Map<String, String> nextCallTaken = new HashMap<>();
    /** Each doctor's current call. */
    private final Map<String, Call> calls = new HashMap<>();
    private final Random random = new Random();

    /** Starts a fresh server at the address of serverUrl, stopping one that runs there already. */
    public static synchronized void start(String serverUrl) throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof MockWebServer) {
            try {
                ((MockWebServer) running).shutdown();
            } catch (IOException e) {
                // its socket is closed; a device still connected keeps a worker busy
            }
        }
        final VideoServer video = new VideoServer();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return video.dispatch(request);
            }
        });
        URI uri = URI.create(serverUrl);
        server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
        System.getProperties().put(RUNNING, server);
        current = video;
        log("video stand-in listening on " + serverUrl);
    }

    private static void log(String line) {
        System.out.println("[video] " + line);
    }

    private static MockResponse json(int status, JSONObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        log(request.getMethod() + " " + path.replaceAll("token=[^&]*", "token=…"));
        try {
            if (path.startsWith("/ws")) {
                return new MockResponse().withWebSocketUpgrade(new Client());
            }
            if (path.startsWith("/config")) {
                String token = request.getRequestUrl().queryParameter("token");
                return json(200, new JSONObject().put("code", idTokens.containsKey(token) ? 0 : 1).put("iceServers", new JSONArray()));
            }
            if (path.matches("/auth/v2/[^/]+/auth/verifyCustomToken")) {
                String accountId = ApiServer.accountOfVideoToken(new JSONObject(request.getBody().readUtf8()).optString("token"));
                if (accountId == null) {
                    return json(400, new JSONObject().put("error", new JSONObject().put("code", 40101).put("message", "invalid custom token")));
                }
                String idToken = "id-" + UUID.randomUUID();
                idTokens.put(idToken, "patient" + accountId);
                return json(200, new JSONObject().put("idToken", idToken));
            }
            if (path.matches("/auth/v2/[^/]+/auth/getAccountInfo")) {
                String uid = idTokens.get(new JSONObject(request.getBody().readUtf8()).optString("idToken"));
                if (uid == null) {
                    return json(400, new JSONObject().put("error", new JSONObject().put("code", 40101).put("message", "invalid id token")));
                }
                JSONObject user = new JSONObject().put("localId", uid).put("displayName", ApiServer.nameOf(uid.substring("patient".length())))
                        .put("photoUrl", "").put("email", "").put("phoneNumber", "").put("emailVerified", false)
                        .put("phoneNumberVerified", false).put("providerId", "custom").put("providerUserInfo", new JSONArray());
                return json(200, new JSONObject().put("users", new JSONArray().put(user)));
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
        return new MockResponse().setResponseCode(404);
    }

    // ---- signalling ----

    /** A device connected to the signalling server. */
    private class Client extends WebSocketListener {
        private String uid;

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!text.trim().startsWith("{")) {
                return;
            }
            try {
                receive(this, socket, new JSONObject(text));
            } catch (JSONException e) {
                log("bad message " + text);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            gone(this, socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            gone(this, socket);
        }
    }

    private synchronized void gone(Client client, WebSocket socket) {
        if (client.uid != null && sockets.get(client.uid) == socket) {
            sockets.remove(client.uid);
        }
    }

    private synchronized void receive(Client client, WebSocket socket, JSONObject message) throws JSONException {
        String type = message.getString("type");
        if ("connect".equals(type)) {
            String uid = idTokens.get(message.getJSONObject("msg").optString("token"));
            socket.send(new JSONObject().put("type", "connack").put("msg", new JSONObject().put("code", uid == null ? 1 : 0)).toString());
            if (uid != null) {
                client.uid = uid;
                sockets.put(uid, socket);
                log(uid + " connected");
            }
            return;
        }
        if (client.uid == null) {
            return;
        }
        message.put("from", client.uid);
        deliver(message.getString("to"), message);
    }

    private void deliver(String to, JSONObject message) throws JSONException {
        log(message.optString("from") + " -> " + to + ": " + message.getString("type"));
        WebSocket socket = sockets.get(to);
        if (socket != null) {
            socket.send(message.toString());
        } else if (to.startsWith("doctor")) {
            doctorHears(to, message);
        }
    }

    private static JSONObject signal(String type, String from, String to, String cid, JSONObject msg) throws JSONException {
        return new JSONObject().put("type", type).put("from", from).put("to", to).put("cid", cid).put("msg", msg);
    }

    private String sdp() {
        return "v=0\r\no=- " + Math.abs(random.nextLong() % 1000000000L) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96 100\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:100 H264/90000\r\n";
    }

    /** A doctor's call with a patient. */
    private static class Call {
        final String patient;
        final String cid;
        /** The signal that ends it now: "reject" while the patient's call rings, else "bye". */
        final String end;

        Call(String patient, String cid, String end) {
            this.patient = patient;
            this.cid = cid;
            this.end = end;
        }
    }

    /**
     * A doctor's device: takes a call as it was told (accepts by default), answers an offer, offers
     * once its own call is accepted, and forgets a call that the patient ends.
     */
    private void doctorHears(String doctor, JSONObject message) throws JSONException {
        String patient = message.getString("from");
        String cid = message.getString("cid");
        Call call = calls.get(doctor);
        switch (message.getString("type")) {
            case "call":
                String taken = nextCallTaken.containsKey(doctor) ? nextCallTaken.remove(doctor) : "answers";
                if (taken.equals("rings")) {
                    calls.put(doctor, new Call(patient, cid, "reject"));
                } else if (taken.equals("answers")) {
                    calls.put(doctor, new Call(patient, cid, "bye"));
                    deliver(patient, signal("accept", doctor, patient, cid, new JSONObject()));
                } else {
                    deliver(patient, signal(taken.equals("busy") ? "busy" : "reject", doctor, patient, cid, new JSONObject()));
                }
                break;
            case "bye":
            case "reject":
            case "busy":
                if (call != null && call.cid.equals(cid)) {
                    calls.remove(doctor);
                }
                break;
            case "offer":
                deliver(patient, signal("answer", doctor, patient, cid, new JSONObject().put("sdp", sdp())));
                deliver(patient, signal("candidate", doctor, patient, cid, new JSONObject().put("sdpMid", "video")
                        .put("sdpMLineIndex", 1).put("sdp", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host")));
                break;
            case "accept":
                deliver(patient, signal("offer", doctor, patient, cid, new JSONObject().put("sdp", sdp())));
                break;
            default:
                break;
        }
    }

    /**
     * The doctor's device calls the patient about their consultation that has begun.
     *
     * @return whether the patient is connected and there is such a consultation
     */
    public static synchronized boolean callPatient(int doctorId, String patientAccountId) throws JSONException {
        String data = ApiServer.doctorCallData(doctorId, patientAccountId);
        String patient = "patient" + patientAccountId;
        if (current == null || data == null || !current.sockets.containsKey(patient)) {
            return false;
        }
        String cid = String.valueOf(current.random.nextInt(Integer.MAX_VALUE));
        synchronized (current) {
            current.calls.put("doctor" + doctorId, new Call(patient, cid, "bye"));
            current.deliver(patient, signal("call", "doctor" + doctorId, patient, cid, new JSONObject().put("data", data)));
        }
        return true;
    }

    /**
     * Tells the doctor how to take the next call: answers, declines, busy or rings.
     *
     * @return whether the way is one of those
     */
    public static synchronized boolean takeNextCall(int doctorId, String way) {
        if (current == null || !way.matches("answers|declines|busy|rings")) {
            return false;
        }
        synchronized (current) {
            current.nextCallTaken.put("doctor" + doctorId, way);
        }
        return true;
    }

    /**
     * The doctor hangs up: declines the patient's call that rings, or ends their own call that rings
     * or a connected one.
     *
     * @return whether the doctor was in a call
     */
    public static synchronized boolean hangUp(int doctorId) throws JSONException {
        if (current == null) {
            return false;
        }
        synchronized (current) {
            String doctor = "doctor" + doctorId;
            Call call = current.calls.remove(doctor);
            if (call == null) {
                return false;
            }
            current.deliver(call.patient, signal(call.end, doctor, call.patient, call.cid, new JSONObject()));
            return true;
        }
    }
}
