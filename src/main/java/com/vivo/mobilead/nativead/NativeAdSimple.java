/*
 * Adds nothing to NativeAdBase; its type alone marks the first weighted kind as the one built.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/** The native ad of the first of the two ad types the configuration weighs. */
public class NativeAdSimple extends NativeAdBase {

    public NativeAdSimple(Activity activity, String adUnitId, NativeAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
