/*
 * Reads the orientation from the context's current configuration, so the value changes as the
 * device rotates.
 */
package com.vivo.mobilead.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * @return Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
