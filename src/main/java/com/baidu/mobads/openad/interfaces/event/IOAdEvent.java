/*
 * Event with a type, a data map, a code, a message and a settable target.
 */
package com.baidu.mobads.openad.interfaces.event;

import java.util.HashMap;

public interface IOAdEvent {
    String getType();

    HashMap<String, Object> getData();

    int getCode();

    String getMessage();

    Object getTarget();

    void setTarget(Object target);
}
