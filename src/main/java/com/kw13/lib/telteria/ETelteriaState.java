/*
 * Lists four state values for the video service.
 */
package com.kw13.lib.telteria;

/**
 * @description 野狗视频服务的状态
 */
public enum ETelteriaState {
    Logining, Convasating, Ready, NotLogin
}
