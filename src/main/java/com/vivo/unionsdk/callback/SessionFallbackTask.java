/*
 * Stands in for a real session: start logs the mode, reports status 3 at once, and does nothing
 * more.
 */
package com.vivo.unionsdk.callback;

import android.content.Context;

import com.vivo.unionsdk.Logger;

/**
 * The session used when the service app is missing or too old for the mode: it cannot bind, and
 * says so with status 3.
 */
public class SessionFallbackTask extends PluginSession {

    public SessionFallbackTask(Context context, String appId, int mode, SessionListener listener) {
        super(context, appId, mode, listener);
    }

    @Override
    public void start() {
        Logger.warn("SessionFallbackTask", "service app not usable for mode " + mode);
        // Skips the report when release has already cleared the listener.
        if (listener != null) {
            listener.onStatusChanged(3);
        }
    }
}
