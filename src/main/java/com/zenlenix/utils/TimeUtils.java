/*
 * Static helpers that format the current or a given time, parse "yyyy-MM-dd HH:mm:ss" text, and
 * build Chinese relative-time labels such as minutes ago, yesterday or a weekday. Shared
 * SimpleDateFormat constants are cloned into per-thread copies through two ThreadLocals, and those
 * copies do the parsing and day comparison for toDate, friendly_time, isToday and the label
 * methods. getTime(String,String) combines a clock part with the day label from getDay, which in
 * turn uses isToday, isThisWeek and getTimePeriod.
 */
package com.zenlenix.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/**
	 * Throwing here means no instance can be made, even by reflection.
	 */
	private TimeUtils() {
		throw new AssertionError();
	}

    public static final String SIM="yyyy-MM-dd";
    public static final String COM="yyyyMMddHHmmss";
    public static final String COX="yyyy-MM-dd HH:mm:ss";
    public static final String TIP="yyyyMM";
    
	/** 默认的Date/时间 格式 ："yyyy-MM-dd HH:mm:ss" */
	public final static SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat( COX);
	/** 时间格式2："yyyy-MM-dd HH:mm" */
	public final static SimpleDateFormat DEFAULT_DATE_YMDHM_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/** 只包含年月日 */
	public final static SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(SIM);

	/**
	 * The product is 86,400,000, which fits in an int, so the int arithmetic does not overflow
	 * before widening to long.
	 */
	public static final long ONE_DAY_MILLISECONDS = 1000 * 60 * 60 * 24;
	public static final long ONE_HOUR_MILLISECONDS = 1000 * 60 * 60;
	public static final long ONE_MIN_MILLISECONDS = 1000 * 60;
	
	private static SimpleDateFormat lastFormat = null;
	
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String sFormat) {
		// A new format is built on every call; an invalid pattern throws IllegalArgumentException.
		lastFormat = new SimpleDateFormat(sFormat);
		return lastFormat.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getStrTime(String stringTime, String sFormat) throws Exception {
		lastFormat = new SimpleDateFormat(sFormat);
		// Text that cannot be parsed throws ParseException to the caller.
		return lastFormat.parse(stringTime);
	}

	@SuppressLint("DefaultLocale")
	public static String getStrFormat(int year, int month, int day) {
		// Any non-positive part gives null; no upper bound is checked, so a month of 13 is still
		// formatted, padded to four year digits and two month and day digits.
		if(year > 0 && month > 0 && day > 0){
			return String.format("%04d-%02d-%02d", year, month, day);
		}else {
			return null;
		}
	}

    @SuppressLint("SimpleDateFormat")
    public static String dataToString(Date date)  {
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm");
        return sdf.format(date);
    }

   
	/**
	 * Each thread gets its own copy of DEFAULT_DATE_FORMAT, as a SimpleDateFormat is not safe to
	 * share between threads.
	 */
	private static final ThreadLocal<SimpleDateFormat> threadLocalDefaultFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		@SuppressLint("SimpleDateFormat")
		protected SimpleDateFormat initialValue() {
			// Runs once per thread, on that thread's first get, so each thread gets its own clone
			// of DEFAULT_DATE_FORMAT.
			return this.defaultFormat();
		}

		@SuppressLint("SimpleDateFormat")
		protected SimpleDateFormat defaultFormat() {
			return (SimpleDateFormat) TimeUtils.DEFAULT_DATE_FORMAT.clone();
		}
	};
	/**
	 * 转换成日期类型
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			// Unparseable text is swallowed and null is returned, which callers treat as unknown
			// or not today.
			date = threadLocalDefaultFormat.get().parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}
    
    public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return "Unknown";
		}
		String ftime = "";
		Calendar cal = Calendar.getInstance();

		// 判断是否是同一天
		String curDate = threadLocalDateFormat.get().format(cal.getTime());
		String paramDate = threadLocalDateFormat.get().format(time);
		if (curDate.equals(paramDate)) {
			// Same calendar day: elapsed whole hours, truncated. Under an hour shows minutes, at
			// least 1, so 30 seconds ago gives "1分钟前" and 90 minutes ago gives "1小时前".
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / ONE_HOUR_MILLISECONDS);
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / ONE_MIN_MILLISECONDS, 1) + "分钟前";
			else
				ftime = hour + "小时前";
			return ftime;
		}

		// Dividing epoch millis by the day length counts days from UTC midnight, not local
		// midnight, so two different local days can still give days == 0 and fall into the hour
		// branch.
		long lt = time.getTime() / ONE_DAY_MILLISECONDS;
		long ct = cal.getTimeInMillis() / ONE_DAY_MILLISECONDS;
		int days = (int) (ct - lt);
		// A future time makes days negative, which matches no branch and returns the empty string.
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / ONE_HOUR_MILLISECONDS);
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / ONE_MIN_MILLISECONDS, 1) + "分钟前";
			else
				ftime = hour + "小时前";
		} else if (days == 1) {
			ftime = "昨天";

		} else if (days == 2) {
			ftime = "前天";
		} else if (days > 2 && days <= 10) {
			ftime = days + "天前";
		} else if (days > 10) {
			// More than ten days shows the plain yyyy-MM-dd date.
			ftime = threadLocalDateFormat.get().format(time);
		}
		return ftime;
	}

	/**
	 * 计算某个时间距离现在的时间
	 * @return 没有过期,返回小时的时间,如果已经过期了,返回-1
     */
    @SuppressLint("SimpleDateFormat")
    public static int getExpiredHour(String expireTime){
        SimpleDateFormat sdf=new SimpleDateFormat(COX);
        int hour = -1;
        try {
            Date d1=sdf.parse(expireTime);
            Date now = new Date();
            long millisecond = d1.getTime() - now.getTime();
            if (millisecond>0){
                // Truncated, so 90 minutes left gives 1 and 30 minutes left gives 0; 0 means under
                // an hour, while -1 means passed or unparseable.
                hour = (int) (millisecond / ONE_HOUR_MILLISECONDS);
            }

            return hour;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hour;

    }

	/**
	 * 计算某个时间距离现在的时间
	 * @return 没有过期,返回分钟,如果已经过期了,返回-1
	 */
    @SuppressLint("SimpleDateFormat")
    public static int getExpiredMinues(String expireTime){
        SimpleDateFormat sdf=new SimpleDateFormat(COX);
        // Also stays -1 when the text cannot be parsed.
        int minues = -1;
        try {
            java.util.Date d1=sdf.parse(expireTime);
            Date now = new Date();
            // Difference is expiry minus now, so the minutes left are returned while the expiry
            // time is still in the future, and -1 once it has passed.
            long div = d1.getTime() - now.getTime();
            if (div>0){
                // Truncated, so 59 seconds left returns 0.
                minues = (int) (div/ ONE_MIN_MILLISECONDS) ;
            }
            return minues;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minues;
    }
    
    /**
     * Per-thread clone of the yyyy-MM-dd format; calendar days are compared by equality of the
     * formatted strings.
     */
    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> threadLocalDateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return this.dateOnlyFormat();
		}

		protected SimpleDateFormat dateOnlyFormat() {
			return (SimpleDateFormat) TimeUtils.DATE_FORMAT_DATE.clone();
		}
	};
	
	public static boolean isToday(String sdate) {
		Date time = toDate(sdate);
		Date today = new Date();
		// Unparseable text returns false.
		if (time != null) {
			String nowDate = threadLocalDateFormat.get().format(today);
			String timeDate = threadLocalDateFormat.get().format(time);
			if (nowDate.equals(timeDate)) {
				return true;
			}
		}
		return false;
	}

    public static String getTime(long time, SimpleDateFormat format){
        return format.format(new Date(time));
    }

    public static String getTime(long time){
        // Uses this thread's "yyyy-MM-dd HH:mm:ss" copy.
        return getTime(time,threadLocalDefaultFormat.get());
    }

    /** 获取当前时间 long型 */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** 获取当前时间 字符串型 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /** 获取当前时间 字符串型*/
    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return getTime(getCurrentTimeInLong(),format);
    }

    /** 获取两个相差时间字符串 */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(String time1,String time2){
        String date=null;

        if (time2==null){
            // Index 11 skips "yyyy-MM-dd " and keeps the "HH:mm:ss" clock part.
            date=time1.substring(11);
        }else {
            try {
                Date d1 = threadLocalDefaultFormat.get().parse(time1);
                Date d2 = threadLocalDefaultFormat.get().parse(time2);

                long diff = d1.getTime() - d2.getTime();
                long days = diff / ONE_DAY_MILLISECONDS;
                long hours = diff / ONE_HOUR_MILLISECONDS - days*24;
                // This is the leftover minute within the hour, not the total: a gap of 125 minutes
                // gives hours 2 and minutes 5, so the clock is shown, but exactly 120 minutes
                // gives minutes 0, and null is returned.
                long minutes  = diff / ONE_MIN_MILLISECONDS - (days*24*60)-(hours*60);

                if (minutes>=1){
                    date =time1.substring(11);
                }

            }catch (Exception e){

            }
        }
        // getDay gives null for today, so only the clock part is returned then.
        String w = getDay(time1);
        if(date!=null&&w!=null){
            return w+" "+date;
        }

        return date;


    }


    @SuppressLint("SimpleDateFormat")
    public static String getDay(String time1) {
        String date=null;
        try {
            Date now = new Date();
            Date time = threadLocalDefaultFormat.get().parse(time1);

            // Whole 24-hour periods since time1, truncated.
            long diff = now.getTime() - time.getTime();
            long days = diff / ONE_DAY_MILLISECONDS;



            // A week or more shows "yyyy-MM-dd" followed by the part-of-day label.
            if(days>=7){
                date = time1.substring(0,10)+" "+getTimePeriod(time1);
            }else
            if (days>1&&days<7){
                // Two to six days shows the week label only when isThisWeek agrees; otherwise the
                // date with the part-of-day label.
                if (isThisWeek(time)){
                    date = DateUtils.getWeekNumber(time);
                }else {
                    date = time1.substring(0,10)+" "+getTimePeriod(time1);
                }
            }else if(days==1){
                date="昨天";
            }else if(!isToday(time1)){
                date="昨天";
            }
        } catch (Exception e) {

        }

        return date;
    }

    public static boolean isThisWeek(Date time1){
        Date now = new Date();
        long diff = now.getTime() - time1.getTime();
        long days = diff / ONE_DAY_MILLISECONDS;
        if (days<=6){
            // True only when at most six whole days have passed and that count plus
            // DateUtils.getNumOfWeek(now) stays below 6.
            if (days+DateUtils.getNumOfWeek(now)<6){
                return true;
            }
        }
        return false;
    }

    public static String getTimePeriod( String sdate) {
        // Reads the hour between index 11 and the first colon, so the text must follow "yyyy-MM-dd
        // HH:mm:ss"; a non-numeric hour throws NumberFormatException.
        int s_hour = Integer.parseInt(sdate.substring(11).split(":")[0]);

        String reTime="";
        // Hours 0 to 3 are early morning, 4 to 8 morning, 9 to 11 forenoon, 12 noon, 13 to 17
        // afternoon, and the rest evening.
        if(s_hour<4){
            reTime="凌晨";
        }else if(s_hour>=4&&s_hour<9){
            reTime="早上";
        }else if(s_hour>=9&&s_hour<12){
            reTime="上午";
        }else if(s_hour>=12&&s_hour<13){
            reTime="中午";
        }else if(s_hour>=13&&s_hour<18){
            reTime="下午";
        }else{
            reTime="晚上";
        }
        return reTime;
    }
    
	
}
