/*
 * Keeps credentials in a private SharedPreferences file, one string for each pair of app id and
 * key, stored under the name appId|key.
 */
package com.telteria.wilddogauth.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.telteria.wilddogauth.cache.CredentialStore;

/**
 * 凭据保存在 SharedPreferences 中.
 */
public class AndroidCredentialStore implements CredentialStore {

    private final SharedPreferences preferences;

    public AndroidCredentialStore(Context context) {
        preferences = context.getSharedPreferences("com.telteria.wilddogauth.credentials", Context.MODE_PRIVATE);
    }

    private static String key(String appId, String key) {
        return appId + "|" + key;
    }

    @Override
    public String loadCredential(String appId, String key) {
        // Returns null when nothing is stored for that pair.
        return preferences.getString(key(appId, key), null);
    }

    @Override
    public boolean storeCredential(String appId, String key, String credential) {
        // commit writes synchronously and returns whether the write succeeded, which is passed
        // back to the caller. It blocks the calling thread on disk I/O.
        return preferences.edit().putString(key(appId, key), credential).commit();
    }

    @Override
    public boolean clearCredential(String appId, String key) {
        return preferences.edit().remove(key(appId, key)).commit();
    }
}
