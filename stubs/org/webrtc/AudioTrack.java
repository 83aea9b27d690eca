/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): a microphone's track.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
