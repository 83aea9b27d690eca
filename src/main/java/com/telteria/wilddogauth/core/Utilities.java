/*
 * Argument checks that throw on null or empty input, plus a type-checked map lookup.
 */
package com.telteria.wilddogauth.core;

import android.text.TextUtils;

import java.util.Map;

/**
 * 参数检查.
 */
public class Utilities {

    public static void emptyStringWithReason(String value, String reason) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty; a string of spaces
        // passes.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(reason);
        }
    }

    public static void validationObjectRefrence(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void nullPointerException(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void validationStringEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("The string can't be empty !");
        }
    }

    /**
     * @return map 中 key 的值，不是 type 类型时为 null
     */
    public static Object getOrNull(Map map, String key, Class type) {
        Object value = map == null ? null : map.get(key);
        // isInstance is false for null, so a null map, a missing key or a wrong type all give
        // null. For example, a Long stored under the key with type Integer gives null.
        return type.isInstance(value) ? value : null;
    }
}
