/*
 * Callbacks that PeerConnectionClient uses to hand its user local SDP, local ICE candidates and
 * their removal, remote streams, ICE disconnection, negotiation errors and periodic stats reports.
 */
package com.telteria.video.core.peerconnection;

import com.telteria.video.TelteriaVideoError;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

public interface PeerConnectionEvents {
    void onLocalDescription(SessionDescription sessionDescription);

    void onIceCandidate(IceCandidate iceCandidate);

    void onIceCandidatesRemoved(IceCandidate[] iceCandidates);

    void onIceDisconnected();

    void onAddStream(MediaStream stream);

    void onError(TelteriaVideoError error);

    void onPeerConnectionStatsReady(StatsReport[] report);
}
