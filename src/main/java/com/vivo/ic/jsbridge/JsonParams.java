/*
 * Reads a page's string parameter, giving null where optString would give "" for a missing key or
 * "null" for JSON null.
 */
package com.vivo.ic.jsbridge;

import org.json.JSONObject;

public class JsonParams {
    /**
     * @return the value under key, or null when the page sent none
     */
    public static String getOptionalString(String key, JSONObject jsonObject) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }
}
