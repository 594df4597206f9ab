/*
 * Reads the device's product name straight from Build.PRODUCT, with no caching.
 */
package com.vivo.ic;

import android.os.Build;

public class SystemUtils {
    public static String getProductName() {
        return Build.PRODUCT;
    }
}
