/*
 * Lazily creates one shared EglBase on the first request. The method is synchronized, so callers
 * racing on that first request all get the same instance.
 */
package com.telteria.video.core;

import org.webrtc.EglBase;

/**
 * 所有视图与编解码共用的一个 EglBase.
 */
public class EglBaseProvider {

    private static EglBase eglBase;

    public static synchronized EglBase provideEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }
}
