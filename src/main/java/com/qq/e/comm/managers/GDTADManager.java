/*
 * Holds the SDK's process-wide state in one eager singleton. The first successful initWith builds
 * the settings store, plug-in manager, device status and app status from the application context,
 * then passes all of them and the start time to the device-info report. The getters return null
 * until initWith has succeeded, so callers must initialise first.
 */
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.ads.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.services.DeviceInfoReporter;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

/**
 * SDK的初始化入口，持有设置、插件与状态
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    /**
     * Volatile so that isInitialized sees the flag set inside the synchronized initWith without
     * taking the lock.
     */
    private volatile boolean initialized;
    private SM sm;
    private PM pm;
    private DeviceStatus deviceStatus;
    private APPStatus appStatus;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化一次；之后的调用直接返回true
     */
    public synchronized boolean initWith(Context context, String appId) {
        if (initialized) {
            return true;
        }
        if (context == null || StringUtil.isEmpty(appId)) {
            GDTLogger.e("init needs a context and an appId");
            return false;
        }
        long startNanos = System.nanoTime();
        // The application context outlives any Activity passed in, so the singleton never keeps a
        // screen alive.
        Context appContext = context.getApplicationContext();
        sm = new SM(appContext);
        pm = new PM(appContext);
        deviceStatus = new DeviceStatus(appContext);
        appStatus = new APPStatus(appId, appContext);
        // Set before the report runs, so even if reporting throws, later calls see the SDK as
        // initialised and skip setup.
        initialized = true;
        DeviceInfoReporter.getInstance().report(appContext, sm, pm, deviceStatus, appStatus, startNanos);
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public PM getPM() {
        return pm;
    }

    public SM getSM() {
        return sm;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }
}
