/*
 * Makes the hidden ad view visible on the main thread. For before-video-play slots it also dims
 * the canvas and attaches a fresh countdown overlay in the top-right corner, using the ad's helper
 * methods.
 */
package com.baidu.mobads.production.e;

import android.graphics.Color;
import android.view.View;

import com.nova.redwolf.u2b2;

/**
 * Runs on the main thread via showAdView() and reveals the ad view that was hidden when shown.
 */
class ShowAdViewTask implements Runnable {
    final VideoInterstitialAd ad;

    ShowAdViewTask(VideoInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.isBeforeVideoPlay()) {
            // Background dimming at 0x33 applies only to before-video-play slots.
            ad.adCanvas.setBackgroundColor(Color.argb(0x33, 0, 0, 0));
        }
        // getAdView() is checked for null here, unlike in showAd, so a container with no view only
        // skips this step.
        if (ad.currentContainer.getAdView() != null) {
            ad.currentContainer.getAdView().setVisibility(View.VISIBLE);
        }
        if (ad.showsCountdown()) {
            ad.logger.d(u2b2.֏("BgwLFxZaAAVeXAgfARcDXBAc"));
            // Cancelling the old timer and detaching the overlay before getCountdownOverlay() keeps a single
            // countdown on screen.
            ad.removeCountdownOverlay();
            ad.adCanvas.addView(ad.getCountdownOverlay(), ad.getCountdownLayoutParams());
        }
    }
}
