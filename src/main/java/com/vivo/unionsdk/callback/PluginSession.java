/*
 * Base of the session kinds: it stores the context, app id, mode and listener for subclasses, and
 * each subclass defines start. After release the listener is null, so subclasses must check it
 * before reporting, as SessionFallbackTask does.
 */
package com.vivo.unionsdk.callback;

import android.content.Context;

/**
 * A session with the service app, started once the plug-in is loaded. Its status codes go to the
 * listener: 0 bound and registered, 3 bind failed, 4 remote error.
 */
public abstract class PluginSession {
    public interface SessionListener {
        void onStatusChanged(int status);
    }

    protected Context context;
    protected String appId;
    protected int mode;
    protected SessionListener listener;

    public PluginSession(Context context, String appId, int mode, SessionListener listener) {
        this.context = context;
        this.appId = appId;
        this.mode = mode;
        this.listener = listener;
    }

    public abstract void start();

    /** A released session reports no more status. */
    public void release() {
        this.listener = null;
    }
}
