/*
 * Mutable user record that the setters fill and the TelteriaUser getters read back, with no
 * validation or copying of the values passed in. Only getToken reaches outside the object: it asks
 * TelteriaUserInfoManager for the session token and ignores this object's fields, uid included.
 * Anonymity is derived from the providers list rather than stored, so it changes whenever
 * setProviders does.
 */
package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;

import com.telteria.wilddogauth.TelteriaUserInfoManager;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.model.TelteriaUser;
import com.telteria.wilddogauth.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从账号信息解析出的用户（见 ParseTool）.
 */
public class WilddogUserImpl extends TelteriaUser {

    private String uid;
    private String displayName;
    private Uri photoUrl;
    private String email;
    private String phone;
    private boolean emailVerified;
    private boolean phoneVerified;
    private String appId;
    private String providerId;
    /**
     * Both lists start empty and non-null, so a freshly built user reports itself as anonymous
     * until providers are set.
     */
    private List<String> providers = new ArrayList<>();
    private List<UserInfo> providerData = new ArrayList<>();

    /**
     * 登录会话中保存的 Token.
     */
    @Override
    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        // forceRefresh is passed through unchanged.
        return TelteriaUserInfoManager.getToken(forceRefresh);
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    @Override
    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    /**
     * This is not part of TelteriaUser, so callers need this concrete type to read the app id.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    @Override
    public List<String> getProviders() {
        // Returns the stored list itself, so a caller's changes to it show up in isAnonymous.
        return providers;
    }

    public void setProviders(List<String> providers) {
        // Passing null is allowed; getProviders then returns null and isAnonymous returns true.
        this.providers = providers;
    }

    @Override
    public List<? extends UserInfo> getProviderData() {
        // Also returns the internal list rather than a copy.
        return providerData;
    }

    public void setProviderData(List<UserInfo> providerData) {
        this.providerData = providerData;
    }

    /**
     * @return 没有任何登录方式（匿名登录）
     */
    @Override
    public boolean isAnonymous() {
        // For example, a providers list holding one entry gives false, while an empty list or null
        // gives true.
        return providers == null || providers.isEmpty();
    }
}
