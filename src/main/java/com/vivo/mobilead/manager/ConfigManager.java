/*
 * Singleton that reads ints from the "ad_config" preferences through BaseLib's context.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ic.BaseLib;

/**
 * Numbers of the ad configuration kept on the device, each with the default the caller gives.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        Context context = BaseLib.getContext();
        // Until BaseLib.init has stored a context, every key returns the caller's default, as a
        // missing key also does.
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
