/*
 * Plug-in factory the host calls to get ad views by app id and position id.
 */
package com.qq.e.comm.pi;

import android.content.Context;

/**
 * 插件的入口：由插件实现，创建各类广告对象
 */
public interface POFactory {
    NSPVI getNativeSplashAdView(Context context, String appId, String posId);
}
