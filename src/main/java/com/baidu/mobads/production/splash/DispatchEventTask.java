/*
 * Runnable that SplashAd posts 5 seconds after a container load; it dispatches a SlotEvent with a
 * fixed name on that splash ad.
 */
package com.baidu.mobads.production.splash;

import com.baidu.mobads.f.SlotEvent;
import com.nova.redwolf.u2b2;

class DispatchEventTask implements Runnable {
    final SplashAd splashAd;

    DispatchEventTask(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void run() {
        SlotEvent complete = new SlotEvent(u2b2.֏(""));
        this.splashAd.dispatchEvent(complete);
    }
}
