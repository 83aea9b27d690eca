/*
 * String tests and small HTML builders for colored text.
 */
package com.zenlenix.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * @return 是否只由数字组成（可带一个小数点）
     */
    public static boolean isNumeric(String str) {
        // Matches digits with an optional trailing fraction. "12", "12." and "12.5" pass, while
        // ".5", "-1" and "" do not.
        return str != null && str.matches("\\d+(\\.\\d*)?");
    }

    /**
     * @return 用 font 标签着色（bold 时再加粗）的 html
     */
    public static String changeColor(String color, String text, boolean bold) {
        String html = "<font color='" + color + "'>" + text + "</font>";
        // changeColor("#ff0000", "a", true) gives <b><font color='#ff0000'>a</font></b>.
        return bold ? "<b>" + html + "</b>" : html;
    }

    public static String changeColorAndBold(String color, String text) {
        return changeColor(color, text, true);
    }
}
