/*
 * Credential carrying a QQ access token, reported under the qq provider.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * QQ 的 access token.
 */
public class QQAuthCredential extends AuthCredential {
    private final String accessToken;

    public QQAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "qq";
    }

    public String getAccessToken() {
        return accessToken;
    }
}
