/*
 * Names the remote party's possible answers to a call request, and turns the lowercase words used
 * in signaling messages into these constants.
 */
package com.telteria.video;

/**
 * The enum Call status.
 */
public enum CallStatus {
    /**
     * 接受会话.
     */
    ACCEPTED,
    /**
     * 拒绝会话.
     */
    REJECTED,
    /**
     * 其他会话繁忙.
     */
    BUSY,
    /**
     * 会话超时.
     */
    TIMEOUT;

    /**
     * Matches exact lowercase words only, so "Accept" is rejected; other text throws
     * IllegalArgumentException, and a null value makes the switch throw NullPointerException.
     */
    public static CallStatus fromString(String value) {
        switch (value) {
            case "accept":
                return ACCEPTED;
            case "reject":
                return REJECTED;
            case "busy":
                return BUSY;
            case "timeout":
                return TIMEOUT;
            default:
                throw new IllegalArgumentException("No CallStatus with text " + value + " found.");
        }
    }
}
