/*
 * Credential for email and password sign-in. Its provider is password, the same as the phone
 * credential, so the class, not the provider, tells the two apart.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * 邮箱与密码.
 */
public class EmailAuthCredential extends AuthCredential {
    private final String email;
    private final String password;

    public EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public String getProvider() {
        return "password";
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
