/*
 * Activity helper that reports whether a given activity is shown full screen.
 */
package com.baidu.mobads.interfaces.utils;

import android.app.Activity;

public interface IXAdActivityUtils {
    boolean isFullScreen(Activity activity);
}
