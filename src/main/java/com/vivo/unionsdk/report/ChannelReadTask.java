/*
 * Reads the channel value embedded in a package's installed APK, stores and forwards it, and
 * reports the outcome. It finds the package's source APK and asks ChannelReaderUtil which scheme
 * the file uses. It then reads the channel with the matching reader. On success it saves a
 * non-empty channel in SdkSettings and sends it in a SendChannelInfoCommand through CommandClient.
 * Each outcome of the read (no known scheme, success, error with an exception, empty result) is
 * reported through ReportHelper with type 1, while exceptions thrown along the way are only
 * logged.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nova.redwolf.StringDecryptor;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelreader.V1ChannelReader;
import com.vivo.ic.channelreader.V2ChannelReader;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;

import java.io.File;
import java.util.HashMap;

final class ChannelReadTask implements Runnable {
    /**
     * Used both for the PackageManager lookup and for SdkSettings.
     */
    final Context context;

    /**
     * Names the package whose APK is read and the target of the command sent to the server.
     */
    final String packageName;

    ChannelReadTask(Context context, String pkg) {
        this.context = context;
        this.packageName = pkg;
    }

    @Override
    public final void run() {
        try {
            // Start time for the elapsed-milliseconds figure logged on success.
            long start = System.currentTimeMillis();
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is not installed, which the catch at
            // the end turns into a log line.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            File f = new File(appInfo.sourceDir);
            int version = ChannelReaderUtil.getMode(f, packageName);
            // A mode of -1 means no readable channel scheme, so it is reported as not available
            // and nothing is read.
            if (version == -1) {
                //读取渠道信息NA
                Logger.info(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", ""));
                HashMap<String, String> mapParam = new HashMap<String, String>();
                mapParam.put(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", ""));
                mapParam.put(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", ""));
                ReportHelper.reportEvent(mapParam, context, 1,
                        packageName, null, false);
                return;
            }
            // The generic read result is kept for modes other than 1 and 2; for those two it is
            // replaced by the version-specific reader's result.
            ChannalInfo channel = ChannelReaderUtil.readChannel(f, packageName);
            if (version == 1) {
                channel = V1ChannelReader.readChannel(f, packageName);
            } else if (version == 2) {
                channel = V2ChannelReader.readChannl(f, packageName);
            }

            // isRight decides the success path; every other result goes to one of the two error
            // reports below.
            if (channel.isRight()) {
                long end = System.currentTimeMillis();
                Logger.debug(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", "") +
                                (end - start));

                String channelStr = channel.getChannel();

                // An empty channel is still logged and reported as success, but it is not saved or
                // sent.
                if (!TextUtils.isEmpty(channelStr)) {
                    SdkSettings.getInstance(context).saveChannel(channelStr);
                    SendChannelInfoCommand command = new SendChannelInfoCommand();
                    command.setParams(channelStr);
                    CommandClient.getInstance().sendCommandToServer(packageName, command);
                }

                //读取渠道信息成功
                Logger.info(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", "") + channel.getChannel());

                HashMap<String, String> mapParam = new HashMap<String, String>();
                mapParam.put(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", ""));
                mapParam.put(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", ""));
                ReportHelper.reportEventDefault(mapParam, context, 1,
                        packageName, null);
                return;
            } else {
                //读取渠道信息出现错误
                if (channel.mException != null) {
                    Logger.info(StringDecryptor.decrypt("", ""),
                            StringDecryptor.decrypt("", "") +
                                    channel.mException.getMessage());
                    HashMap<String, String> params = channel.toMap();
                    HashMap<String, String> mapParam = new HashMap<String, String>();
                    mapParam.putAll(params);
                    mapParam.put(StringDecryptor.decrypt("", ""),
                            StringDecryptor.decrypt("", ""));
                    mapParam.put(StringDecryptor.decrypt("", ""),
                            StringDecryptor.decrypt("", ""));
                    ReportHelper.reportEvent(mapParam, context, 1,
                            packageName, null, false);
                    return;
                } else {
                    //读取渠道信息NA
                    HashMap<String, String> mapParam = new HashMap<String, String>();
                    mapParam.put(StringDecryptor.decrypt("", ""),
                            StringDecryptor.decrypt("", ""));
                    mapParam.put(StringDecryptor.decrypt("", ""),
                            StringDecryptor.decrypt("", ""));
                    ReportHelper.reportEvent(mapParam, context, 1,
                            packageName, null, false);
                    return;
                }

            }
        } catch (Exception e) {
            // Exceptions end the task without any report event.
            Logger.error("ChannelReadTask", "channel read failed", e);
        }
    }
}
