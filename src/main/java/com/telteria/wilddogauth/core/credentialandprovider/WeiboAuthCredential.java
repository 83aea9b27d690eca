/*
 * Immutable credential pairing an access token with a user id under a fixed provider key. Both
 * values are stored exactly as passed, with no checking, so null values are kept as they are.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * 微博的 access token 与用户 id.
 */
public class WeiboAuthCredential extends AuthCredential {
    private final String accessToken;
    private final String uid;

    public WeiboAuthCredential(String accessToken, String uid) {
        this.accessToken = accessToken;
        this.uid = uid;
    }

    @Override
    public String getProvider() {
        return "weibo";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }
}
