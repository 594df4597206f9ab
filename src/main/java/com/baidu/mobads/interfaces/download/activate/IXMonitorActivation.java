/*
 * Collects app records through addAppInfoForMonitor and begins watching when startMonitor is
 * called.
 */
package com.baidu.mobads.interfaces.download.activate;

/** The plug-in's watch on downloaded apps being opened. */
public interface IXMonitorActivation {
    void addAppInfoForMonitor(IXAppInfo appInfo);

    void startMonitor();
}
