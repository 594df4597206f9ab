/*
 * Shared helpers: encoding text and URI components, MD5 hashing of strings, the screen's
 * rectangle, reflective method calls, the app id and secret read from a context, and sending a
 * download log.
 */
package com.baidu.mobads.interfaces.utils;

import android.content.Context;

public interface IXAdCommonUtils {
    String getTextEncoder(String text);

    android.graphics.Rect getScreenRect(Context context);

    String encodeURIComponent(String text);

    String getMD5(String text);

    String md5(String text);

    Object invokeMethod(Object target, String methodName, Object[] args);

    String getAppId(Context context);

    String getAppSec(Context context);

    void sendDownloadAdLog(Context context, int type, String action, String prodType, String packageName,
                           String appId, String apid, String brand, String model, String osVersion, int sdkInt);
}
