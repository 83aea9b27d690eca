/*
 * Holds one token string read from a response body.
 */
package com.kw13.patient.model.response;

/**
 * 野狗token
 */

public class GetTelteria {
    public String token;
}
