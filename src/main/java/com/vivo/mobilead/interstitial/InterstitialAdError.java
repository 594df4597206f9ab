/*
 * An interstitial that carries a failure instead of an ad. The message and code given at
 * construction are only read back through getters, and the base fields are kept as in every other
 * interstitial.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/**
 * The interstitial ad given when none can be made: code 1 no configuration or unknown ad unit id, 2 a
 * configuration that could not be parsed, 3 an invalid placement or no type drawn, -1 an unknown
 * type.
 */
public class InterstitialAdError extends InterstitialAdBase {
    private final String message;
    private final int code;

    public InterstitialAdError(Activity activity, String adUnitId, IAdListener listener, String message, int code) {
        super(activity, adUnitId, listener);
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
