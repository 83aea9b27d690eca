/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): the shared drawing context (there is no GPU here).
 */
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    /**
     * No EGL context is created in this stub; the real create() sets one up.
     */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
