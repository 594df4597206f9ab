/*
 * Keeps one process-wide instance that creates each shared helper once and returns the same
 * objects to every caller, so state such as the app id in XAdConstants is shared across the SDK.
 * initializeApplicationContext must run before helpers that read the context, such as
 * XAdConstants.getAppPackageName, can return non-null values. The downloader manager is not held
 * here but fetched on each call.
 */
package com.baidu.mobads.utils;

import android.content.Context;

import com.baidu.mobads.e.ErrorCodeFormatter;
import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.download.AdsApkDownloaderManager;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

/**
 * Hands out the SDK's shared helpers.
 */
public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();

    /**
     * Fields initialize in declaration order, so adLogger exists when errorCode's formatter is
     * given it below.
     */
    private final IXAdLogger adLogger = new XAdLogger();
    private final IXAdURIUitls uriUtils = new URIUtils();
    private final CommonUtils commonUtils = new CommonUtils();
    private final IoUtils ioUtils = new IoUtils();
    private final Base64Utils base64 = new Base64Utils();
    private final PackageUtils packageUtils = new PackageUtils();
    private final IXAdSystemUtils systemUtils = new SystemUtils();
    private final IXAdActivityUtils activityUtils = new ActivityUtils();
    private final XAdConstants adConstants = new XAdConstants();
    private final IXAdErrorCode errorCode = new ErrorCodeFormatter(adLogger);
    /**
     * volatile, so a context set on one thread is seen by all others; null until initialization.
     */
    private volatile Context applicationContext;

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, for the helpers that need one. */
    public void initializeApplicationContext(Context context) {
        // Keeping the application context rather than the one passed in stops this process-wide
        // object from holding an Activity past its life.
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public IXAdLogger getAdLogger() {
        return adLogger;
    }

    public IXAdURIUitls getURIUitls() {
        return uriUtils;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    public IoUtils getIoUtils() {
        return ioUtils;
    }

    public Base64Utils getBase64() {
        return base64;
    }

    public IOAdDownloaderManager getDownloaderManager(Context context) {
        // Delegates on every call to AdsApkDownloaderManager's own getInstance with the given
        // context.
        return AdsApkDownloaderManager.getInstance(context);
    }

    public PackageUtils getPackageUtils() {
        return packageUtils;
    }

    public IXAdSystemUtils getSystemUtils() {
        return systemUtils;
    }

    public IXAdActivityUtils getActivityUtils() {
        return activityUtils;
    }

    public XAdConstants getAdConstants() {
        return adConstants;
    }

    public IXAdErrorCode getErrorCode() {
        return errorCode;
    }
}
