/*
 * Each call starts a new ManifestCheckTask and returns without waiting, so repeated calls run
 * repeated checks.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;

public class ManifestInitializer {
    /**
     * Checks in the background that the app declares what the SDK's manifest asks for; a
     * mismatch throws on the main thread.
     */
    public static void init(Context context) {
        new ManifestCheckTask(context).execute();
    }
}
