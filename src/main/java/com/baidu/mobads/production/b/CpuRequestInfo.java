/*
 * Request info for the CPU slot. Its url is produced at construction by a CpuCookieCollector,
 * which also writes the device cookies, and getBaseUrl gives that url to CpuAdSlot.
 */
package com.baidu.mobads.production.b;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

public class CpuRequestInfo extends XAdRequestInfo {
  
    public CpuRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType requestType, String cpuId,
                          String cpuIdStr) {
        super(context, activity, requestType);
        // The arguments swap places: cpuIdStr becomes the collector's string id and cpuId its slot
        // name. The application context is passed, so the collector holds no activity.
        CpuCookieCollector collector = new CpuCookieCollector(context.getApplicationContext(), cpuIdStr, cpuId);
        this.url = collector.getRequestUrl();
    }

    @Override
    public HashMap<String, String> getProdParams() {
        // No product parameters are sent. A new empty map is returned on every call.
        return new HashMap<String, String>();
    }

    @Override
    public String getProdType() {
        return u2b2
                .֏("");
    }

    public String getBaseUrl() {
        return this.url;
    }
}
