/*
 * Answers simple file questions and resolves the app's storage folders, preferring external
 * app-specific storage and falling back to internal storage. getDownloadDir adds a download
 * subfolder and creates it.
 */
package com.baidu.mobads.utils;

import android.content.Context;

import java.io.File;

public class DeviceUtils {

    /** An existing file with content. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The app's external files folder, or its internal one when there is none, with a trailing separator. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDownloadDir(Context context) {
        String dir = getStoragePath(context) + "download" + File.separator;
        // The mkdirs() result is ignored, so the path is returned even if the folder could not be
        // made.
        new File(dir).mkdirs();
        return dir;
    }
}
