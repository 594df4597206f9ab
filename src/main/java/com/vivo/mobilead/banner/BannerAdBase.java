/*
 * Common state of every banner kind: the activity, the ad unit id and the listener, fixed at
 * construction and visible to subclasses.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/**
 * A banner ad for one ad unit id; the kind is chosen by AdFactory.
 */
public abstract class BannerAdBase {
    protected final Activity activity;
    protected final String adUnitId;
    protected final IAdListener listener;

    protected BannerAdBase(Activity activity, String adUnitId, IAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }
}
