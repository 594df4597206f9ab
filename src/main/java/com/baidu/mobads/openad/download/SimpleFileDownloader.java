/*
 * FileDownloader preset to one thread, the file name as its title, and no package name.
 */
package com.baidu.mobads.openad.download;

import android.content.Context;

import java.net.URL;

/**
 * A plain download of one file over one connection, such as a plug-in update.
 */
public class SimpleFileDownloader extends FileDownloader {
    public SimpleFileDownloader(Context context, URL url, String dir, String name, boolean showNotification) {
        super(context, url, dir, name, 1, name, null);
    }
}
