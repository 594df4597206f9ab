package com.vivo.mobilead.db;

import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraInfo {
    private String name;
    private String scene;
    private String adId;
    private String source = "";
    private String extra = "";

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject toJson(){
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode("", "") , scene);
            object.put(StringDecoder.decode("", "") , adId);
            object.put(StringDecoder.decode("", "") , source);
            object.put(StringDecoder.decode("", "") , extra);
            return object;
        } catch (JSONException e) {
            VADLog.e(StringDecoder.decode("", "") , StringDecoder.decode("", "") + e);
        }
        return null;
    }
}
