/*
 * Immutable credential carrying one authorization code under the fixed provider key that
 * getProvider returns; the code is stored exactly as given, null included.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * 微信授权码.
 */
public class WeiXinAuthCredential extends AuthCredential {
    private final String code;

    public WeiXinAuthCredential(String code) {
        this.code = code;
    }

    @Override
    public String getProvider() {
        return "weixin";
    }

    public String getCode() {
        return code;
    }
}
