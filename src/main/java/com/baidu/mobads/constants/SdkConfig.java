/*
 * Holds a fixed SDK version as a double and exposes it both as a number and as text. loaderOption
 * is a mutable public static that any code can change.
 */
package com.baidu.mobads.constants;

/**
 * The SDK's version, which the plug-in must fit, and its loader option.
 */
public class SdkConfig {
    private static final double SDK_VERSION = 1.0;

    /** Passed to the plug-in as its debug mode. */
    public static Boolean loaderOption = Boolean.FALSE;

    public static double getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersionName() {
        // String.valueOf on 1.0 gives "1.0".
        return String.valueOf(SDK_VERSION);
    }
}
