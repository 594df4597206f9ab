/*
 * Adds nothing to InterstitialAdBase; the type alone marks which of the configuration's two
 * weighted kinds was built.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/** The interstitial ad of the second of the two ad types the configuration weighs. */
public class InterstitialAdAlt extends InterstitialAdBase {

    public InterstitialAdAlt(Activity activity, String adUnitId, IAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
