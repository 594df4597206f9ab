/*
 * Passes each report on to StatsReporter and chooses whether the proxy package name is reported;
 * on the very first report it also posts one channel-reading task to StatsReporter's handler.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.SdkUtils;

import java.util.HashMap;

/**
 * Hands reports on to StatsReporter; the first report also starts reading the app's channel.
 */
public class ReportHelper {
    /**
     * Process-wide and never reset, so the channel read is posted at most once per process.
     */
    private static boolean channelRead = false;

    public static void report(HashMap<String, String> params, Context context, int type, String packageName, String key) {
        reportEvent(params, context, type, packageName, key, false);
    }

    public static void reportEventDefault(HashMap<String, String> params, Context context, int type, String packageName, String key) {
        reportEvent(params, context, type, packageName, key, true);
    }

    /**
     * report passes false and reportEventDefault passes true for reportProxyPackageName; every
     * other argument goes through unchanged.
     */
    public static void reportEvent(HashMap<String, String> params, Context context, int type, String packageName, String key,
                                   boolean reportProxyPackageName) {
        readChannelOnce(context, packageName);
        StatsReporter.report(params, context, type, packageName, key, reportProxyPackageName);
    }

    /**
     * Synchronized, and the flag is set before the post, so two first reports on different threads
     * cannot both post a ChannelReadTask.
     */
    private static synchronized void readChannelOnce(Context context, String packageName) {
        if (channelRead) {
            return;
        }
        channelRead = true;
        StatsReporter.getInstance(context).getHandler().post(new ChannelReadTask(context.getApplicationContext(), packageName));
    }

    /**
     * @return the package name with its installed version code
     */
    public static String getPackageInfo(Context context, String packageName) {
        // For package "com.example" with version code 12, this gives "com.example:12".
        return packageName + ":" + SdkUtils.getVersionCode(context, packageName);
    }
}
