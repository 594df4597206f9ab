/*
 * Supplies request parameters for HybridAd. The constructor swaps in a fixed URL and getProdParams
 * adds nothing. getProdType returns a fixed string that HybridAd.fetchResponse places inside its
 * locally built response.
 */
package com.baidu.mobads.production.d;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

/**
 * Slot parameters with a fixed request URL and no extra request parameters.
 */
public class HybridRequestInfo extends XAdRequestInfo {
    public HybridRequestInfo(Context context, Activity appActivity, com.baidu.mobads.interfaces.IXAdConstants4PDK.SlotType slotType) {
        super(context, appActivity, slotType);
        url = uriUtils.replaceURLWithSupportProtocol(u2b2.֏("DxwbR08aWgZFWgYMHBkXVBwPXxYEBwIYFFEGRENWAw0XGR1BGA=="));
    }

    @Override
    public HashMap<String, String> getProdParams() {
        // Returns a new empty map on every call.
        return new HashMap<String, String>();
    }

    @Override
    public String getProdType() {
        // A fixed value rather than the base class's, so it does not vary with the slot type.
        return u2b2.֏("DxwbR08aWloYD0lYQQdbBA==");
    }
}
