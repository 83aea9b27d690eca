/*
 * Wraps a media stream, renders its video tracks into any number of views, and switches its audio
 * tracks on or off. attach adds a view as a sink of each current video track. detach removes every
 * attached view from each track and then forgets the views.
 */
package com.telteria.video.core;

import com.telteria.video.TelteriaVideoView;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地流与远方流的共同部分：在 TelteriaVideoView 中播放，开关声音.
 */
public class Stream {

    private final MediaStream mediaStream;
    private final List<TelteriaVideoView> views = new ArrayList<>();

    public Stream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    /**
     * 在 view 中播放本流的视频.
     */
    public void attach(TelteriaVideoView view) {
        // A view that is already attached is skipped, so it never becomes a sink of the same track
        // twice.
        if (!views.contains(view)) {
            views.add(view);
            for (VideoTrack track : mediaStream.videoTracks) {
                track.addSink(view);
            }
        }
    }

    /**
     * 停止在所有视图中播放.
     */
    public void detach() {
        for (TelteriaVideoView view : views) {
            for (VideoTrack track : mediaStream.videoTracks) {
                track.removeSink(view);
            }
        }
        views.clear();
    }

    public void enableAudio(boolean enable) {
        for (AudioTrack track : mediaStream.audioTracks) {
            track.setEnabled(enable);
        }
    }
}
