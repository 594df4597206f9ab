/*
 * Adds nothing to BannerAdBase; its type alone marks the first weighted kind as the one built.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/** The banner ad of the first of the two ad types the configuration weighs. */
public class BannerAdSimple extends BannerAdBase {

    public BannerAdSimple(Activity activity, String adUnitId, IAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
