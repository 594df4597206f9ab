/*
 * Keeps the five values every splash ad is built from: the hosting activity, the container, the ad
 * unit id, the listener and the fetch delay. All are final and are set once through a subclass
 * constructor.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

/**
 * A splash ad for one ad unit id; the kind is chosen by AdFactory.
 */
public abstract class SplashAdBase {
    protected final Activity activity;
    protected final ViewGroup container;
    protected final String adUnitId;
    protected final SplashADListener listener;
    protected final int fetchDelay;

    protected SplashAdBase(Activity activity, ViewGroup container, String adUnitId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.container = container;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }
}
