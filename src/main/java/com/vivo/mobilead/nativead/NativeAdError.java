/*
 * A native ad that carries a failure instead of an ad. The message and code given at construction
 * are only read back through getters, and the base fields are kept as in every other native ad.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/**
 * The native ad given when none can be made: code 1 no configuration or unknown ad unit id, 2 a
 * configuration that could not be parsed, 3 an invalid placement or no type drawn, -1 an unknown
 * type.
 */
public class NativeAdError extends NativeAdBase {
    private final String message;
    private final int code;

    public NativeAdError(Activity activity, String adUnitId, NativeAdListener listener, String message, int code) {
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
