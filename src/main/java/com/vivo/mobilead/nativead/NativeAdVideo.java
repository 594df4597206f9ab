/*
 * Adds nothing to NativeAdBase; its type alone marks the native ad as a video ad.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/** The native ad of a video ad, asked for by the app. */
public class NativeAdVideo extends NativeAdBase {

    public NativeAdVideo(Activity activity, String adUnitId, NativeAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
