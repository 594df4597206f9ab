/*
 * Names the four files in the app's private plugin directory: the downloaded plugin with its info
 * file, and the loaded pair that PM moves them to. getDir creates the directory when it is
 * missing, so each call may touch the disk.
 */
package com.qq.ads.comm.managers.plugin;

import android.content.Context;

import java.io.File;

/**
 * 插件与其版本信息文件的位置：下载的插件，和PM加载的插件
 */
public class PluginFiles {

    static File getPluginDir(Context context) {
        return context.getDir("plugin", Context.MODE_PRIVATE);
    }

    public static File getPluginFile(Context context) {
        return new File(getPluginDir(context), "plugin.jar");
    }

    public static File getInfoFile(Context context) {
        return new File(getPluginDir(context), "plugin.info");
    }

    public static File getLoadedPluginFile(Context context) {
        return new File(getPluginDir(context), "loaded.jar");
    }

    public static File getLoadedInfoFile(Context context) {
        return new File(getPluginDir(context), "loaded.info");
    }
}
