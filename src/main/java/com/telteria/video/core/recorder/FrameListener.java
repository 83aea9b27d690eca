package com.telteria.video.core.recorder;

import org.webrtc.EglRenderer;

/**
 * 视图每显示一帧时的回调.
 */
public interface FrameListener extends EglRenderer.FrameListener {
}
