/*
 * AdEvent subclass that only passes its type and message to its parent.
 */
package com.baidu.mobads.openad.event;

/** A failed request, with its message. */
public class ErrorEvent extends AdEvent {
    public ErrorEvent(String type, String message) {
        super(type, message);
    }
}
