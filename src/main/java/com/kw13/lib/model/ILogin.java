/*
 * Contract for login results: the user, its id and two token strings.
 */
package com.kw13.lib.model;

/**
 * 描述：接受登录数据的model接口
 */
public interface ILogin {
    IUser getUser();
    String getUserId();
    String getToken();
    String getTelteRiaToken();
}
