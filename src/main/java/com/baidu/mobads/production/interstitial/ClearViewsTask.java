/*
 * Runs on the UI thread when InterstitialAd.dismiss posts it. It clears the ad's showing flag,
 * empties the ad canvas and the wrapper container, and detaches the container from the activity's
 * decor view, logging any exception instead of throwing it.
 */
package com.baidu.mobads.production.interstitial;

import android.view.ViewGroup;

import com.nova.redwolf.u2b2;

class ClearViewsTask implements Runnable {
    final InterstitialAd interstitialAd;

    ClearViewsTask(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void run() {
        this.interstitialAd.logger.d(u2b2.֏(""));
        // Cleared before the view work, so showAd's showing check is released even if the removal
        // below throws.
        this.interstitialAd.showing = false;
        try {
            this.interstitialAd.adCanvas.removeAllViews();
            ViewGroup viewGroup = InterstitialAd.decorViewOf(this.interstitialAd, this.interstitialAd.container.getContext());
            this.interstitialAd.container.removeAllViews();
            viewGroup.removeView(this.interstitialAd.container);
        } catch (Exception exception) {
            this.interstitialAd.logger.d(u2b2.֏(""), exception);
        }
    }
}
