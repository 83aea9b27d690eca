/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): a view that shows a video track.
 */
package org.webrtc;

public interface VideoSink {
    /** The track now sends its frames here (null: none any more). */
    void onTrack(VideoTrack track);
}
