/*
 * Small helpers for package and flag state: the installed version code of a package, a
 * process-wide silent flag, whether the service app is installed as seen through the plug-in's
 * context, lenient boolean parsing, and the app's own package info for reports.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nova.redwolf.u2e3;
import com.vivo.unionsdk.report.ReportHelper;

public class SdkUtils {
    /** The app that serves sign-in and payment, as the session names it. */
    private static final String SERVICE_PACKAGE = u2e3.֏("BAcCGQNcAwQESwMDH1sAUhwF", "gho7u5uk*8");
    private static boolean silent = false;

    /**
     * @return the installed version of the package, or -1 when it is not installed
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package maps to -1, which isPluginInstalled tests with >= 0.
            return -1;
        }
    }

    /** No status toast is shown when silent. */
    public static boolean isSilent() {
        return silent;
    }

    public static void setSilent(boolean isSilent) {
        silent = isSilent;
    }

    /**
     * @return whether the service app is installed; false until the plug-in's context is known
     */
    public static boolean isPluginInstalled() {
        Context context = ConfigStore.getPluginContext();
        // The check goes through the plug-in's context, so it stays false until
        // ConfigStore.setPluginResources has run, whatever is installed.
        return context != null && getVersionCode(context, SERVICE_PACKAGE) >= 0;
    }

    public static boolean getBoolean(String value, boolean defaultValue) {
        // Case is ignored. null or any other text, such as "yes" or "1", falls back to
        // defaultValue.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static String getAppInfo(Context context) {
        return ReportHelper.getPackageInfo(context, context.getPackageName());
    }
}
