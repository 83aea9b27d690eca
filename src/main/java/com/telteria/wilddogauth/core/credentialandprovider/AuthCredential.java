package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * 登录凭据；getProvider 为 password、weibo、weixin 或 qq.
 */
public abstract class AuthCredential {
    /**
     * Email and phone credentials both return "password", so tell them apart by class.
     */
    public abstract String getProvider();
}
