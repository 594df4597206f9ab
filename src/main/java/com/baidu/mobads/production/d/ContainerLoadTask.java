/*
 * Wraps AdProduction.loadContainerAd() in a Runnable, so a caller such as HybridAd.loadContainer()
 * can run it on a new thread.
 */
package com.baidu.mobads.production.d;

import com.baidu.mobads.production.AdProduction;

/** Loads a product's container off the main thread. */
public class ContainerLoadTask implements Runnable {
    private final AdProduction production;

    public ContainerLoadTask(AdProduction production) {
        this.production = production;
    }

    @Override
    public void run() {
        production.loadContainerAd();
    }
}
