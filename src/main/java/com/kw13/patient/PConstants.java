/*
 * Groups app-wide constants in nested holders, of which only the request codes and one event type
 * carry values; the request codes 50001 to 50005 are all distinct, so a returned result can be
 * matched to its code.
 */
package com.kw13.patient;

/**
 * 常量
 *
 */

public class PConstants {
    public interface RequestCode {
        int LOAD             = 50001;
        int Register         = 50002;
        int EditName         = 50003;
        int BindPhone        = 50004;
        int SetDefaultAddress = 50005;

    }

    public interface ResultCode {

    }

    public interface WorkTaskType {

    }

    public static class KEY {

    }

    public static class Static {

    }

    /**
     * Event Type
     */
    public static class EventType {
        public final static String UPDATE_USER = "";
    }
}
