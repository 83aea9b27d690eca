package com.kw13.lib.utils;

/**
 * 服务器取值与显示文字的转换.
 */
public class StringConverter {

    /**
     * @return "M" 为 男，"F" 为 女，其它为 ""
     */
    public static String getSexZH(String sex) {
        // Matching is case-sensitive; "m", "f" and null all give "".
        if ("M".equals(sex)) {
            return "男";
        }
        if ("F".equals(sex)) {
            return "女";
        }
        return "";
    }
}
