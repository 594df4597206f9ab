/*
 * Process-wide factory for downloaders. Simple file downloads are made fresh on each call and not
 * tracked. App downloads are also recorded in a map keyed by package name, where
 * getAdsApkDownloader finds them and removeAdsApkDownloader drops them. Every map access is
 * synchronized on the singleton.
 */
package com.baidu.mobads.openad.download;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes downloads, and keeps the app downloads by package so a second click finds the first.
 */
public class AdsApkDownloaderManager implements IOAdDownloaderManager {
    private static AdsApkDownloaderManager instance;
    private final Context context;
    private final Map<String, IOAdDownloader> apkDownloaders = new HashMap<>();

    private AdsApkDownloaderManager(Context context) {
        // Keeping the application context means the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdsApkDownloaderManager getInstance(Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new AdsApkDownloaderManager(context);
        }
        return instance;
    }

    @Override
    public IOAdDownloader createSimpleFileDownloader(URL url, String dir, String name, boolean showNotification) {
        return new SimpleFileDownloader(context, url, dir, name, showNotification);
    }

    @Override
    public synchronized IOAdDownloader createAdsApkDownloader(URL url, String dir, String name, int threads, String title,
                                                              String packageName) {
        IOAdDownloader downloader = new FileDownloader(context, url, dir, name, threads, title, packageName);
        // A second download for the same package replaces the earlier entry, so lookups return the
        // newest one.
        apkDownloaders.put(packageName, downloader);
        return downloader;
    }

    public synchronized IOAdDownloader getAdsApkDownloader(String packageName) {
        return apkDownloaders.get(packageName);
    }

    public synchronized void removeAdsApkDownloader(String packageName) {
        apkDownloaders.remove(packageName);
    }
}
