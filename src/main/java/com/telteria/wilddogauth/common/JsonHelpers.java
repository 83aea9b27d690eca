/*
 * Holds one Jackson ObjectMapper, created at class load, that every caller of getMapper shares.
 */
package com.telteria.wilddogauth.common;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonHelpers {
    private static final ObjectMapper mapper = new ObjectMapper();
    public static ObjectMapper getMapper() {
        return mapper;
    }

}
