/*
 * Common state of every native ad kind: the activity, the ad unit id and the NativeAdListener,
 * fixed at construction and visible to subclasses.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/**
 * A native ad for one ad unit id; the kind is chosen by AdFactory.
 */
public abstract class NativeAdBase {
    protected final Activity activity;
    protected final String adUnitId;
    protected final NativeAdListener listener;

    protected NativeAdBase(Activity activity, String adUnitId, NativeAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }
}
