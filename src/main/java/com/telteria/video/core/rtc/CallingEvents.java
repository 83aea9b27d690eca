/*
 * Callbacks the signaling client uses to report token problems and incoming calls.
 */
package com.telteria.video.core.rtc;

public interface CallingEvents {

    void onTokenExpired();

    void onTokenInvalid();

    void onCalled(String callId, String from, String data);
}
