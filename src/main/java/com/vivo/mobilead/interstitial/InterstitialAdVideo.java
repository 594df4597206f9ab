/*
 * Adds nothing to InterstitialAdBase; its type alone marks the interstitial as a video ad.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/** The interstitial ad of a video ad, asked for by the app. */
public class InterstitialAdVideo extends InterstitialAdBase {

    public InterstitialAdVideo(Activity activity, String adUnitId, IAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
