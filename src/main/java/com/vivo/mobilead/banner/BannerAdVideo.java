/*
 * Adds nothing to BannerAdBase; its type alone marks the banner as a video ad.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/** The banner ad of a video ad, asked for by the app. */
public class BannerAdVideo extends BannerAdBase {

    public BannerAdVideo(Activity activity, String adUnitId, IAdListener listener) {
        super(activity, adUnitId, listener);
    }
}
