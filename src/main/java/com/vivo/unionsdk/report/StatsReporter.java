/*
 * Singleton that fills analytics parameter maps and sends them. report() adds device, time, app
 * and identifier fields through fillParams, picks one of two URL paths by type, and passes
 * everything to RequestSender on the caller's thread. The singleton also owns a background
 * HandlerThread whose Handler is exposed through getHandler for callers to post work. A UUID is
 * cached in memory and persisted through SdkSettings.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.nova.redwolf.StringDecryptor;
import com.vivo.unionsdk.DeviceInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.net.RequestSender;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class StatsReporter {


    /**
     * Filled lazily by getUuid and reused for every later report.
     */
    private String uuid;

    private Context context;

    private static StatsReporter instance;

    private Handler handler;

    private StatsReporter(Context context) {
        this.context = context;
        // The thread must be started before getLooper is called, because getLooper waits for the
        // looper of a started thread.
        HandlerThread handlerThread = new HandlerThread(
                StringDecryptor.decrypt("", ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    /**
     * Checks in this order: memory, then the value stored in SdkSettings, then a new random UUID
     * that is saved so later reads find it.
     */
    private String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = SdkSettings.getInstance(context).readUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SdkSettings.getInstance(context).saveUuid(uuid);
            }
        }
        return uuid;
    }

    /**
     * Writes into the map it is given, overwriting any caller entries that use the same keys.
     */
    private static void fillParams(HashMap<String, String> params, Context context, int type,
                                   String packageName, String key,
                                   boolean reportProxyPackageName) {

        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put(StringDecryptor.decrypt("", ""), DeviceInfo.getModel());
        params.put(StringDecryptor.decrypt("", ""), DeviceInfo.getDeviceId(context));
        params.put(StringDecryptor.decrypt("", ""), DeviceInfo.getSoftwareVersion());
        // getInstance here creates the singleton if no report has been made yet.
        params.put(StringDecryptor.decrypt("", ""), StatsReporter.getInstance(context).getUuid());
        params.put(StringDecryptor.decrypt("", ""), String.valueOf(System.currentTimeMillis()));
        // Both fields are taken from separate currentTimeMillis calls, so they may differ by a
        // millisecond; the second is Date.toString text rather than a number.
        params.put(StringDecryptor.decrypt("", ""), String.valueOf(new Date(System.currentTimeMillis())));
        params.put(StringDecryptor.decrypt("", ""), SdkUtils.getAppInfo(context));
        params.put(StringDecryptor.decrypt("", ""), String.valueOf(type));
        params.put(StringDecryptor.decrypt("", ""), packageName);

        params.put(StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", ""));
        params.put(StringDecryptor.decrypt("", ""), key);

        // The host app's package info is added only when the caller asks for it.
        if (reportProxyPackageName) {
            params.put(StringDecryptor.decrypt("", ""),
                    ReportHelper.getPackageInfo(context, context.getPackageName()));
        }
    }


    /**
     * Synchronized so that only one instance is created. It keeps the application context, so the
     * first caller's context decides which context every later call uses.
     */
    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context.getApplicationContext());
        }
        return instance;
    }


    public static void report(HashMap<String, String> params, Context context, int type,
                              String packageName, String key, boolean reportProxyPackageName) {

        // Makes sure fillParams mutates the same map object that is sent below.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        StatsReporter.fillParams(params, context, type, packageName, key,
                reportProxyPackageName);

        String urlPath = null;
        // Type 0 selects the second path; any other value, such as 1, selects the first.
        if (type != 0) {
            urlPath = StringDecryptor.decrypt(
                    "",
                    "");
        } else {
            urlPath = StringDecryptor.decrypt(
                    "",
                    "");
        }

        Logger.debug(StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "") + params);
        RequestSender.send(urlPath, params, null, null);
    }


    /**
     * Posted work runs on the background thread started in the constructor, not on the caller's
     * thread.
     */
    public Handler getHandler() {
        return handler;
    }
}
