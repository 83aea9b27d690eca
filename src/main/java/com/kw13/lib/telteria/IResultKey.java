/*
 * Names the string keys under which video chat results, such as sender role, message, consult id
 * and seconds, are stored.
 */
package com.kw13.lib.telteria;

/**
 * @description 视频聊天结果的Key
 */
public interface IResultKey {
    String SENDER_KEY = "sender_key";
    String MESSAGE = "message";
    String VIDEO_CONSULT_ID = "video_consult_id";
    /**
     * 邀请
     */
    String SENDER_INVITE = "sender_invite";
    /**
     * 被邀请
     */
    String SENDER_INVITED = "sender_invited";
    String SECONDS = "seconds";
}
