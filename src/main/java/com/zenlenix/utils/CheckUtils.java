/*
 * Null-safe emptiness checks for strings, collections and arrays. Whitespace-only strings still
 * count as available.
 */
package com.zenlenix.utils;

import java.util.Collection;

/**
 * 可用性检查：非 null 且非空.
 */
public class CheckUtils {

    public static boolean isAvailable(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isAvailable(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isAvailable(Object[] array) {
        return array != null && array.length > 0;
    }
}
