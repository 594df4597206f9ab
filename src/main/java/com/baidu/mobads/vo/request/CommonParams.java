/*
 * Builds a new map on every getParams call with the SDK version, the publisher's app id from
 * XAdConstants, one fixed entry, and the OS release, brand and model from Build.
 */
package com.baidu.mobads.vo.request;

import android.os.Build;

import com.baidu.mobads.constants.SdkConfig;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.util.HashMap;
import java.util.Map;

/** The parameters every report carries: the SDK, the app and the device. */
public class CommonParams {
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(u2b2.֏(""), SdkConfig.getVersionName());
        // null until the app calls setAppSid on the facade's XAdConstants.
        params.put(u2b2.֏(""), XAdSDKFoundationFacade.getInstance().getAdConstants().getAppSid());
        params.put(u2b2.֏(""), u2b2.֏(""));
        params.put(u2b2.֏(""), Build.VERSION.RELEASE);
        params.put(u2b2.֏(""), Build.BRAND);
        params.put(u2b2.֏(""), Build.MODEL);
        return params;
    }
}
