package com.telteria.video;

import com.telteria.video.core.Stream;

import org.webrtc.MediaStream;

/**
 * 接收到的远方流.
 * 即会话对方的视频流和音频流.
 * 在得到一个远方流对象后就可以通过 {@link TelteriaVideoView} 播放.
 */
public class RemoteStream extends Stream {

    /**
     * @hide
     *
     * @param stream
     */
    public RemoteStream(MediaStream stream) {
        // Wraps a stream received from the peer connection.
        super(stream);
    }
}
