/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): frame listeners of a renderer.
 */
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
