package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One ad of the server's answer, read from its JSON object under the names of its fields.
 */
public class XAdInstanceInfo implements IXAdInstanceInfo, Serializable {
    private final String adId;
    private final String queryKey;
    private final String title;
    private final String appPackageName;
    private final String originClickUrl;
    private final String clickThroughUrl;
    private final String appName;
    private final String page;
    private final boolean popNotif;
    private final boolean autoOpen;
    private final boolean actionOnlyWifi;
    private final boolean tooLarge;
    private final boolean apoOpen;
    private final long appSize;

    public XAdInstanceInfo(JSONObject json) {
        adId = json.optString("adId", null);
        queryKey = json.optString("queryKey", null);
        title = json.optString("title", null);
        appPackageName = json.optString("appPackageName", null);
        originClickUrl = json.optString("originClickUrl", null);
        clickThroughUrl = json.optString("clickThroughUrl", null);
        appName = json.optString("appName", null);
        page = json.optString("page", null);
        popNotif = json.optBoolean("popNotif", true);
        autoOpen = json.optBoolean("autoOpen");
        actionOnlyWifi = json.optBoolean("actionOnlyWifi");
        tooLarge = json.optBoolean("tooLarge");
        apoOpen = json.optBoolean("apoOpen");
        appSize = json.optLong("appSize");
    }

    public String getAdId() {
        return adId;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public String getTitle() {
        return title;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getOriginClickUrl() {
        return originClickUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPage() {
        return page;
    }

    public Boolean isPopNotif() {
        return popNotif;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public boolean isActionOnlyWifi() {
        return actionOnlyWifi;
    }

    public boolean isTooLarge() {
        return tooLarge;
    }

    public boolean getAPOOpen() {
        return apoOpen;
    }

    public long getAppSize() {
        return appSize;
    }
}
