package com.baidu.mobads.interfaces;

/**
 * One ad the server sent.
 */
public interface IXAdInstanceInfo {
    String getAdId();

    String getQueryKey();

    String getTitle();

    String getAppPackageName();

    String getOriginClickUrl();

    String getClickThroughUrl();

    String getAppName();

    String getPage();

    Boolean isPopNotif();

    boolean isAutoOpen();

    boolean isActionOnlyWifi();

    boolean isTooLarge();

    boolean getAPOOpen();

    long getAppSize();
}
