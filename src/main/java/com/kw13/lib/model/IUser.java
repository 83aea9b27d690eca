/*
 * User profile accessors; age and sex are strings, and the token pair is the only writable
 * property.
 */
package com.kw13.lib.model;

public interface IUser {
    String getId();
    String getAvatar();
    String getName();
    String getSex();
    String getAge();
    String getTelteRiaToken();
    void setTelteRiaToken(String token);
}
