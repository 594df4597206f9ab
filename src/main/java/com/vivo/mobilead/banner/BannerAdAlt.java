/*
 * Adds nothing to BannerAdBase; the type alone marks which of the configuration's two weighted
 * kinds was built.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/** The banner ad of the second of the two ad types the configuration weighs. */
public class BannerAdAlt extends BannerAdBase {

    public BannerAdAlt(Activity activity, String adUnitId, IAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
