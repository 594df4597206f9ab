/*
 * Keeps one shared instance and hands each throwable to the logger held by XAdSDKFoundationFacade.
 */
package com.baidu.mobads.utils;

public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void e(Throwable throwable) {
        XAdSDKFoundationFacade.getInstance().getAdLogger().e(throwable);
    }
}
