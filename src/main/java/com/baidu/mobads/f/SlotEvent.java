/*
 * An AdEvent subtype for slot events. Both constructors pass straight to AdEvent and add nothing.
 */
package com.baidu.mobads.f;

import com.baidu.mobads.openad.event.AdEvent;

/** An event of an ad slot. */
public class SlotEvent extends AdEvent {
    public SlotEvent(String type) {
        super(type);
    }

    public SlotEvent(String type, String message) {
        super(type, message);
    }
}
