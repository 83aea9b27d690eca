package com.telteria.video.core.rtc;

import com.telteria.video.CallStatus;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface SignalingEvents {

    void onResponse(CallStatus status, String callId, String from);

    void onByeMessage(String callId, String from);

    /**
     * Callback fired once remote SDP is received.
     */
    void onRemoteDescription(SessionDescription sdp, String callId, String from);

    /**
     * Callback fired once remote Ice candidate is received.
     */
    void onRemoteIceCandidate(IceCandidate candidate, String callId, String from);

    /**
     * Callback fired once remote Ice candidate removals are received.
     */
    void onRemoteIceCandidatesRemoved(IceCandidate[] candidates, String callId, String from);

}
