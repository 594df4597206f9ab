/*
 * Provides assorted helpers the SDK's interface asks for: joining and URL-encoding text, screen
 * metrics, MD5 hex digests and reflective method calls. It also reads app identifiers from the SDK
 * constants and forwards download events to AdReporter as one comma-joined string.
 */
package com.baidu.mobads.utils;

import android.content.Context;

import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.report.AdReporter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils implements IXAdCommonUtils {

    /** The list joined with commas. */
    public String join(java.util.List<String> list) {
        return android.text.TextUtils.join(",", list);
    }

    public float getScreenDensity(Context context) {
        // The display's dp-to-pixel scale, such as 2.0 or 3.0.
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public android.graphics.Rect getScreenRect(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The rectangle starts at the origin and spans the display metrics' pixel width and
        // height.
        return new android.graphics.Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public String getTextEncoder(String text) {
        try {
            // Form encoding turns a space into +, which encodeURIComponent below rewrites.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Encodes as JavaScript's encodeURIComponent does. */
    @Override
    public String encodeURIComponent(String text) {
        // For example, "a b!" encodes as a+b%21 and then becomes a%20b!. A literal + in the input
        // is already %2B, so it is not turned into a space.
        return getTextEncoder(text).replace("+", "%20").replace("%21", "!").replace("%27", "'")
                .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
    }

    @Override
    public String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the result is 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    @Override
    public String md5(String text) {
        return getMD5(text);
    }

    /** Calls the public method of that name whose parameter count matches, or gives null. */
    @Override
    public Object invokeMethod(Object target, String methodName, Object[] args) {
        try {
            for (Method method : target.getClass().getMethods()) {
                // The first public method, inherited ones included, with that name and argument
                // count is called. Argument types are not checked, so a type mismatch or a null
                // args array ends in the catch, and the result is null.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    return method.invoke(target, args);
                }
            }
        } catch (Exception e) {
            // An exception thrown by the invoked method is wrapped and lands here too, logged with
            // the method name.
            XAdSDKFoundationFacade.getInstance().getAdLogger().w("invoke failed", methodName, e);
        }
        return null;
    }

    @Override
    public String getAppId(Context context) {
        return XAdSDKFoundationFacade.getInstance().getAdConstants().getAppSid();
    }

    /** The app has one id; it signs the app's requests too. */
    @Override
    public String getAppSec(Context context) {
        return getAppId(context);
    }

    /** Reports a step of an app download with what identifies the ad, app and device. */
    @Override
    public void sendDownloadAdLog(Context context, int type, String action, String prodType, String packageName,
                                  String appId, String apid, String brand, String model, String osVersion, int sdkInt) {
        // Nine fields in a fixed order, joined by commas; a null field appears as the text null.
        String details = action + "," + prodType + "," + packageName + "," + appId + "," + apid + "," + brand + ","
                + model + "," + osVersion + "," + sdkInt;
        AdReporter.getInstance().reportWithParams("download", String.valueOf(type), details);
    }
}
