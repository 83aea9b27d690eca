package com.kw13.lib.telteria;

/**
 * @description 视频结果
 */
public interface IVideoAction {
    /**
     * 未接听
     */
    int NOT_ANSWERED = 2;
    /**
     * 被无视
     */
    int NOT_BE_ANSWERED = 3;
    /**
     * 拒绝
     */
    int REFUSED = 4;
    /**
     * 被拒绝
     */
    int BE_REFUSED = 5;
    /**
     * 呼叫取消
     */
    int CANCELED = 6;
    /**
     * 被呼叫取消
     */
    int BE_CANCELED = 7;
    /**
     * 挂断
     */
    int HAND_UP = 8;
    /**
     * 被挂断
     */
    int BE_HAND_UP = 9;
    /**
     * 服务结束
     */
    int END_SERVICE = 10;
    /**
     * 异常
     */
    int ERROR = -2;
}
