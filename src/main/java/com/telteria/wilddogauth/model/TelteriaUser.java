/*
 * Abstract base for a signed-in user. Subclasses supply the profile getters, the provider lists
 * and the anonymity flag, while the app id is captured at construction. Both verification flags
 * default to false here. Every account operation (token, reload, reauthenticate, link, unlink,
 * profile, email, password, delete and phone) returns null in this class, so a caller gets a
 * usable Task only from a subclass that overrides it.
 */
package com.telteria.wilddogauth.model;

import android.net.Uri;

import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;

import java.util.List;


public abstract class TelteriaUser implements UserInfo {
    protected String appId;

    /**
     * appId is taken from TelteriaAuth when the object is built; the parser overwrites it with the
     * appId passed in.
     */
    public TelteriaUser(){
        this.appId=TelteriaAuth.getAppId();
    }


    /**
     * The base always reports unverified, so a subclass that tracks verification has to override
     * both flags.
     */
    public boolean isEmailVerified(){return false;}

    public boolean isPhoneVerified(){return false;}

    /**
     * ParseTool fills this list and getProviders from the same entries in the same order.
     */
    public abstract List<? extends UserInfo> getProviderData();

    public abstract List<String> getProviders();

    public abstract boolean isAnonymous();

    /**
     * forceRefresh is ignored here, and the null return means callers must check for null unless a
     * subclass overrides this method.
     */
    public Task<GetTokenResult> getToken(boolean forceRefresh){return null;}

    public Task<Void> reload(){return null;}

    public Task<Void> reauthenticate(AuthCredential credential){return null;}

    public Task<AuthResult> linkWithCredential(AuthCredential credential){return null;}

    public Task<AuthResult> unlink(String provider){return null;}

    public Task<Void> updateProfile(UserProfileChangeRequest request){return null;}

    public Task<Void> updateEmail(String email){return null;}

    public Task<Void> updatePassword(String password){return null;}

    public Task<Void> delete(){return null;}

    public Task<Void> sendEmailVerification(){return null;}

    public Task<Void> updatePhone(String phone){return null;}

    public Task<Void> sendPhoneVerification(){return null;}

    public Task<Void> verifiyPhone(String phoneCode){return null;}

    @Override
    public abstract String getUid();

    @Override
    public abstract String getProviderId();

    @Override
    public abstract String getDisplayName();

    @Override
    public abstract Uri getPhotoUrl();

    @Override
    public abstract String getEmail();

    @Override
    public abstract String getPhone();
}
