/*
 * Tells whether a string parses as a decimal int. Null, "", " 7" and values beyond int range give
 * false, while "-7" and "+7" give true.
 */
package com.zenlenix.utils;

public class IntegerUtils {

    /**
     * @return 字符串是否是一个 int（如资源 id）
     */
    public static boolean isInt(String str) {
        if (!CheckUtils.isAvailable(str)) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
