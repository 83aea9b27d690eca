/*
 * Mutable record of one sign-in provider's view of a user. It is filled through its setters, as
 * ParseTool does, and read back through the UserInfo getters. The setters do no checks, so any
 * field may be null or empty depending on which parser path filled it.
 */
package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;

import com.telteria.wilddogauth.model.UserInfo;

public class TelteriaUserInfoImp implements UserInfo {
    /**
     * user id
     */
    private String uid;
    /**
     * user displayName
     */

    private String displayName;
    /**
     * user photoUrl
     */
    private Uri photoUrl;
    /**
     * user email
     */
    private String email;
    /**
     * provider Id
     */
    private String providerId;
    /**
     * user phone
     */
    private String phone;

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Holds the provider-side id: federatedId on ParseTool's JSON path, and the "uid" key on its
     * map path.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhotoUrl(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null fields print as null. photoUrl
        // prints through the Uri's own toString, without quotes.
        return "TelteriaUserInfoImp{" +
                "uid='" + uid + '\'' +
                ", displayName='" + displayName + '\'' +
                ", photoUrl=" + photoUrl +
                ", email='" + email + '\'' +
                ", providerId='" + providerId + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
