/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): a camera's track, shown by the sinks added to it.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
        sink.onTrack(this);
    }

    public void removeSink(VideoSink sink) {
        if (sinks.remove(sink)) {
            sink.onTrack(null);
        }
    }
}
