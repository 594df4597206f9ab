/*
 * Turns a response body into a List of AdItem, with one item per element of a JSON array in the
 * body, kept in array order. A status code other than 1 throws a RequestException that carries
 * that code and the body's own message. A null body or a missing array falls through to a
 * RequestException with code 102.
 */
package com.vivo.mobilead.parser;

import com.nova.redwolf.u2e3;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.json.JsonUtils;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {

    @Override
    protected Object parseBody(JSONObject body) throws RequestException, JSONException {
        if (body != null) {
            int code = JsonUtils.getInt(u2e3.֏("", ""), body);
            String errMsg = JsonUtils.getString(u2e3.֏("", ""), body);
            VADLog.d(u2e3.֏("", ""), u2e3.֏("", "") + code + u2e3.֏("", "") +
                    errMsg);
            if (code != 1) {
                throw new RequestException(code, errMsg);
            }
            JSONArray dataArray;
            dataArray = JsonUtils.getJSONArray(u2e3.֏("", ""), body);
            List<AdItem> dataList = new ArrayList<AdItem>();
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // getJSONObject throws a JSONException when an element is not an object, and
                    // that exception reaches the caller.
                    dataList.add(new AdItem(dataArray.getJSONObject(i)));
                }
                return dataList;
            }
        }

        throw new RequestException(102, u2e3.֏("", ""));
    }
}
