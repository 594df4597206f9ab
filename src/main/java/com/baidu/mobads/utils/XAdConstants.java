/*
 * Holds the publisher's app id, set at run time, reads the publisher's package name from the
 * facade's application context, and returns fixed strings for action types, creative types and
 * feed tracker keys.
 */
package com.baidu.mobads.utils;

import android.content.Context;

import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.nova.redwolf.u2b2;

/**
 * The publisher's constants: its app id, which the app sets, and its package.
 */
public class XAdConstants implements IXAdConstants {
    /**
     * volatile, so an id set on one thread is seen by request builders on others; null until
     * setAppSid runs.
     */
    private volatile String appSid;

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /** The action types a request says the app supports. */
    public String getSupportedActionType4RequestingNone() {
        return u2b2.֏("");
    }

    public String getSupportedActionType4RequestingLandingPage() {
        return u2b2.֏("");
    }

    public String getSupportedActionType4RequestingDownload() {
        return u2b2.֏("");
    }

    /** The action type of opening another app. */
    public String getSupportedActionType4OpeningApp() {
        return u2b2.֏("");
    }

    /** The creative types of a native feed. */
    public String getAdCreativeTypeImage() {
        return "image";
    }

    /**
     * The feed trackers' parameter key for progress, with the key for the tracker list below.
     */
    public String feedsTrackerParameterKeyProgress() {
        return "progress";
    }

    public String feedsTrackerParameterKeyList() {
        return "trackers";
    }

    @Override
    public String getAppSid() {
        return appSid;
    }

    @Override
    public String getAppPackageNameOfPublisher() {
        Context context = XAdSDKFoundationFacade.getInstance().getApplicationContext();
        // Stays null until XAdSDKFoundationFacade.initializeApplicationContext has run.
        return context == null ? null : context.getPackageName();
    }
}
