/*
 * Registry of listeners by event type, with synchronized registration. dispatchEvent copies the
 * type's list under the lock and calls the listeners outside it, so a listener can add or clear
 * listeners without deadlock or ConcurrentModificationException. Such changes take effect from the
 * next dispatch.
 */
package com.baidu.mobads.openad.event;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the listeners of an event's type, on the dispatching thread. A listener may add or remove
 * listeners while it runs.
 */
public class EventDispatcher {
    private final Map<String, List<IOAdEventListener>> listeners = new HashMap<>();

    public synchronized void addEventListener(String type, IOAdEventListener listener) {
        List<IOAdEventListener> ofType = listeners.get(type);
        if (ofType == null) {
            ofType = new ArrayList<>();
            listeners.put(type, ofType);
        }
        // Duplicates are not checked, so adding the same listener twice makes it run twice per
        // event.
        ofType.add(listener);
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    public void dispatchEvent(IOAdEvent event) {
        List<IOAdEventListener> toCall;
        synchronized (this) {
            List<IOAdEventListener> ofType = listeners.get(event.getType());
            if (ofType == null) {
                return;
            }
            toCall = new ArrayList<>(ofType);
        }
        // The target is set to this dispatcher before any listener runs.
        event.setTarget(this);
        for (IOAdEventListener listener : toCall) {
            listener.run(event);
        }
    }

    public void dispose() {
        removeAllListeners();
    }
}
