/*
 * Singleton that init fills: it stores the app id for its getter, keeps the context in BaseLib,
 * and registers a NetworkChangeReceiver for connectivity broadcasts.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ic.BaseLib;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

/**
 * Starts the ad SDK for the app.
 */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String appId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app's id and context, and listens for the network to come back.
     */
    public synchronized void init(Context context, String appId) {
        this.appId = appId;
        // Must come before the next line, which reads the context BaseLib stores.
        BaseLib.init(context);
        // The receiver is registered on the application context, and every init call adds one more
        // receiver.
        BaseLib.getContext().registerReceiver(new NetworkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public String getVivoAppID() {
        return appId;
    }
}
