/*
 * Request info for interstitial slots. When enabled, the constructor sets the url from a fixed
 * address passed through the supported-protocol converter, and getProdType defers to the base
 * type. Otherwise getProdType returns a fixed type. getProdParams returns a new map with one fixed
 * entry on each call.
 */
package com.baidu.mobads.production.interstitial;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

public class InterstitialRequestInfo
extends XAdRequestInfo {
    private Boolean enabled;

    public InterstitialRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType, Boolean enabled) {
        super(context, activity, slotType);
        this.enabled = enabled;
        // isEnabled unboxes the Boolean, so a null enabled value throws NullPointerException here.
        if (this.isEnabled()) {
            this.url = uriUtils.replaceURLWithSupportProtocol(u2b2.֏(""));
        }
    }

    @Override
    public HashMap<String, String> getProdParams() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(u2b2.֏(""), u2b2.֏(""));
        return hashMap;
    }

    @Override
    public String getProdType() {
        if (this.isEnabled()) {
            return super.getProdType();
        }
        return u2b2.֏("");
    }

    public Boolean isEnabled() {
        return this.enabled;
    }
}
