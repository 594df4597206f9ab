package com.baidu.mobads.f;

import com.baidu.mobads.openad.event.AdEvent;

/** An event of an ad slot. */
public class a extends AdEvent {
    public a(String type) {
        super(type);
    }

    public a(String type, String message) {
        super(type, message);
    }
}
