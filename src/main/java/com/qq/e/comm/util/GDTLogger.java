/*
 * Logs every message under the single tag AdSDK; report also passes the message and optional
 * throwable to DeviceInfoReporter.reportError after logging it.
 */
package com.qq.e.comm.util;

import android.util.Log;

import com.qq.e.comm.services.DeviceInfoReporter;

public class GDTLogger {
    private static final String TAG = "AdSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /**
     * 记录错误，并上报
     */
    public static void report(String msg) {
        // With no throwable, the log line carries no stack trace.
        report(msg, null);
    }

    public static void report(String msg, Throwable t) {
        e(msg, t);
        DeviceInfoReporter.reportError(msg, t);
    }
}
