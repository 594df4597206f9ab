/*
 * Adds nothing to InterstitialAdBase; its type alone marks the first weighted kind as the one
 * built for this unit id.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/** The interstitial ad of the first of the two ad types the configuration weighs. */
public class InterstitialAdSimple extends InterstitialAdBase {

    public InterstitialAdSimple(Activity activity, String adUnitId, IAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
