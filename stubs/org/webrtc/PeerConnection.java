/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): the connection between the two sides of a call. It offers and answers with template SDP
 * text, gathers one local host candidate and drops remote ones, and carries no media: once both
 * descriptions are set it reports the connection and the other side's stream.
 */
package org.webrtc;

import java.util.Locale;
import java.util.Random;

public class PeerConnection {

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final Observer observer;
    private final long sessionId = Math.abs(new Random().nextLong() % 1000000000000L);
    private SessionDescription local;
    private SessionDescription remote;
    private boolean connected;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Ignores the stream and just returns whether the connection is open, unlike WebRTC, which
     * adds its tracks for negotiation.
     */
    public boolean addStream(MediaStream stream) {
        return !closed;
    }

    private String sdp() {
        return String.format(Locale.US, "v=0\r\no=- %d 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96 100\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:100 H264/90000\r\n", sessionId);
    }

    /**
     * Calls back at once with template SDP and ignores the constraints, where WebRTC builds the
     * offer asynchronously from the added media.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remote == null || remote.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    /**
     * Emits one fixed loopback candidate, where WebRTC gathers candidates from the device's
     * network interfaces.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        local = sdp;
        sdpObserver.onSetSuccess();
        observer.onSignalingChange(remote == null ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceCandidate(new IceCandidate("video", 1,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + sessionId % 20000) + " typ host"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        connectWhenNegotiated();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remote = sdp;
        sdpObserver.onSetSuccess();
        observer.onSignalingChange(local == null ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        connectWhenNegotiated();
    }

    private void connectWhenNegotiated() {
        if (local != null && remote != null && !connected && !closed) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            MediaStream stream = new MediaStream("remote");
            stream.addTrack(new VideoTrack("id_remote_video"));
            stream.addTrack(new AudioTrack("id_remote_audio"));
            observer.onAddStream(stream);
        }
    }

    public SessionDescription getLocalDescription() {
        return local;
    }

    public SessionDescription getRemoteDescription() {
        return remote;
    }

    /**
     * Drops the candidate and only reports whether the connection is open, unlike WebRTC, which
     * applies it to the connection.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return !closed;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return !closed;
    }

    /**
     * Always reports an empty array and true, where WebRTC returns measured reports.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        statsObserver.onComplete(new StatsReport[0]);
        return true;
    }

    public void dispose() {
        if (!closed) {
            closed = true;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        }
    }
}
