/*
 * Gives each interstitial-ad callback a default body that only writes an info log line, so a
 * subclass overrides just the events it needs. Each message is decrypted at call time by
 * StringDecryptor with one shared key, then passed to GDTLogger.i; no state is kept.
 */
package com.qq.e.ads.interstitial;

import com.nova.redwolf.StringDecryptor;
import com.qq.e.comm.util.GDTLogger;

/**
 * 插屏广告事件监听器接口的默认抽象类，所有方法都有默认实现
 *
 */
public abstract class AbstractInterstitialADListener implements InterstitialADListener {

    /**
     * 插屏广告被点击时调用
     */
    @Override
    public void onADClicked() {
        // The string is decrypted again on every click rather than cached.
        GDTLogger.i(StringDecryptor.decrypt("KCZPfhtBEBlZTA4cBlYZdDFLaVQOCwRSEQ==", "gho7u5uk*8"));
    }

    /**
     * 插屏广告关闭后调用
     */
    @Override
    public void onADClosed() {
        GDTLogger.i(StringDecryptor.decrypt("KCZPfhtBEBlZTA4cBlYZdDFLaVQIGwpT", "gho7u5uk*8"));
    }

    /**
     * 插屏广告展示后调用
     */
    @Override
    public void onADExposure() {
        GDTLogger.i(StringDecryptor.decrypt("KCZPfhtBEBlZTA4cBlYZdDFLb0AXBxxCB1A=", "gho7u5uk*8"));
    }

    /**
     * 插屏广告离开应用时调用
     */
    @Override
    public void onADLeftApplication() {
        GDTLogger.i(StringDecryptor.decrypt("KCZPfhtBEBlZTA4cBlYZdDFLZl0BHC5HBVkcCEtMDgcB", "gho7u5uk*8"));
    }

    /**
     * 插屏广告打开后调用
     */
    @Override
    public void onADOpened() {
        // An override that skips super loses only this log line.
        GDTLogger.i(StringDecryptor.decrypt("KCZPfhtBEBlZTA4cBlYZdDFLZUgCBgpT", "gho7u5uk*8"));
    }

}
