/*
 * Makes plain file downloaders and app downloaders, the latter with a thread count, a title and a
 * package name.
 */
package com.baidu.mobads.openad.interfaces.download;

import java.net.URL;

public interface IOAdDownloaderManager {
    IOAdDownloader createSimpleFileDownloader(URL url, String dir, String name, boolean showNotification);

    IOAdDownloader createAdsApkDownloader(URL url, String dir, String name, int threads, String title, String packageName);
}
