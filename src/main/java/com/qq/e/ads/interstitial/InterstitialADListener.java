/*
 * Callbacks an app receives over an interstitial ad's life.
 */
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();
}
