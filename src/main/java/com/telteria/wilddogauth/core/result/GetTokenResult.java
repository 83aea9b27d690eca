/*
 * Holds a token string that is set once by the constructor and only read through the getter.
 */
package com.telteria.wilddogauth.core.result;

public class GetTokenResult {
    private String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken(){
        return token;
    }
}
