/*
 * Wrappers over org.json's opt getters that take the key first; none of them throws JSONException.
 */
package com.vivo.ic.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value of the JSON object, or 0 / null when it is missing or of another type.
 */
public class JsonUtils {
    public static int getInt(String key, JSONObject json) {
        return json.optInt(key);
    }

    public static String getString(String key, JSONObject json) {
        // isNull is true for a missing key and for JSON null, so both give null rather than "" or
        // "null".
        return json.isNull(key) ? null : json.optString(key);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json.optJSONArray(key);
    }
}
