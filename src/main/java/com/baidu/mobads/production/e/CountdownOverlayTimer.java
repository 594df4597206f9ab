/*
 * Drives the countdown over a before-video-play interstitial.
 * VideoInterstitialAd.getCountdownOverlay() creates it with 6000 ms and 1000 ms ticks. Each tick
 * writes into the ad's countdownText, which that method also creates, and onFinish relies on the
 * ad's currentContainer being set.
 */
package com.baidu.mobads.production.e;

import android.os.CountDownTimer;

import com.nova.redwolf.u2b2;

/**
 * Countdown overlay timer. When it finishes, it removes the container and stops the ad.
 */
class CountdownOverlayTimer extends CountDownTimer {
    final VideoInterstitialAd ad;

    CountdownOverlayTimer(VideoInterstitialAd ad, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.ad = ad;
    }

    @Override
    public void onFinish() {
        ad.logger.d(u2b2.֏("JAcaWQFxGhxEbA4FCkVVUxwFQ0sPDQs="));
        // clearContainer() does nothing unless showAd has stored an activity, so the stop below
        // can still run with the canvas attached.
        ad.clearContainer();

        ad.currentContainer.stop();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5999 ms shows 5. The cap means a 6000 ms start shows 5,
        // not 6.
        int leftCount = (int) (millisUntilFinished / 1000);  // second
        leftCount = leftCount > 5 ? 5 : leftCount;  // at most 5 seconds
        ad.countdownText.setText(String.valueOf(leftCount));
    }

}
