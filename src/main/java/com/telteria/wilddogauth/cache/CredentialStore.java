/*
 * Per-app key-value storage for credential strings; storing and clearing each report success as a
 * boolean.
 */
package com.telteria.wilddogauth.cache;

/**
 * 持久保存登录凭据.
 */
public interface CredentialStore {
    String loadCredential(String appId, String key);

    boolean storeCredential(String appId, String key, String credential);

    boolean clearCredential(String appId, String key);
}
