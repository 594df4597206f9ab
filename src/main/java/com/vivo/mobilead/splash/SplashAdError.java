/*
 * Stands in for a real splash ad when none can be made, carrying a message and one of the codes
 * listed on the class next to the usual splash fields.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

/**
 * The splash ad given when none can be made: code 1 no configuration or unknown ad unit id, 2 a
 * configuration that could not be parsed, 3 an invalid placement or no type drawn, -1 an unknown
 * type.
 */
public class SplashAdError extends SplashAdBase {
    private final String message;
    /**
     * Set once in the constructor; callers read it through getCode to tell the failure kinds
     * apart.
     */
    private final int code;

    public SplashAdError(Activity activity, ViewGroup container, String adUnitId, SplashADListener listener, int fetchDelay, String message, int code) {
        super(activity, container, adUnitId, listener, fetchDelay);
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
