/*
 * Parses the server's JSON answer in the constructor into XAdInstanceInfo objects, keeping their
 * order so the first serves as the primary ad.
 */
package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: {"ad": [ad, ...]}, the first ad the primary one.
 */
public class XAdResponseInfo implements IXAdResponseInfo {
    private final ArrayList<IXAdInstanceInfo> ads = new ArrayList<>();

    /**
     * Malformed JSON, or an element of the array that is not an object, throws JSONException; a
     * missing "ad" array gives an empty list.
     */
    public XAdResponseInfo(String json) throws JSONException {
        JSONArray list = new JSONObject(json).optJSONArray("ad");
        for (int i = 0; list != null && i < list.length(); i++) {
            ads.add(new XAdInstanceInfo(list.getJSONObject(i)));
        }
    }

    @Override
    public ArrayList<IXAdInstanceInfo> getAdInstanceList() {
        return ads;
    }

    @Override
    public IXAdInstanceInfo getPrimaryAdInstanceInfo() {
        // null when the answer held no ads.
        return ads.isEmpty() ? null : ads.get(0);
    }
}
