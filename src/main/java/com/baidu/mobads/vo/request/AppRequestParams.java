/*
 * Adds to the common report parameters the ad id, taken from an IXAppInfo at construction, and the
 * app's package name, read each time getParams runs.
 */
package com.baidu.mobads.vo.request;

import android.content.Context;

import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.nova.redwolf.u2b2;

import java.util.Map;

/** The parameters of an app download report. */
public class AppRequestParams extends CommonParams {
    /**
     * Public and not final, so it may be changed after construction; getParams reads its value at
     * call time.
     */
    public String adId;
    private final Context context;

    public AppRequestParams(Context context, IXAppInfo appInfo) {
        this.context = context;
        this.adId = appInfo.getAdId();
    }

    @Override
    public Map<String, String> getParams() {
        // The parent builds a fresh map on each call, so adding to it changes no shared state.
        Map<String, String> params = super.getParams();
        params.put(u2b2.֏(""), adId);
        params.put(u2b2.֏(""), context.getPackageName());
        return params;
    }
}
