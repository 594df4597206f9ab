/*
 * Wraps one ad's JSON object and refuses null with a JSONException, so callers handle a missing ad
 * the same way as bad JSON.
 */
package com.vivo.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of a list the server sent.
 */
public class AdItem {
    private final JSONObject data;

    public AdItem(JSONObject data) throws JSONException {
        if (data == null) {
            throw new JSONException("no ad");
        }
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
