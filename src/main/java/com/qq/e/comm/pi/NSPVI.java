/*
 * Splash ad view that the plug-in implements; its setters configure it, and fetchAndShowIn places
 * it into the given container.
 */
package com.qq.e.comm.pi;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADListener;

/**
 * 插件实现的开屏广告视图
 */
public interface NSPVI {
    void setFetchDelay(int fetchDelay);

    void setAdListener(ADListener listener);

    void setSkipView(View skipView);

    void fetchAndShowIn(ViewGroup container);
}
