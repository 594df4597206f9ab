/*
 * Validates an installed plugin file against its info record and exposes the recorded version and
 * MD5. loadVersionRecord accepts the pair only when both files exist, the record splits into
 * exactly a version and an MD5, and the plugin's own hash matches that MD5. getVersion and getMd5
 * return 0 and null until such a load succeeds. moveFiles relocates the pair.
 */
package com.qq.ads.comm.managers.plugin;

import com.nova.redwolf.StringDecoder;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Checker;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.StringUtil;

import java.io.File;

final class PluginVersionInfo {

    private final File pluginFile;

    private final File infoFile;
    /**
     * md5 and version are assigned only together, by a successful loadVersionRecord.
     */
    private String     md5;
    private int        version;


    public PluginVersionInfo(File pluginFile, File infoFile) {
        this.pluginFile = pluginFile;
        this.infoFile = infoFile;
    }

    /**
     * 读取version文件，加载插件版本数据
     *
     * @return 读取并校验信息是否成功
     */
    final boolean loadVersionRecord() {
        try {
            if (!infoFile.exists() || !pluginFile.exists()) {
                return false;
            }

            // 首先校验校验信息文件是否有效
            String versionInfo = StringUtil.readAll(infoFile);
            String[] pairs = versionInfo.split(StringDecoder.decode("", ""));
            // The record PluginUpdater writes has exactly two parts, version first, so a missing
            // or extra separator rejects the whole record.
            if (pairs.length != 2) {
                return false;
            }
            String md5InFile = pairs[1];
            int version = StringUtil.parseInteger(pairs[0], 0);

            // 然后校验插件本身的md5
            Md5Checker checker = Md5Checker.getInstance();
            // Hashing the whole plugin confirms it still matches the MD5 that was recorded when it
            // was installed.
            boolean valid = pluginFile != null && pluginFile.exists()
                    && checker.verify(md5InFile,
		            Md5Util.encode(pluginFile));
            if (valid) {
                this.md5 = md5InFile;
                this.version = version;
                return true;
            }
        } catch (Throwable e) {
            // Any read or parse error is reported and treated as an invalid record.
            GDTLogger.report(
                    StringDecoder.decode("", ""), e);
        }
        return false;
    }

    /**
     * 用于同步插件文件
     *
     * @param newPlugin  新插件文件
     * @param newVersion 新版本信息
     * @return 移动文件是否成功
     */
    final boolean moveFiles(File newPlugin, File newVersion) {
        if (newPlugin == null || newVersion == null) {
            return false;
        }
        // Each move is skipped when the target is already the same path. The info file is moved
        // only after the plugin move succeeds, so a failed plugin rename leaves both files where
        // they were.
        boolean stateOfPlugin = newPlugin.equals(pluginFile)
                                || FileUtil.renameTo(pluginFile, newPlugin);
        return stateOfPlugin && (newVersion.equals(infoFile)
                                 || FileUtil.renameTo(infoFile, newVersion));
    }
    
    final int getVersion() {
        return version;
    }
    
    final String getMd5() {
        return md5;
    }
}
