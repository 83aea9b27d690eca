/*
 * Time spans in milliseconds despite the names: SECONDS is 1000, so SEC_PER_MIN is 60,000 and
 * SEC_PER_DAY is 86,400,000.
 */
package com.zenlenix.app;

/**
 * <p/>
 * 描述：通用数据定义
 */
public class StaticFinals {
    
    public final static long SECONDS = 1000;
    public final static long SEC_PER_MIN = 1 * 60 * SECONDS;
    public final static long SEC_PER_HOUR = 60 * SEC_PER_MIN;
    public final static long SEC_PER_DAY = 24 * SEC_PER_HOUR;
}
