/*
 * Static holder that every helper reads for a Context; it stays null until init runs.
 */
package com.vivo.ic;

import android.content.Context;

/**
 * Holds the application context for the SDK's static helpers.
 */
public class BaseLib {
    private static Context context;

    public static void init(Context appContext) {
        // Keeping the application context rather than the caller's avoids a static reference
        // keeping an Activity alive.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
