/*
 * Read-only view of one account's profile as seen through a single sign-in provider, identified by
 * getProviderId.
 */
package com.telteria.wilddogauth.model;

import android.net.Uri;

/**
 * 用户在某一登录方式下的资料.
 */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    Uri getPhotoUrl();

    String getEmail();

    String getPhone();
}
