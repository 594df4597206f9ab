/*
 * Turns a response body into an AdDetailInfo. It reads a status code and a message, and any code
 * other than 1 raises a RequestException. Otherwise the nested ad object goes to the AdManager
 * singleton's parseDetail. A null body returns null instead of throwing.
 */
package com.vivo.mobilead.parser;

import com.nova.redwolf.u2e3;
import com.vivo.ic.json.JsonUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdDetailInfo;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class AdDetailParser extends ResponseParser {

    @Override
    protected Object parseBody(JSONObject body) throws RequestException {
        AdDetailInfo detailInfo = null;
        if (body != null) {
            VADLog.d(u2e3.֏("", ""), u2e3.֏("", "") + body);
            int code = JsonUtils.getInt(u2e3.֏("", ""), body);
            String msg = JsonUtils.getString(u2e3.֏("", ""), body);
            VADLog.d(u2e3.֏("", ""), u2e3.֏("", "") + code + u2e3.֏("", "") + msg);
            if (code != 1) {
                throw new RequestException(code, u2e3.֏("", ""));
            }
            JSONObject ad = JsonUtils.getJSONObject(u2e3.֏("", ""), body);
            VADLog.d(ad == null ? u2e3.֏("", "") : u2e3.֏("", ""), u2e3.֏("", ""));
            // The ad object may be null here; that only changes the log tag, and parseDetail
            // receives it as is.
            detailInfo = AdManager.getInstance().parseDetail(ad);
        }
        return detailInfo;
    }
}
