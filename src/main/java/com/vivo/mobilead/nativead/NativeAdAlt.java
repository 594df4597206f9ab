/*
 * Adds nothing to NativeAdBase; the type alone marks which of the configuration's two weighted
 * kinds was built.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/** The native ad of the second of the two ad types the configuration weighs. */
public class NativeAdAlt extends NativeAdBase {

    public NativeAdAlt(Activity activity, String adUnitId, NativeAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
