/*
 * Holds a splash ad of the second weighed type; it adds nothing to SplashAdBase and passes its
 * five arguments through unchanged.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

/** The splash ad of the second of the two ad types the configuration weighs. */
public class SplashAdAlt extends SplashAdBase {

    public SplashAdAlt(Activity activity, ViewGroup container, String adUnitId, SplashADListener listener, int fetchDelay) {
        super(activity, container, adUnitId, listener, fetchDelay);
    }
}
