/*
 * Returns plain device facts: the model name, the Android ID read through the given context's
 * resolver, and the OS release string.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSoftwareVersion() {
        return Build.VERSION.RELEASE;
    }
}
