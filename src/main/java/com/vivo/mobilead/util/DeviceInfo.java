/*
 * Gathers device facts through the global context from BaseLib: the Android ID, a phone-or-tablet
 * type, the user agent, the model, and the connection type used for URL macros.
 */
package com.vivo.mobilead.util;

import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.vivo.ic.BaseLib;
import com.vivo.mobilead.manager.PlaceholderFiller;

public class DeviceInfo {
    /** The value for the network macro of click URLs: the current connection type. */
    public static String getMacroValue() {
        return PlaceholderFiller.getInstance().getConnectionType();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(BaseLib.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return 2 for a tablet-sized screen, 1 for a phone
     */
    public static int getDeviceType() {
        // Masks screenLayout down to its size bits. Large and xlarge give 2; small, normal and
        // undefined (0) give 1.
        int size = BaseLib.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public static String getUserAgent() {
        return AppInfo.getUserAgent(BaseLib.getContext());
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
