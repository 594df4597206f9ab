/*
 * Holds the plug-in load start and end times as shared volatile statics, plus the SDK version read
 * once when the class loads.
 */
package com.baidu.mobads.stats;

import com.baidu.mobads.constants.SdkConfig;

/** Timings of the plug-in load, for the reports. */
public class AdTimingStats {
    public static volatile long dexLoadStartTime;
    public static volatile long dexLoadEndTime;
    public static final String version = SdkConfig.getVersionName();
}
