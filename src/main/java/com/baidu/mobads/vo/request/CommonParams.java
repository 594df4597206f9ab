package com.baidu.mobads.vo.request;

import android.os.Build;

import com.baidu.mobads.constants.SdkConfig;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.HashMap;
import java.util.Map;

/** The parameters every report carries: the SDK, the app and the device. */
public class CommonParams {
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersion", SdkConfig.getVersionName());
        params.put("appsid", XAdSDKFoundationFacade.getInstance().getAdConstants().getAppSid());
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        return params;
    }
}
