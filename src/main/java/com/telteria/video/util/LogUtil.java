/*
 * Holds a process-wide level and tag list. getLogWrapper copies both into a new TelteriaLogger, so
 * later setter calls affect only wrappers created afterwards.
 */
package com.telteria.video.util;

import com.telteria.video.util.logging.LogWrapper;
import com.telteria.video.util.logging.Logger;
import com.telteria.video.util.logging.TelteriaLogger;

import java.util.List;

public class LogUtil {

    public static Logger.Level logLevel = Logger.Level.DEBUG;

    public static List<String> components;

    public static Logger logger;

    public static void setLogLevel(Logger.Level logLevel){
        LogUtil.logLevel = logLevel;
    }

    public static void setComponents(List<String> components){
        LogUtil.components = components;
    }

    public static LogWrapper getLogWrapper(String tag){
        return new LogWrapper(new TelteriaLogger(logLevel,components),tag);
    }

}
