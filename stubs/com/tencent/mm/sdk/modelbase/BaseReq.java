/*
 * Stand-in for the old WeChat SDK (a sign-in and share service that can't be had here): a request
 * sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
