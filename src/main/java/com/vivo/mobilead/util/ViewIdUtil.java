/*
 * Hands out view ids from View.generateViewId, which avoids clashing with ids generated by aapt.
 */
package com.vivo.mobilead.util;

import android.view.View;

public class ViewIdUtil {
    public static int generateId() {
        return View.generateViewId();
    }
}
