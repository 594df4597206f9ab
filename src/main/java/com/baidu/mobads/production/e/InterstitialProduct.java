/*
 * Declares the load-then-show contract an interstitial implements: a load call, a readiness check,
 * and a show call in one of two forms. It also has an optional key hook whose default lets every
 * key pass.
 */
package com.baidu.mobads.production.e;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * An interstitial ad: loaded, then shown in the app's activity. Each product shows in one of
 * the two forms.
 */
public interface InterstitialProduct {
    /** Loads an ad of that size. */
    void loadAd(int width, int height);

    void showAd(Activity activity);

    void showAd(Activity activity, RelativeLayout layout);

    /** Loads an ad. */
    void loadAd();

    /** Whether an ad is ready to show. */
    boolean isAdReady();

    /** Whether the ad takes the key. */
    default boolean takesKey(int keyCode, KeyEvent event) {
        return false;
    }
}
