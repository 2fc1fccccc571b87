/*
 * Routes log lines by level. Each of d, i, w and e offers the message to the adapter first and
 * falls back to the matching android.util.Log call only when no adapter is installed, so a set
 * adapter takes the place of logcat output entirely.
 */
package com.aliyun.wuying.aspsdk.utils;

import android.util.Log;

import com.aliyun.wuying.aspsdk.aspengine.LogLevel;
import com.aliyun.wuying.aspsdk.aspengine.LoggerAdapter;

/**
 * The SDK's logger: every line goes to the LoggerAdapter when one is set, else to android.util.Log.
 */
public class LogUtil
{
    /**
     * Volatile, so a logger set on one thread is seen by logging calls on other threads.
     */
    private static volatile LoggerAdapter sLogger = null;

    public static void setLogger(LoggerAdapter logger)
    {
        sLogger = logger;
    }

    public static LoggerAdapter getLoggerAdapter()
    {
        return sLogger;
    }

    public static void d(String tag, String msg)
    {
        if (!toAdapter(LogLevel.LOG_LEVEL_DEBUG, tag, msg)) Log.d(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        if (!toAdapter(LogLevel.LOG_LEVEL_INFO, tag, msg)) Log.i(tag, msg);
    }

    public static void w(String tag, String msg)
    {
        if (!toAdapter(LogLevel.LOG_LEVEL_WARNING, tag, msg)) Log.w(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        if (!toAdapter(LogLevel.LOG_LEVEL_ERROR, tag, msg)) Log.e(tag, msg);
    }

    private static boolean toAdapter(LogLevel level, String tag, String msg)
    {
        // Read once into a local, so the null check and the call use the same adapter even if
        // setLogger(null) runs in between.
        LoggerAdapter logger = sLogger;
        if (logger != null)
        {
            logger.log(level, tag, msg);
        }
        return logger != null;
    }
}
