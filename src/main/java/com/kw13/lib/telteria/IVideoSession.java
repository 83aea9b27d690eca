package com.kw13.lib.telteria;

/**
 * @description 视频情况的监听接口
 */
public interface IVideoSession {
    /**
     * 有人联系Start
     */
    void onIncomingInvite();

    /**
     * 邀请建立会话
     */
    void onInviteToConversation();

    /**
     * 准备创建会话
     */
    void onPrepareConversation();

    /**
     * 开始会话
     */
    void onStartConversation();

    /**
     * 等待被接通时的时间变化
     *
     * @param seconds 秒
     */
    void onWaitToBeAcceptedTimeChanged(int seconds);

    /**
     * 通话时的时间变化
     *
     * @param seconds 秒
     */
    void onCallTimeChanged(int seconds);
}
