package com.vivo.mobilead.db;

import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.manager.PlaceholderFiller;
import com.vivo.mobilead.util.VADLog;

import java.util.Map;

public class CacheRecord {

    private String key;
    private String value;
    private long timestamp;
    private int type;
    private int state;
    private long rowId;
    private int sendCount = 0;
    private String tag;
    private String token;
    private String extraData;
    private int priority;

    public CacheRecord(String key, String value) {
        this.key = key;
        this.value = value;
        this.timestamp =  System.currentTimeMillis();
        this.type = 1;
        this.state = 0;
        this.rowId = -1;
    }

    public CacheRecord(String key, String value, long timestamp, int type, int state, long rowId) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
        this.type = type;
        this.state = state;
        this.rowId = rowId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getRowId() {
        return rowId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public String getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getPriority() {
        return priority;
    }

    public int getSendCount() {
        return sendCount;
    }

    public static String replacePlaceholders(String templateUrl, Map<String, String> replaceMap) {
        // 参数为null 直接返回
        if(null == replaceMap){
            return templateUrl;
        }
        for (String key : replaceMap.keySet()) {
            String value = replaceMap.get(key);
            // 打印错误级别日志
            VADLog.e(StringDecoder.decode("", "") , StringDecoder.decode("", "") + key);
            // 打印debug级别日志
            VADLog.d(StringDecoder.decode("", "") , StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + value);
            if (!TextUtils.isEmpty(value)) {
                templateUrl = PlaceholderFiller.fill(templateUrl, key, value); // 替换key
                // 打印错误级别日志
                VADLog.e(StringDecoder.decode("", "") , StringDecoder.decode("", "") + value); // 替换结束
            }
        }
        // 打印debug级别日志
        VADLog.d(StringDecoder.decode("", "") , StringDecoder.decode("", "") + templateUrl);
        return templateUrl;
    }



}
