/*
 * Singleton that sends ad events, app-info reports and error reports over HTTP. reportAd is
 * sampled: it sends only when the given rate exceeds a random value in [0, 1) and records the rate
 * in the parameters. App-info reports are built by AppRequestParams and signed by buildSignedUrl,
 * which adds a timestamp and an MD5 over the encoded values. Error reports go through
 * reportToServer with a fixed set of device and app query parameters. Building the instance posts
 * DelayedInitTask to the main looper after 2000 ms.
 */
package com.baidu.mobads.report;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.command.download.AppDownloadCommand;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.net.HttpLoader;
import com.baidu.mobads.openad.net.RequestParams;
import com.baidu.mobads.stats.AdTimingStats;
import com.baidu.mobads.utils.LogUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.request.AdRequest;
import com.baidu.mobads.vo.request.AppRequestParams;
import com.baidu.mobads.vo.request.CommonParams;
import com.nova.redwolf.u2b2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 上报类
 */
public class AdReporter {
    /**
     * Set only by setContext, which keeps the first non-null context it receives.
     */
    private Context appContext;
    protected final IXAdLogger logger;


    /**
     * Created eagerly at class load, so the delayed init task is posted on first use of the class.
     */
    private static AdReporter instance = new AdReporter();
    /**
     * Joined with sessionToken into the one-time session report that reportUrl sends.
     */
    public static volatile String sessionId = "";
    public static volatile String sessionToken = "";
    /**
     * Limits the session report in reportUrl to once per process.
     */
    private static boolean hasReported = false;

    private AdReporter() {
        logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
        final Handler mainHander = new Handler(Looper.getMainLooper());
        Runnable runnable = new DelayedInitTask(this);
        mainHander.postDelayed(runnable, 2000);
    }




    public static AdReporter getInstance() {
        return instance;
    }

    /**
     * Mutates the caller's map by adding the timestamp entry; keys and values are URI-encoded,
     * null pairs are skipped from both URL and signature, and the signature covers the encoded
     * values in key-set order plus a fixed suffix; any exception yields "".
     */
    private String buildSignedUrl(Context context, String path, Map<String, String> map) {
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(u2b2.֏("")).append(path);
            urlBuilder.append(u2b2.֏(""));
            StringBuilder signBuilder = new StringBuilder();
            String t0 = u2b2.֏("");
            String t1 = "" +  System.currentTimeMillis();

            map.put(t0, t1);
            IXAdCommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = map.get(key);
                if ((key == null) || (value == null)) {
                    continue;
                }
                key = commonUtils.encodeURIComponent(key);
                value = commonUtils.encodeURIComponent(value);
                urlBuilder.append(key).append(u2b2.֏(""));
                urlBuilder.append(value).append(u2b2.֏(""));
                signBuilder.append(value).append(u2b2.֏(""));
            }
            signBuilder.append(u2b2.֏(""));
            String md5 = commonUtils.getMD5(signBuilder.toString());
            logger.d(u2b2.֏("") + signBuilder);
            urlBuilder.append(u2b2.֏("") + md5 + u2b2.֏(""));
            String t2 = u2b2.֏("") + u2b2.֏("");

            // The final URL is two fixed strings prefixed to the built path and query.
            String newUrl = t2 + urlBuilder.toString();

            logger.d(u2b2.֏("") + urlBuilder);
            return newUrl;
        } catch (Exception e) {
            logger.d(e);
        }
        return "";
    }

    /**
     * actionType becomes the request method; sendEvent passes 1.
     */
    private void sendMessage(int actionType, String urlString) {
        HttpLoader fileLoader = new HttpLoader();
        RequestParams param = new RequestParams(urlString, "");
        param.method = actionType;

        fileLoader.loadAndRead(param, Boolean.TRUE);
    }

    private void reportCommandWithType(Context context, String actionType, AdCommand comp) {
        // Reports are dropped silently when no app info can be built.
        IXAppInfo appInfo = AppDownloadCommand.toAppInfo(comp);
        if (appInfo != null) {
            reportAppInfoWithType(context, actionType, appInfo);
        }
    }

    private void reportAppInfoWithType(Context context, String actionType, IXAppInfo appInfo) {
        // 1. build request
        AppRequestParams appRequest = new AppRequestParams(context, appInfo);
        // The ad id is set after construction, so the params map built by getParams must include
        // it.
        appRequest.adId = appInfo.getAdId();
        // 2. build signed url
        String urls = buildSignedUrl(context, actionType, appRequest.getParams());
        // 3. send
        sendEvent(urls);
    }







    /**
     * Arguments become entries keyed by a fixed prefix plus their index, e.g. ("a", 5) gives
     * prefix0="a" and prefix1="5"; a null argument is sent as the string "null".
     */
    public void reportAdArgs(
            double samping, Context context, String reportUrl, IXAdInstanceInfo instanceInfo,
            IXAdProdInfo adProductionInfo, Object... args) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            for (int i = 0; i < args.length; i += 1) {
                hashMap.put(u2b2.֏("") + i, String.valueOf(args[i]));
            }
            reportAd(samping, context, reportUrl, instanceInfo, adProductionInfo, hashMap);
        } catch (Exception e) {
            LogUtils.getInstance().e(e);
        }
    }

    public void reportAd(
            double samping, Context context, String reportUrl, IXAdInstanceInfo instanceInfo,
            IXAdProdInfo adProductionInfo, HashMap<String, String> hashMap) {
        try {
            // A rate of 0.1 sends on about one call in ten, a rate of 1 sends every time because
            // nextDouble is below 1, and 0 or less never sends; a null map is replaced before the
            // rate is added.
            if (samping > new Random().nextDouble()) {
                if (hashMap == null) {
                    hashMap = new HashMap<String, String>();
                }
                hashMap.put(u2b2.֏(""), String.valueOf(samping));

                AdRequest req = new AdRequest(reportUrl, instanceInfo, adProductionInfo,
                        hashMap);

                String url = req.buildUrl(context);

                sendEvent(url);
            }
        } catch (Exception e) {
            LogUtils.getInstance().e(e);
        }
    }

    /**
     * A null builder is replaced, and the fixed parameters are appended after any the caller
     * supplied; if building them throws, the request is still sent with whatever was added, using
     * method 0.
     */
    private void reportToServer(String urlPath, String reason, Uri.Builder builder) {
        IXAdConstants adConstants = XAdSDKFoundationFacade.getInstance().getAdConstants();
        IXAdCommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
        if (builder == null) {
            builder = new Uri.Builder();
        }
        try {
            builder.appendQueryParameter(u2b2.֏(""), reason);
            builder.appendQueryParameter(u2b2.֏(""), u2b2.֏(""));
            builder.appendQueryParameter(u2b2.֏(""), adConstants.getAppSid());
            String paramPrefix = u2b2.֏("");
            builder.appendQueryParameter(u2b2.֏(""), paramPrefix + AdTimingStats.version + u2b2.֏("") + u2b2.֏("") );
            builder.appendQueryParameter(u2b2.֏(""), urlPath);
            builder.appendQueryParameter(u2b2.֏(""), Build.VERSION.RELEASE);
            builder.appendQueryParameter(u2b2.֏(""), "" + Build.VERSION.SDK_INT);
            builder.appendQueryParameter(u2b2.֏(""), "" + commonUtils.getTextEncoder(Build.BRAND));
            builder.appendQueryParameter(u2b2.֏(""), adConstants.getAppPackageNameOfPublisher());
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
        }

        String URL = u2b2.֏("");
        RequestParams params = new RequestParams(URL, "");
        params.setQueryBuilder(builder);
        params.setMethod(0);
        new HttpLoader().load(params);
    }

    private void sendEvent(String strUrls) {
        sendMessage(1, strUrls);
    }

    public void setContext(Context context) {
        // A null context leaves the field unset, so a later call can still fill it.
        if (this.appContext == null) {
            this.appContext = context;
        }
    }


    public void reportAdWithMap(Context context, String reportUrl, IXAdInstanceInfo serverThirdInfo, IXAdProdInfo adProdInfo, HashMap<String, String> hashMap) {
        // Sampling rate 1, so every call is sent; reportAdWithArgs uses 0.1.
        reportAd(1, context, reportUrl, serverThirdInfo, adProdInfo, hashMap);
    }

    public void reportAdWithArgs(Context context, String reportUrl, IXAdInstanceInfo serverThirdInfo, IXAdProdInfo adProdInfo, Object... args) {
        reportAdArgs(0.1, context, reportUrl, serverThirdInfo, adProdInfo, args);
    }

    public void reportCommand(Context context, AdCommand comp) {
        // reportCommand, reportAppInfo and reportAppDownload differ only in the fixed action path
        // passed to the signer.
        reportCommandWithType(context, u2b2.֏(""), comp);
    }


    public void reportAppInfo(Context context, IXAppInfo appInfo) {
        reportAppInfoWithType(context, u2b2.֏(""), appInfo);
    }


    public void reportUrl(String url) {
        // An empty URL, or one without the marker substring, is sent straight to reportToServer;
        // otherwise only the first such call per process sends a session report, and later ones
        // are dropped.
        if (TextUtils.isEmpty(url) || !url.contains(u2b2.֏(""))) {
            reportToServer(url, u2b2.֏(""), null);
            return;

        }

        if (!hasReported) {
            reportWithParams(u2b2.֏(""),
                    u2b2.֏(""), sessionId + u2b2.֏("") + sessionToken);
            hasReported = true;
        }


    }


    /**
     * reason and additionMsg come first, then every common parameter, and reportToServer appends
     * its own fixed reason and device fields after them.
     */
    public void reportWithParams(String urlPath, String reason, String additionMsg) {
        try {
            Uri.Builder builder = new Uri.Builder().appendQueryParameter(u2b2.֏(""), reason);
            builder.appendQueryParameter(u2b2.֏(""), additionMsg);
            for (Map.Entry<String, String> entry : new CommonParams().getParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            reportToServer(urlPath, u2b2.֏(""), builder);
        } catch (Exception e2) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().e(e2);
        }
    }

    public void handleCommand(AdCommand comp) {

    }

    public void reportAppDownload(Context context, IXAppInfo appInfo) {
        reportAppInfoWithType(context, u2b2.֏(""), appInfo);
    }


}
