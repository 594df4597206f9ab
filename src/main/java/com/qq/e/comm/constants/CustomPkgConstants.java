/*
 * Fixed names handed to the SDK's loader: the class names of the activity and the service,
 * resolved by string at run time, and the asset folder and file name that locate the bundled
 * plug-in.
 */
package com.qq.e.comm.constants;

/**
 * Names the SDK looks up at run time: the ad activity and download service the host app must
 * declare (they belong to the SDK's host part, which is not in this program), and the plug-in
 * bundled in the app's assets, stored as it is (no XOR key).
 */
public class CustomPkgConstants {

    public static String getADActivityName() {
        return "com.qq.e.ads.ADActivity";
    }

    public static String getDownLoadServiceName() {
        return "com.qq.e.comm.DownloadService";
    }

    public static String getAssetPluginDir() {
        return "plugin";
    }

    public static String getAssetPluginName() {
        return "plugin.jar";
    }

    public static String getAssetPluginXorKey() {
        return "";
    }
}
