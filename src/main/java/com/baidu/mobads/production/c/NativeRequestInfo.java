/*
 * Supplies the slot parameters for one kind of request. The constructor replaces the base URL with
 * a fixed one passed through uriUtils.replaceURLWithSupportProtocol. getProdParams adds a single
 * fixed key and value, and getProdType defers to the base class.
 */
package com.baidu.mobads.production.c;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

/**
 * Slot parameters whose request URL is fixed when constructed; the base-class setFunction(...) call then
 * applies one more fixed value.
 */
public class NativeRequestInfo extends XAdRequestInfo {

    public NativeRequestInfo(Context activityContext, Activity activity, com.baidu.mobads.interfaces.IXAdConstants4PDK.SlotType slotType) {
        super(activityContext, activity, slotType);
        this.url = uriUtils.replaceURLWithSupportProtocol(u2b2.֏("DxwbR08aWgZFWgYMHBkXVBwPXxYEBwIYFkUHBAVNDkcCVhFGWxtCSA=="));
        setFunction(u2b2.֏("BgYLRRpcEQ1PXQM="));
    }

    @Override
    public HashMap<String, String> getProdParams() {
        // A fresh map is built on each call, so a caller that changes it does not affect later
        // requests.
        HashMap<String, String> params = new HashMap();
        params.put(u2b2.֏("AQ0b"), u2b2.֏("JiY7fll4Jjh6FDEhK3I6GTsmZXZLIDt6ORk2J2N7LFo5fjFwOg=="));
        return params;
    }

    @Override
    public String getProdType() {
        return super.getProdType();
    }
}
