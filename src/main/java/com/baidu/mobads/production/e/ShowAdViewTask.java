package com.baidu.mobads.production.e;

import android.graphics.Color;
import android.view.View;

import com.nova.redwolf.u2b2;

/**
 * Runs on the main thread via r() and reveals the ad view that was hidden when shown.
 */
class ShowAdViewTask implements Runnable {
    final VideoInterstitialAd a;

    ShowAdViewTask(VideoInterstitialAd ad) {
        a = ad;
    }

    @Override
    public void run() {
        if (a.isBeforeVideoPlay()) {
            // Background dimming at 0x33 applies only to before-video-play slots.
            a.e.setBackgroundColor(Color.argb(0x33, 0, 0, 0));
        }
        if (a.h_3.getAdView() != null) {
            a.h_3.getAdView().setVisibility(View.VISIBLE);
        }
        if (a.showsCountdown()) {
            a.x.d(u2b2.֏("BgwLFxZaAAVeXAgfARcDXBAc"));
            // Cancelling the old timer and detaching the overlay before x() keeps a single
            // countdown on screen.
            a.removeCountdownOverlay();
            a.e.addView(a.getCountdownOverlay(), a.getCountdownLayoutParams());
        }
    }
}
