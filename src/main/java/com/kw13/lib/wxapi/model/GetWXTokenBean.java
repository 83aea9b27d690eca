/*
 * Holds the reply to a WeChat token request made after the user has authorized: the public field
 * names match the JSON keys in the example below, and toString prints every field for logging.
 */
package com.kw13.lib.wxapi.model;

/**
 * 微信认证通过后, 请求Token的Response
 *
 */

public class GetWXTokenBean extends WXResponseBean {
    /**
     * {
     * "access_token":"ACCESS_TOKEN",
     * "expires_in":7200,
     * "refresh_token":"REFRESH_TOKEN",
     * "openid":"OPENID",
     * "scope":"SCOPE",
     * "unionid":"o6_bmasdasdsad6_2sgVt7hMZOPfL"
     * }
     */

    public String access_token;
    /**
     * Lifetime of access_token, counted in seconds as OAuth 2.0 defines it, so the example's 7200
     * means two hours.
     */
    public int    expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    @Override
    public String toString() {
        return "GetWXTokenBean{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", openid='" + openid + '\'' +
                ", scope='" + scope + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
