package com.baidu.mobads.production.splash;

import com.nova.redwolf.u2b2;

class DispatchEventTask implements Runnable {
    final SplashAd splashAd;

    DispatchEventTask(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void run() {
        com.baidu.mobads.f.a complete = new com.baidu.mobads.f.a(u2b2.֏(""));
        this.splashAd.dispatchEvent(complete);
    }
}
