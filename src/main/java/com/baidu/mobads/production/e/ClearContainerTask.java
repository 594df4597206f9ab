/*
 * Removes the ad canvas from whatever parent holds it and then removes its children, so showAd can
 * attach it to a fresh layout.
 */
package com.baidu.mobads.production.e;

import android.view.ViewGroup;

import com.nova.redwolf.u2b2;

/**
 * Detaches the container from its parent and empties it, on the activity's UI thread via clearContainer().
 * Failures are logged, not thrown.
 */
class ClearContainerTask implements Runnable {
    final VideoInterstitialAd ad;

    ClearContainerTask(VideoInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.logger.d(u2b2.֏("FQ0CWAFQVSJETAIaHEMcQRwKRhYVDQJYA1A0Dw=="));
        try {
            // The parent is cast to ViewGroup; a parent of another type throws ClassCastException,
            // which the catch below logs.
            if (ad.adCanvas.getParent() != null) {
                ((ViewGroup) ad.adCanvas.getParent()).removeView(ad.adCanvas);
            }
            ad.adCanvas.removeAllViews();
        } catch (Exception e) {
            ad.logger.d(u2b2.֏("LgYbUgdGAQJeUQYEQUUQWBodT3kD"), e);
        }
    }
}
