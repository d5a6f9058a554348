/*
 * Logging for debug builds only. Each method joins its arguments with StringUtils.joinToString,
 * with no separator, and writes to logcat only when ContextUtils reports the app as debuggable, so
 * a non-debuggable build logs nothing.
 */
package com.pelrorio.util;

import android.content.Context;
import android.util.Log;

public class LogUtils {

    /**
     * Logs only when at least one argument is given, the context is non-null and the app is
     * debuggable; otherwise nothing is written.
     */
    public static void debug(Context context, String tag, Object... o) {
        if (o != null && o.length > 0 && context != null && ContextUtils.isDebuggable(context)) {
            // The cheap argument and null checks come first, so the application info is read only
            // when there is something to log.
            Log.d(tag, StringUtils.joinToString(o));
        }
    }

    public static void info(Context context, String tag, Object... o) {
        // Same conditions as debug, at info level.
        if (o != null && o.length > 0 && context != null && ContextUtils.isDebuggable(context)) {
            Log.i(tag, StringUtils.joinToString(o));
        }
    }

    public static void error(Context context, String tag, Object... o) {
        if (o != null && o.length > 0 && context != null && ContextUtils.isDebuggable(context)) {
            Log.e(tag, StringUtils.joinToString(o));
        }
    }

    //带时间戳的日志
    public static void logWithTimestamp(Context context, Object... o) {
        // Logs at error level under a fixed tag, with the current time in milliseconds put before
        // the joined arguments.
        if (ContextUtils.isDebuggable(context)) {
            // The arguments are joined first and then put after the time, e.g. time 1234 with
            // ("a", 1) gives "1234a1". There is no argument check, so a call with no arguments
            // logs the time alone.
            Log.e("System Time:", StringUtils.joinToString(System.currentTimeMillis(), StringUtils.joinToString(o)));
        }

    }

}
