/*
 * Handles a click on an app-download ad by choosing a key for the download, inspecting any task
 * already tracked under that key, and then resuming it, opening or installing the app, showing
 * progress, or starting a fresh download. The key is the ad's package name, or the MD5 of the
 * original click URL when there is no package name. AdsApkDownloaderManager and
 * DownloadTaskRegistry are shared state indexed by that same key, and they are cleared together
 * whenever a task is dropped. A saved command comes from AdCommand.load; when none exists, a new
 * one is built from the ad instance. toAppInfo turns a command into the app-info form that the
 * activation monitor and AdReporter consume.
 */
package com.baidu.mobads.command.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.command.BaseCommand;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.download.AdsApkDownloaderManager;
import com.baidu.mobads.openad.download.DownloadTaskRegistry;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader.DownloadStatus;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.report.AdReporter;
import com.baidu.mobads.utils.CommonUtils;
import com.baidu.mobads.utils.DeviceUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.io.File;
import java.net.URL;

/**
 * Click command for download ads; adSlot may be null, so every read of it below is guarded and
 * falls back to an empty string for the product type and apid.
 */
public class AppDownloadCommand extends BaseCommand {

    public AppDownloadCommand(IXNonLinearAdSlot xNonLinearAdSlot,
                              IXAdInstanceInfo xAdInstance, IXAdResource xAdResource) {
        super(xNonLinearAdSlot, xAdInstance, xAdResource);
    }

    /**
     * 转换AdCommand为IXAppInfo
     */
    public static IXAppInfo toAppInfo(AdCommand comp) {
        // Returns null when comp is null or no container factory exists, so callers such as
        // reportMonitor and AdReporter.reportCommandWithType must check the result.
        IXAppInfo appInfo = null;
        if (comp != null) {
            IXAdContainerFactory prod = AdProduction.getContainerFactory();
            if (prod == null) {
                return null;
            }
            // Copies only the fields the activation monitor and the app reports need: ad id, size,
            // click time, package name, query key, product and the too-large flag.
            appInfo = prod.createAppInfo();
            appInfo.setAdId(comp.getAdId());
            appInfo.setAppSize(comp.getAppSize());
            appInfo.setClickTime(comp.getClickTime());
            appInfo.setPackageName(comp.getPackageName());
            appInfo.setQk(comp.getQk());
            appInfo.setProd(comp.getProd());
            appInfo.setTooLarge(comp.isTooLarge());
        }
        return appInfo;
    }

    /**
     * 将应用信息加入激活监测
     *
     * @param comp 要转换为IXAppInfo的下载命令
     */
    private void reportMonitor(AdCommand comp) {
        IXAppInfo appInfo;
        // With no factory nothing is monitored and nothing is logged; once the factory is present,
        // a null from toAppInfo means comp itself was null.
        if (AdProduction.getContainerFactory() != null) {
            appInfo = toAppInfo(comp);
            if (appInfo != null) {
                AdProduction.getContainerFactory().getXMonitorActivation(context, this.logger).addAppInfoForMonitor(appInfo);
            } else {
                logger.e(u2b2.֏(""));
            }
        }
    }

    /**
     * 应用是否存在
     *
     * @return true/false
     */
    private boolean isAppInstalled() {
        // Checks the ad's own package name, not the MD5 fallback key chosen in handleClick.
        return XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(context, instanceInfo.getAppPackageName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleClick() {
        CommonUtils t = XAdSDKFoundationFacade.getInstance().getCommonUtils();
        XAdSDKFoundationFacade.getInstance().getIoUtils();
        IXAdURIUitls uritUtils = XAdSDKFoundationFacade.getInstance().getURIUitls();
        IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
        try {
            String packageName = instanceInfo.getAppPackageName();
            logger.i(u2b2.֏(""), u2b2.֏("") + packageName);
            // When the package name is missing but a click URL exists, the URL's MD5 becomes the
            // key for the downloader map, the registry and the saved command, so repeated clicks
            // on the same URL find the same task; if both are empty the key stays null or empty.
            if ((packageName == null || packageName.equals(""))
                    && !TextUtils.isEmpty(instanceInfo.getOriginClickUrl())) {
                // 无包名时用点击地址的MD5代替
                logger.i(u2b2.֏(""),
                        u2b2.֏(""));
                packageName = t.getMD5(instanceInfo.getOriginClickUrl());
            }
            // Both lookups use the same key, and a task counts as live only when both entries
            // exist.
            IOAdDownloader downloader = AdsApkDownloaderManager.getInstance(context).getAdsApkDownloader(packageName);
            DownloadTaskRegistry observer = DownloadTaskRegistry.get(packageName);
            AdCommand comp = null;
            IOAdDownloader.DownloadStatus state;
            if (observer != null && downloader != null) {
                comp = observer.getCommand();
                state = downloader.getState();
                logger.d(u2b2.֏(""),
                        u2b2.֏("") + state);
                // A cancelled, failed or paused task is resumed in place and the click-through URL
                // is pinged; no new downloader is created.
                if (state == DownloadStatus.CANCELLED
                        || state == DownloadStatus.ERROR
                        || state == DownloadStatus.PAUSED) {
                    downloader.resume();
                    uritUtils.pintHttpInNewThread(instanceInfo.getClickThroughUrl());
                    return;
                } else if (state == DownloadStatus.COMPLETED) {
                    if (openOrInstall(context, comp)) {
                        uritUtils.pintHttpInNewThread(instanceInfo.getClickThroughUrl());
                        reportMonitor(comp);
                        return;
                    } else {
                        downloader.cancel();
                        downloader.removeObservers();
                        DownloadTaskRegistry.remove(packageName);
                        AdsApkDownloaderManager.getInstance(context).removeAdsApkDownloader(packageName);
                    }
                } else if (state == DownloadStatus.DOWNLOADING
                        || state == DownloadStatus.INITING) {
                    t.sendDownloadAdLog(context, 529,
                            u2b2.֏(""),
                            this.adSlot != null ? this.adSlot.getProdInfo().getProdType() : "",
                            packageName, t.getAppId(context),
                            this.adSlot != null ? this.adSlot.getAdRequestInfo().getApid() : "",
                            systemUtils.getPhoneOSBrand(),
                            Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
                    showToast(context, downloader.getTitle() + downloader.getState().getMessage(), 0, instanceInfo.isPopNotif());

                    return;
                }
            } else {
                // Neither entry, or only one of them, exists: any half-registered downloader is
                // cancelled and both entries are removed so a clean download can be created for
                // the key.
                if (downloader != null) {
                    downloader.cancel();
                    downloader.removeObservers();
                }
                DownloadTaskRegistry.remove(packageName);
                AdsApkDownloaderManager.getInstance(context).removeAdsApkDownloader(packageName);
            }
            // Reached when no task is live or a completed task could not be used; a null result
            // means no command is stored for the key.
            comp = AdCommand.load(context, packageName);
            if (null != comp) {
                // A stored completed command is opened or installed if possible; otherwise the
                // click is pinged and the stored command is downloaded again below with its saved
                // fields.
                if (comp.status == DownloadStatus.COMPLETED) {
                    // 判断是不是应该安装
                    if (openOrInstall(context, comp)) {
                        reportMonitor(comp);
                        return;
                    }
                }
                uritUtils.pintHttpInNewThread(instanceInfo.getClickThroughUrl());
            } else {
                // With no stored command and the app already installed, the app is opened and
                // activation monitoring started instead of downloading.
                if (isAppInstalled()) {
                    t.sendDownloadAdLog(context, 529,
                            u2b2.֏(""),
                            this.adSlot != null ? this.adSlot.getProdInfo().getProdType() : "",
                            packageName, t.getAppId(context),
                            this.adSlot != null ? this.adSlot.getAdRequestInfo().getApid() : "",
                            systemUtils.getPhoneOSBrand(),
                            Build.MODEL,
                            Build.VERSION.RELEASE,
                            Build.VERSION.SDK_INT);

                    XAdSDKFoundationFacade.getInstance().getPackageUtils().openApp(context, instanceInfo.getAppPackageName());
                    uritUtils.pintHttpInNewThread(instanceInfo.getClickThroughUrl());
                    AdProduction.getContainerFactory().getXMonitorActivation(context, this.logger).startMonitor();
                    return;
                }
                // Display title falls back from app name to ad title to a built-in string.
                String tmpPkgName = instanceInfo.getAppName();
                if (tmpPkgName == null || tmpPkgName.equals("")) {
                    tmpPkgName = instanceInfo.getTitle();
                    if (tmpPkgName == null || tmpPkgName.equals("")) {
                        tmpPkgName = u2b2.֏("");
                    }
                }
                comp = new AdCommand(packageName, tmpPkgName);
                comp.setAdInfo(instanceInfo.getQueryKey(), instanceInfo.getAdId(),
                		instanceInfo.getClickThroughUrl(), instanceInfo.isAutoOpen());
                comp.popNotif = instanceInfo.isPopNotif();
                // The file name derives from the MD5 of comp.url, so the same download URL maps to
                // the same file in the download directory.
                comp.setFileInfo(t.getMD5(comp.url) + u2b2.֏(""),
                        DeviceUtils.getDownloadDir(context));
                if (this.adSlot != null) {
                    comp.setProdInfo(this.adSlot.getAdRequestInfo().getApid(),
                            this.adSlot.getProdInfo().getProdType());
                }
                comp.taskId = DownloadTaskRegistry.getTaskId(packageName);
                // Cleared when the ad is Wi-Fi-only; the start check below reads it.
                comp.mobileAllowed = !instanceInfo.isActionOnlyWifi();
                comp.setClickTime(java.lang.System.currentTimeMillis());
                comp.setAppSize(instanceInfo.getAppSize());
                comp.setTooLarge(instanceInfo.isTooLarge());

            }
            // Reset for both restored and new commands, so the timing covers this attempt only.
            comp.startTime = java.lang.System.currentTimeMillis();
            // A malformed comp.url makes new URL throw, which the catch below logs and reports.
            downloader = XAdSDKFoundationFacade.getInstance().getDownloaderManager(context).createAdsApkDownloader(new URL(comp.url), comp.folderPath,
                    comp.fileName, 3, comp.title, comp.packageName);
            // APO opening is enabled only when the flag is set and a non-empty page is given.
            if (instanceInfo.getAPOOpen() && instanceInfo.getPage() != null && !instanceInfo.getPage().equals("")) {
                comp.apoOpen = true;
                comp.page = instanceInfo.getPage();
            }
            // Registers the command with the downloader so later state changes reach a
            // DownloadTaskRegistry holding it.
            downloader.addObserver(new DownloadTaskRegistry(context, comp));
            // Starts when mobile data is allowed or is3GConnected reports false (event 527);
            // otherwise the downloader is created paused, event 529 is logged and a toast is
            // shown.
            if (comp.mobileAllowed == true
                    || systemUtils.is3GConnected(context) == false) {
                t.sendDownloadAdLog(context, 527,
                        u2b2.֏(""),
                        this.adSlot != null ? this.adSlot.getProdInfo().getProdType() : "",
                        packageName, t.getAppId(context),
                        this.adSlot != null ? this.adSlot.getAdRequestInfo().getApid() : "",
                        systemUtils.getPhoneOSBrand(),
                        Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
                downloader.start();
            } else {
                t.sendDownloadAdLog(context, 529,
                        u2b2.֏(""),
                        this.adSlot != null ? this.adSlot.getProdInfo().getProdType() : "",
                        packageName, t.getAppId(context),
                        this.adSlot != null ? this.adSlot.getAdRequestInfo().getApid() : "",
                        systemUtils.getPhoneOSBrand(),
                        Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
                downloader.pause();
                showToast(context, downloader.getTitle() + u2b2.֏(""), 0, instanceInfo.isPopNotif());
            }
        } catch (Exception e) {
            // Any failure, including a bad URL, is logged and sent through AdReporter.reportUrl
            // with the exception text appended.
            logger.e(u2b2.֏(""), e);
            AdReporter.getInstance().reportUrl(u2b2.֏("") + e.toString());
        }
    }

    /**
     * The toast appears only when isPopNotif is true; the callers' duration 0 equals
     * Toast.LENGTH_SHORT.
     */
    public void showToast(Context context, String message, int duration, Boolean isPopNotif) {
        if (isPopNotif) {
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * 安装或打开应用
     *
     * @return true/false
     */
    protected boolean openOrInstall(Context context, AdCommand comd) {
        // Returns true after opening an installed app or starting installation of an APK that
        // exists with nonzero length, and false otherwise, which handleClick treats as a stale
        // download; each branch logs event 529 first.
        if (XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(context, comd.packageName)) {
            CommonUtils t = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
            t.sendDownloadAdLog(context, 529,
                    u2b2.֏(""),
                    this.adSlot != null ? this.adSlot.getProdInfo().getProdType() : "",
                    comd.packageName, t.getAppId(context),
                    this.adSlot != null ? this.adSlot.getAdRequestInfo().getApid() : "",
                    systemUtils.getPhoneOSBrand(),
                    Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
            XAdSDKFoundationFacade.getInstance().getPackageUtils().openApp(context, comd.packageName);
            return true;
        } else {
            CommonUtils t = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
            t.sendDownloadAdLog(context, 529,
                    u2b2.֏(""),
                    this.adSlot != null ? this.adSlot.getProdInfo().getProdType() : "",
                    comd.packageName, t.getAppId(context),
                    this.adSlot != null ? this.adSlot.getAdRequestInfo().getApid() : "",
                    systemUtils.getPhoneOSBrand(),
                    Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
            // The path is a plain concatenation, so folderPath must already end with a separator.
            String apkPath = comd.folderPath + comd.fileName;
            File apkFile = new File(apkPath);
            if (apkFile.exists() && apkFile.length() > 0) {
                XAdSDKFoundationFacade.getInstance().getPackageUtils().installApk(context, apkPath);
                return true;
            }
        }
        return false;
    }

}
