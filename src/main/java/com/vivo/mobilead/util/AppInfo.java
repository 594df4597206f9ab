/*
 * Reads the user agent from the http.agent system property, which gives null when that property is
 * not set.
 */
package com.vivo.mobilead.util;

import android.content.Context;

public class AppInfo {
    /**
     * @return the user agent of the app's HTTP connections
     */
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }
}
