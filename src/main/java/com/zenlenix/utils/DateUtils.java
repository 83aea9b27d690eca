/*
 * Formats and parses dates with a fresh Locale.CHINA SimpleDateFormat on each call, renders second
 * counts as a clock string, and maps a date to a weekday index and its Chinese name.
 */
package com.zenlenix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String dateFormatYMD = "yyyy-MM-dd";

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * @return 解析失败时为 null
     */
    public static Date getDateByFormat(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return 秒数格式化为 HH:mm:ss
     */
    public static String getHHmmssFormat(int seconds) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * @return 星期几，0 为星期日
     */
    public static int getNumOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this yields 0 to 6, which
        // matches the WEEK_NAMES indexes.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String getWeekNumber(Date date) {
        return WEEK_NAMES[getNumOfWeek(date)];
    }
}
