/*
 * Plain holder for the current account's phone number, token and user, with getters and setters
 * only.
 */
package com.kw13.lib.model;

/**
 * 当前账号：手机号与 token 由 AccountManager 持久化，用户只在内存中.
 */
public class AccountInfo {
    private String phone;
    /**
     * The launcher and KwHeaders treat this token as usable only when CheckUtils.isAvailable
     * accepts it.
     */
    private String token;
    private IUser user;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public IUser getUser() {
        return user;
    }

    public void setUser(IUser user) {
        this.user = user;
    }
}
