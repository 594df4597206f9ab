/*
 * Reads one ad from its JSON object in the constructor and copies each field once; only
 * splash3DLocalUrl changes afterwards. Missing strings become null, missing flags false except
 * popNotif, which defaults to true, a missing appSize 0, missing tracker arrays empty lists, and
 * an unknown or missing creativeType HTML. The class implements Serializable, which needs every
 * field type, here Strings, primitives, CreativeType and ArrayLists, to be serializable as well.
 */
package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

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
    private final String htmlSnippet;
    private final String mainPictureUrl;
    private final CreativeType creativeType;
    private final String localCreativeUrl;
    private final ArrayList<String> closeTrackers;
    private final ArrayList<String> clickTrackers;
    private final ArrayList<String> impressionTrackers;
    private final ArrayList<String> fullScreenTrackers;
    private final ArrayList<String> startTrackers;
    private final ArrayList<String> cstartcardTrackers;
    /**
     * The one field that is not final: set after construction by setSplash3DLocalUrl.
     */
    private String splash3DLocalUrl;

    public XAdInstanceInfo(JSONObject json) {
        // optString with a null fallback gives null for a missing key, so callers must handle null
        // for each string field.
        adId = json.optString("adId", null);
        queryKey = json.optString("queryKey", null);
        title = json.optString("title", null);
        appPackageName = json.optString("appPackageName", null);
        originClickUrl = json.optString("originClickUrl", null);
        clickThroughUrl = json.optString("clickThroughUrl", null);
        appName = json.optString("appName", null);
        page = json.optString("page", null);
        // popNotif defaults to true when absent, unlike the other flags, which default to false.
        popNotif = json.optBoolean("popNotif", true);
        autoOpen = json.optBoolean("autoOpen");
        actionOnlyWifi = json.optBoolean("actionOnlyWifi");
        tooLarge = json.optBoolean("tooLarge");
        apoOpen = json.optBoolean("apoOpen");
        // optLong gives 0 for a missing or non-numeric value.
        appSize = json.optLong("appSize");
        htmlSnippet = json.optString("htmlSnippet", null);
        mainPictureUrl = json.optString("mainPictureUrl", null);
        localCreativeUrl = json.optString("localCreativeUrl", null);
        // HTML stays the type when creativeType is absent or matches no value.
        CreativeType type = CreativeType.HTML;
        // The loop does not stop at a match, so if two values shared one string the later would
        // win.
        for (CreativeType each : CreativeType.values()) {
            if (each.getValue().equals(json.optString("creativeType"))) {
                type = each;
            }
        }
        creativeType = type;
        closeTrackers = strings(json.optJSONArray("closeTrackers"));
        clickTrackers = strings(json.optJSONArray("clickTrackers"));
        impressionTrackers = strings(json.optJSONArray("impressionTrackers"));
        fullScreenTrackers = strings(json.optJSONArray("fullScreenTrackers"));
        startTrackers = strings(json.optJSONArray("startTrackers"));
        cstartcardTrackers = strings(json.optJSONArray("cstartcardTrackers"));
    }

    /**
     * A null array, from a missing key or a value that is not an array, gives an empty list;
     * elements go through optString, so a number is stored as its text.
     */
    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public CreativeType getCreativeType() {
        return creativeType;
    }

    public String getHtmlSnippet() {
        return htmlSnippet;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    /**
     * The tracker getters return the lists themselves, not copies, so a caller's changes show in
     * this ad.
     */
    public List<String> getCloseTrackers() {
        return closeTrackers;
    }

    public List<String> getThirdClickTrackingUrls() {
        return clickTrackers;
    }

    public List<String> getThirdImpressionTrackingUrls() {
        return impressionTrackers;
    }

    public List<String> getFullScreenTrackers() {
        return fullScreenTrackers;
    }

    public List<String> getStartTrackers() {
        return startTrackers;
    }

    public List<String> getCstartcardTrackers() {
        return cstartcardTrackers;
    }

    /** The local copy of the splash's 3D creative, or null while it is not downloaded. */
    public void setSplash3DLocalUrl(String url) {
        splash3DLocalUrl = url;
    }

    /** The creative on the device: the downloaded 3D creative, else the one the server named. */
    public String getLocalCreativeURL() {
        return splash3DLocalUrl != null ? splash3DLocalUrl : localCreativeUrl;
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

    /**
     * A boxed Boolean from a primitive field, so it is never null.
     */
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
