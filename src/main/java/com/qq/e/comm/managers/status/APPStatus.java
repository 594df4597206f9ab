/*
 * Answers questions about the host app through the stored context and looks each value up again on
 * every call.
 */
package com.qq.e.comm.managers.status;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 接入应用的信息
 */
public class APPStatus {
    private final String appId;
    private final Context context;

    public APPStatus(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public String getAPPID() {
        return appId;
    }

    /**
     * Returns the package name, not the visible label; getAPPRealName returns the label.
     */
    public String getAPPName() {
        return context.getPackageName();
    }

    public String getAPPVersion() {
        // Null if the package lookup fails, and versionName itself may also be null when the
        // manifest sets none.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAPPRealName() {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }
}
