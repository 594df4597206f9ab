/*
 * Implements the SDK logger on android.util.Log under one tag, with each level method passing its
 * arguments through join.
 */
package com.baidu.mobads.utils;

import android.util.Log;

import com.baidu.mobads.interfaces.utils.IXAdLogger;

/**
 * Logs its arguments joined with spaces; a throwable among them is logged with its stack.
 */
public class XAdLogger implements IXAdLogger {
    static final String TAG = "XAdSDK";

    /**
     * Example: join("ping failed", url, e) gives "ping failed <url> <stack trace>"; a null
     * argument prints as "null", and no arguments give an empty message.
     */
    private static String join(Object... args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            // The separator is added only once the text is non-empty, so leading arguments that
            // print as nothing add no spaces.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return text.toString();
    }

    @Override
    public void d(Object... args) {
        Log.d(TAG, join(args));
    }

    @Override
    public void i(Object... args) {
        Log.i(TAG, join(args));
    }

    @Override
    public void w(Object... args) {
        Log.w(TAG, join(args));
    }

    @Override
    public void e(Object... args) {
        Log.e(TAG, join(args));
    }
}
