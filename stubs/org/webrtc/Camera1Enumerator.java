/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): the cameras through the old camera API.
 */
package org.webrtc;

public class Camera1Enumerator extends CameraEnumerator {
    /**
     * captureToTexture is ignored in this stub, while the real enumerator uses it to decide
     * whether frames are captured to a texture.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }
}
