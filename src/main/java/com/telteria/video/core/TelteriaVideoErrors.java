/*
 * Fixed error values for the video code, each with a numeric code and a message. Codes starting
 * 401 concern the token; codes starting 500 cover config retrieval and connection failures.
 */
package com.telteria.video.core;

import com.telteria.video.TelteriaVideoError;

/**
 * SDK 的错误.
 */
public class TelteriaVideoErrors {
    public static final TelteriaVideoError TOKEN_INVALID = new TelteriaVideoError(40101, "token invalid");
    public static final TelteriaVideoError TOKEN_EXPIRED = new TelteriaVideoError(40102, "token expired");
    public static final TelteriaVideoError COULD_NOT_GET_CONFIG = new TelteriaVideoError(50001, "could not get client config");
    public static final TelteriaVideoError CONVERSATION_CONNECT_FAILED = new TelteriaVideoError(50002, "conversation connect failed");
}
