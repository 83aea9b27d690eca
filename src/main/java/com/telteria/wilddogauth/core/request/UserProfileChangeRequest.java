package com.telteria.wilddogauth.core.request;

import android.net.Uri;

/**
 * 要修改的昵称与头像.
 */
public class UserProfileChangeRequest {
    /**
     * Either field may be null; the values are stored as given.
     */
    private final String displayName;
    private final Uri photoUri;

    public UserProfileChangeRequest(String displayName, Uri photoUri) {
        this.displayName = displayName;
        this.photoUri = photoUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
