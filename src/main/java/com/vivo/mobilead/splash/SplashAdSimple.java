/*
 * Holds a splash ad of the first weighed type; it adds no state or behaviour to SplashAdBase and
 * only forwards its arguments.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

/** The splash ad of the first of the two ad types the configuration weighs. */
public class SplashAdSimple extends SplashAdBase {

    public SplashAdSimple(Activity activity, ViewGroup container, String adUnitId, SplashADListener listener, int fetchDelay) {
        super(activity, container, adUnitId, listener, fetchDelay);
    }
}
