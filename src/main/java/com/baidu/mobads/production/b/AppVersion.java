/*
 * Reads the versionName of the app's own package and returns null when the package manager cannot
 * find it, so callers must accept null.
 */
package com.baidu.mobads.production.b;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name, for the content slot's cookies. */
public class AppVersion {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
