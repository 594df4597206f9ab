/*
 * Singleton that gives a random UUID, created on the first call and kept in the "ad_user"
 * preferences for later calls.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;

import java.util.UUID;

/**
 * An id for this installation, made once and kept, for when the device has no signed-in user.
 */
public class UserIdProvider {
    private static final UserIdProvider INSTANCE = new UserIdProvider();

    public static UserIdProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserId() {
        // Needs BaseLib.init to have stored a context first.
        SharedPreferences prefs = BaseLib.getContext().getSharedPreferences("ad_user", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        // synchronized makes concurrent first calls share one id; apply writes in the background,
        // but the value is already in the in-memory preferences.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        return userId;
    }
}
