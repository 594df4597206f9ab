/*
 * Supplies the interstitial's request parameters, switching on the videoEnabled flag given at
 * construction. When it is true, the URL is replaced with a fixed one and the product type comes
 * from the base class. When it is false, the base URL stays and a fixed product type string is
 * used. getProdParams always adds one fixed pair.
 */
package com.baidu.mobads.production.e;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

/**
 * Slot parameters. videoEnabled decides between the base-class URL and getProdType() or fixed alternatives.
 */
public class VideoInterstitialRequestInfo extends XAdRequestInfo {

    /**
     * Boxed, and unboxed by every isVideoEnabled() check in this class; VideoInterstitialAd passes
     * Boolean.TRUE.
     */
    private Boolean videoEnabled;


    public VideoInterstitialRequestInfo(Context activityContext, Activity activity, IXAdConstants4PDK.SlotType slot, Boolean videoEnabled) {
        super(activityContext, activity, slot);
        this.videoEnabled = videoEnabled;
        // isVideoEnabled() unboxes videoEnabled, so a null one throws NullPointerException here.
        if (this.isVideoEnabled()) {
            this.url = uriUtils.replaceURLWithSupportProtocol(u2b2.֏("DxwbR08aWgZFWgYMHBkXVBwPXxYEBwIYFFEGRENWAw0XGR1BGA=="));
        }

    }

    @Override
    public HashMap<String, String> getProdParams() {
        // Returns a new map with one fixed pair on every call.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(u2b2.֏("HxEV"), u2b2.֏("DwEHXh1c"));
        return params;
    }

    @Override
    public String getProdType() {
        // Uses the base value when video is enabled, otherwise a fixed string.
        if (this.isVideoEnabled()) {
            return super.getProdType();
        }
        return u2b2.֏("DxwbR08aWlkbCUlZWgZbBEFdBA5SUlcHTQVaHEZZCRwKRAEaBgNLVgAADl4qRgAFBVUICwRoFFEqGE9KEQ0daBxbAQ5YSw4cBlYZagMCTl0IRgVEGls=");
    }

    /**
     * Returns the boxed value, which may be null; the checks above unbox it.
     */
    public Boolean isVideoEnabled() {
        return this.videoEnabled;
    }
}
