/*
 * Turns date strings into CalendarDay values for MaterialCalendarView and gives such a view a
 * common setup. That setup uses 25dp tiles and a title built from the year, "年" and a month label
 * taken from a string array.
 */
package com.kw13.lib.utils;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.Date;

public class CalendarUtils {

    /**
     * 根据date的时间戳获取CalendarDay
     *
     * @param dateStr 以秒为单位的时间戳字符串
     * @return CalendarDay
     */
    public static CalendarDay getCalendarDayOfDateStr(String dateStr) {
        // The string is read as seconds since the epoch and scaled to milliseconds for Date, so
        // "1500000000" becomes 1500000000000.
        long dateLong = SafeValueUtils.toLong(dateStr);
        dateLong *= 1000;
        return CalendarDay.from(new Date(dateLong));
    }

    /**
     * 根据2017-01-12类型的字符串去创建calendarDay
     *
     * @param dateStr the format of datStr "yyyy-MM-dd"
     * @return CalendarDay
     */
    public static CalendarDay getCalendarDayOfYMDStr(String dateStr) {
        // Parses with DateUtils.dateFormatYMD, for example "2017-01-12".
        return CalendarDay.from(DateUtils.getDateByFormat(dateStr, DateUtils.dateFormatYMD));
    }

    public static void commonSetup(MaterialCalendarView calendarView) {

        // Labels are read once per setup and captured by the formatter below.
        final CharSequence[] labels = Basic.getResources().getTextArray(R.array.labels_month);

        calendarView.setTileHeightDp(25);

        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // The month number indexes the labels array directly, so the array's order must
                // match CalendarDay's month numbering.
                return day.getYear() + "年" + labels[day.getMonth()];
            }
        });
    }
}
