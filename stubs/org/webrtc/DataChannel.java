/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): a data channel (not used).
 */
package org.webrtc;

public class DataChannel {
}
