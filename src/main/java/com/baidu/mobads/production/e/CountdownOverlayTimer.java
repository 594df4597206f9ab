package com.baidu.mobads.production.e;

import android.os.CountDownTimer;

import com.nova.redwolf.u2b2;

/**
 * Countdown overlay timer. When it finishes, it removes the container and stops the ad.
 */
class CountdownOverlayTimer extends CountDownTimer {
    final VideoInterstitialAd a;

    CountdownOverlayTimer(VideoInterstitialAd ad, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        a = ad;
    }

    @Override
    public void onFinish() {
        a.x.d(u2b2.֏("JAcaWQFxGhxEbA4FCkVVUxwFQ0sPDQs="));
        a.clearContainer();

        a.h_3.stop();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5999 ms shows 5. The cap means a 6000 ms start shows 5,
        // not 6.
        int leftCount = (int) (millisUntilFinished / 1000);  // second
        leftCount = leftCount > 5 ? 5 : leftCount;  // at most 5 seconds
        a.z.setText(String.valueOf(leftCount));
    }

}
