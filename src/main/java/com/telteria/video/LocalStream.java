package com.telteria.video;

import com.telteria.video.core.Stream;
import com.telteria.video.core.peerconnection.LocalStreamProvider;

import org.webrtc.MediaStream;

/**
 * 采集到的本地流.
 * 即用户端本地的视频流和音频流.
 * 通过 {@link com.telteria.video.TelteriaVideo} 创建.
 */
public class LocalStream extends Stream {

    private boolean closed;

    private LocalStreamProvider provider;

    /**
     * @hide
     *
     * @param stream
     * @param provider
     */
    public LocalStream(MediaStream stream, LocalStreamProvider provider) {
        super(stream);
        this.provider = provider;
    }

    /**
     * Sets on frame listener.
     * 设置采集到的每一帧原始数据回调方法.
     *
     * @param listener
     */
    public void setOnFrameListener(CameraFrameListener listener) {
        this.provider.setCameraFrameListener(listener);
    }

    /**
     * Close.
     * 销毁本地流对象.
     */
    public void close() {
        // A repeated close() does nothing, so the capturer is stopped only once.
        if (closed) {
            return;
        }
        closed = true;
        this.provider.stopCapturer();
    }

    /**
     * Is closed boolean.
     *
     * @return 本地流是否已被销毁.boolean
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * @hide
     */
    public void switchCamera(){
        provider.switchCamera();
    }

    /**
     * 采集到一帧YUV数据之后的回调方法
     */
    public interface CameraFrameListener {

        /**
         * 采集到一帧YUV数据之后的回调方法.
         *
         * @param bytes 图像的YUV数据
         * @param width 图像宽
         * @param height 图像高
         * @param rotation 图像旋转角度
         * @param timestamp 图像时间戳
         */
        void onByteFrame(byte[] bytes, int width, int height, int rotation, long timestamp);
    }
}
