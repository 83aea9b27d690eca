/*
 * Credential for phone number and password sign-in. Its provider is password, the same as email
 * credentials, so callers check the class to know which field to read.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * 手机号与密码.
 */
public class PhoneAuthCredential extends AuthCredential {
    private final String phone;
    private final String password;

    public PhoneAuthCredential(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    @Override
    public String getProvider() {
        return "password";
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
