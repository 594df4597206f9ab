/*
 * Declares one loader per ad kind: banner, interstitial, splash and native. Each takes the ad unit
 * id, a listener and a flag that asks for the video form, and returns that kind's base type. A
 * separate check asks whether weights exist for an ad unit id.
 */
package com.vivo.mobilead.strategy;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.banner.BannerAdBase;
import com.vivo.mobilead.interstitial.InterstitialAdBase;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.nativead.NativeAdBase;
import com.vivo.mobilead.splash.SplashAdBase;

/**
 * Makes the ad object of each kind for an ad unit id, as the server's configuration decides.
 */
public interface AdProvider {
    BannerAdBase loadBannerAd(Activity activity, String adUnitId, IAdListener adListener, boolean isBannerVideo);

    InterstitialAdBase loadInterstitialAd(Activity activity, String adUnitId, IAdListener adListener, boolean isInterstitialVideo);

    SplashAdBase loadSplashAd(Activity activity, ViewGroup container, String adUnitId, SplashADListener splashAdListener,
                              int fetchDelay, boolean isSplashVideo);

    NativeAdBase loadNativeAd(Activity activity, String adUnitId, NativeAdListener nativeAdListener, boolean isNativeVideo);

    /**
     * Lets a caller learn before loading whether the configuration holds weights for this ad unit
     * id.
     */
    boolean hasAdWeights(String adUnitId);
}
