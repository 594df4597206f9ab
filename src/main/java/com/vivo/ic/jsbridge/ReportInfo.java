/*
 * Holds device and app attributes for a report and flattens them into a JSONObject. Every field
 * starts as null and is filled through its setter before toJson reads them.
 */
package com.vivo.ic.jsbridge;

import com.nova.redwolf.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportInfo {
    private String deviceId;
    private String deviceModel;
    private String osVersion;
    private String channel;
    private String appId;
    private String appVersion;
    /**
     * Written only through setExtra and read directly by toJson, since it has no getter.
     */
    private String extra;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getChannel() {
        return channel;
    }


    /**
     * Collects the seven values into a HashMap keyed by fixed strings and wraps it in a
     * JSONObject, so key order in the output is not defined. Any exception is printed and the
     * method returns null instead of an object.
     */
    public JSONObject toJson() {
        HashMap<String, String> dataMap = new HashMap<>();
        try {
            dataMap.put(StringDecoder.decode("", ""), getDeviceId());
            dataMap.put(StringDecoder.decode("", ""), getDeviceModel());
            dataMap.put(StringDecoder.decode("", ""), getOsVersion());
            dataMap.put(StringDecoder.decode("", ""), getChannel());
            dataMap.put(StringDecoder.decode("", ""), getAppId());
            dataMap.put(StringDecoder.decode("", ""), getAppVersion());
            dataMap.put(StringDecoder.decode("", ""), extra);
            JSONObject jsonObject = new JSONObject(dataMap);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
