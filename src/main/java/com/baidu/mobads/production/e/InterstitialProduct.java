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
    void a(int width, int height);

    void a(Activity activity);

    void a(Activity activity, RelativeLayout layout);

    /** Loads an ad. */
    void q();

    /** Whether an ad is ready to show. */
    boolean v();

    /** Whether the ad takes the key. */
    default boolean a(int keyCode, KeyEvent event) {
        return false;
    }
}
