/*
 * Holds a splash ad in video form; like its siblings, it only forwards its five arguments to
 * SplashAdBase.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

/** The splash ad of a video ad, asked for by the app. */
public class SplashAdVideo extends SplashAdBase {

    public SplashAdVideo(Activity activity, ViewGroup container, String adUnitId, SplashADListener listener, int fetchDelay) {
        super(activity, container, adUnitId, listener, fetchDelay);
    }
}
