/*
 * A read-only view of one served ad: its creative kind and content, tracker URL lists per event,
 * the identifiers used by commands, app-download details, and behaviour flags.
 */
package com.baidu.mobads.interfaces;

/**
 * One ad the server sent.
 */
public interface IXAdInstanceInfo {
    /** The kinds of creative an ad can have; an ad names its kind by the constant's name. */
    enum CreativeType {
        HTML, HYBRID, VIDEO, RM, STATIC_IMAGE;

        public String getValue() {
            return name();
        }
    }

    CreativeType getCreativeType();

    String getHtmlSnippet();

    String getMainPictureUrl();

    java.util.List<String> getCloseTrackers();

    java.util.List<String> getThirdClickTrackingUrls();

    java.util.List<String> getThirdImpressionTrackingUrls();

    java.util.List<String> getFullScreenTrackers();

    java.util.List<String> getStartTrackers();

    java.util.List<String> getCstartcardTrackers();

    /**
     * OpenUrlCommand copies this value and the query key into the extras' adid and qk fields.
     */
    String getAdId();

    String getQueryKey();

    String getTitle();

    String getAppPackageName();

    String getOriginClickUrl();

    String getClickThroughUrl();

    String getAppName();

    String getPage();

    /**
     * A boxed Boolean, unlike the other flags, so it may be null. AdCommand.popNotif has the same
     * type.
     */
    Boolean isPopNotif();

    boolean isAutoOpen();

    boolean isActionOnlyWifi();

    boolean isTooLarge();

    boolean getAPOOpen();

    long getAppSize();
}
