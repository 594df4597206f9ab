/*
 * Returns the SDK's fixed version string, the same on every call.
 */
package com.qq.e.comm.managers.status;

public class SDKStatus {
    private static final String SDK_VERSION = "1.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
