/*
 * Static helpers that pull values out of URLs and JSON strings sent from H5 pages. Each call
 * parses its input afresh and keeps no state.
 */
package com.vivo.ic.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;

import org.json.JSONObject;

/**
 * 截取H5传过来的数据
 */

public class UrlUtils {
    
    public static String getUrlPath(String url) {
        Uri uri = Uri.parse(url);
        // Every occurrence of the fixed substring is removed from the path, not only a leading
        // one.
        String path = uri.getPath().replace(StringDecoder.decode("", ""), "");
        return path;

    }

    public static String getQueryParamB(String url) {
        Uri uri = Uri.parse(url);
        // getQueryParameter returns the decoded first value of the parameter, or null when it is
        // absent.
        String path = uri.getQueryParameter(StringDecoder.decode("", ""));
        return path;

    }

    public static String getQueryParamC(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getQueryParameter(StringDecoder.decode("", ""));
        return path;
    }

    public static boolean isSchemeMatch(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(StringDecoder.decode("", ""));
    }

    /**
     * Returns null for empty input, invalid JSON or a missing key. Failures are printed rather
     * than thrown.
     */
    public static String getJsonString(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Checks run in order, so a URL containing several markers gets the code of the first match, 1
     * to 3. Zero means none matched, and a null url throws NullPointerException.
     */
    public static int getPlatformType(String url) {
        int type = 0;
        if (url.contains(StringDecoder.decode("", ""))) {
            type = 1;
        } else if (url.contains(StringDecoder.decode("", ""))) {
            type = 2;
        } else if (url.contains(StringDecoder.decode("", ""))) {
            type = 3;
        }

        return type;
    }
}
