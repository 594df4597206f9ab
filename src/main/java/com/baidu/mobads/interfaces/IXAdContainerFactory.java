/*
 * The plug-in's entry point, covering version exchange, debug mode, app-activation monitoring and
 * container creation.
 */
package com.baidu.mobads.interfaces;

import android.content.Context;

import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.download.activate.IXMonitorActivation;
import com.baidu.mobads.interfaces.utils.IXAdLogger;

/**
 * What the downloaded ad plug-in implements: its factory class has a (Context) constructor.
 */
public interface IXAdContainerFactory {
    /**
     * The plug-in's own version, which can be compared with SdkConfig.getSdkVersion().
     */
    double getRemoteVersion();

    /**
     * Takes a boxed Boolean, so null is a possible argument.
     */
    void setDebugMode(Boolean debug);

    /** Tells the plug-in the SDK's version, so both sides can check they fit. */
    void handleShakeVersion(double sdkVersion, String extra);

    /**
     * An app record to be filled through IXAppInfo's setters and then handed to
     * addAppInfoForMonitor.
     */
    IXAppInfo createAppInfo();

    /**
     * The monitor is built with a caller-given context and logger.
     */
    IXMonitorActivation getXMonitorActivation(Context context, IXAdLogger logger);

    /** Makes the container that shows the ad of the context's response. */
    IXAdContainer createXAdContainer(IXAdContainerContext context);
}
