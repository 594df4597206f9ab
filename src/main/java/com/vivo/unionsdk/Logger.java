/*
 * Filters log calls against a minimum level, then writes them to logcat through Log.println at the
 * level's priority, appending any throwable's stack trace to the message. The one-letter methods
 * forward to the named ones. setLevel keeps debugEnabled true only for DEBUG.
 */
package com.vivo.unionsdk;

import android.util.Log;

public class Logger {
    /**
     * True only after setLevel(DEBUG); setLevel overwrites any value assigned to it directly.
     */
    public static boolean debugEnabled = false;
    /**
     * Starts at INFO, so debug messages are dropped until the level is lowered.
     */
    private static LogLevel level = LogLevel.INFO;

    public enum LogLevel {
        /**
         * Each level carries its android.util.Log priority, which both orders the filter and tags
         * the line written.
         */
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        private final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
        debugEnabled = logLevel == LogLevel.DEBUG;
    }

    private static void log(LogLevel logLevel, String tag, String msg, Throwable tr) {
        // Messages below the threshold are dropped. With level WARN, for example, info has
        // priority 4, which is below WARN's 5, so it returns here.
        if (logLevel.priority < level.priority) {
            return;
        }
        if (tr != null) {
            // The trace follows a newline, so message and trace go out as one logcat entry.
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(logLevel.priority, tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(LogLevel.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(LogLevel.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(LogLevel.ERROR, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(LogLevel.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
