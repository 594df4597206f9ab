package com.baidu.mobads.utils;

import android.content.Context;

import com.baidu.mobads.interfaces.utils.IXAdConstants;

/**
 * The publisher's constants: its app id, which the app sets, and its package.
 */
public class g implements IXAdConstants {
    private volatile String appSid;

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    @Override
    public String getAppSid() {
        return appSid;
    }

    @Override
    public String getAppPackageNameOfPublisher() {
        Context context = XAdSDKFoundationFacade.getInstance().getApplicationContext();
        return context == null ? null : context.getPackageName();
    }
}
