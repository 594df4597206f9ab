/*
 * Persists the SDK's uuid and channel in a private SharedPreferences file, reached through one
 * lazily created instance.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps between runs.
 */
public class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context context) {
        prefs = context.getSharedPreferences("union_sdk_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the first caller's activity is not held; later
            // calls ignore their context.
            instance = new SdkSettings(context.getApplicationContext());
        }
        return instance;
    }

    public String readUuid() {
        // null until saveUuid has run.
        return prefs.getString("uuid", null);
    }

    public void saveUuid(String uuid) {
        // apply writes to disk in the background, while readers see the new value in memory at
        // once.
        prefs.edit().putString("uuid", uuid).apply();
    }

    public void saveChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }
}
