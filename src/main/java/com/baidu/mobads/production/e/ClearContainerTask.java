package com.baidu.mobads.production.e;

import android.view.ViewGroup;

import com.nova.redwolf.u2b2;

/**
 * Detaches the container from its parent and empties it, on the activity's UI thread via u().
 * Failures are logged, not thrown.
 */
class ClearContainerTask implements Runnable {
    final VideoInterstitialAd a;

    ClearContainerTask(VideoInterstitialAd ad) {
        a = ad;
    }

    @Override
    public void run() {
        a.x.d(u2b2.֏("FQ0CWAFQVSJETAIaHEMcQRwKRhYVDQJYA1A0Dw=="));
        try {
            if (a.e.getParent() != null) {
                ((ViewGroup) a.e.getParent()).removeView(a.e);
            }
            a.e.removeAllViews();
        } catch (Exception e) {
            a.x.d(u2b2.֏("LgYbUgdGAQJeUQYEQUUQWBodT3kD"), e);
        }
    }
}
