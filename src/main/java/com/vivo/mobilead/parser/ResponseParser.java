/*
 * Base class for response parsers: parse rejects a null JSON object with a RequestException of
 * code 103, so parseBody, when reached through parse, always receives a non-null object.
 */
package com.vivo.mobilead.parser;

import com.nova.redwolf.u2e3;
import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {

    protected abstract Object parseBody(JSONObject response) throws RequestException, JSONException;

    public Object parse(JSONObject jsonObject) throws RequestException, JSONException {
        if (jsonObject == null) {
            throw new RequestException(103, u2e3.֏("", ""));
        }
        return parseBody(jsonObject);
    }
}
