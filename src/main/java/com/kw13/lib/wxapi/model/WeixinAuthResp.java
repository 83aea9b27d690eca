/*
 * Copies the five result fields of a WeChat SDK SendAuth.Resp into a plain object, so the auth
 * code and state can be passed on without keeping the SDK response; toString lists all five.
 */
package com.kw13.lib.wxapi.model;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WeixinAuthResp {
    public String code;
    public String state;
    public String url;
    public String lang;
    public String country;

    /**
     * resp must be non-null, because each field is read from it directly.
     */
    public WeixinAuthResp(SendAuth.Resp resp) {
        code = resp.code;
        state = resp.state;
        url = resp.url;
        lang = resp.lang;
        country = resp.country;
    }

    @Override
    public String toString() {
        return "WeixinAuthResp{" +
                "code='" + code + '\'' +
                ", state='" + state + '\'' +
                ", url='" + url + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
