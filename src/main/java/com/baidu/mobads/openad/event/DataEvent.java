/*
 * Event whose data map also holds the source URL under the "url" key, beside what AdEvent stores.
 */
package com.baidu.mobads.openad.event;

/**
 * A response's body, under the event's message key, and the URL it came from.
 */
public class DataEvent extends AdEvent {
    public static final String URL = "url";

    public DataEvent(String type, String data, String url) {
        super(type, data);
        getData().put(URL, url);
    }
}
