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

public class AppDownloadCommand extends BaseCommand {

    public AppDownloadCommand(IXNonLinearAdSlot xNonLinearAdSlot,
                              IXAdInstanceInfo xAdInstance, IXAdResource xAdResource) {
        super(xNonLinearAdSlot, xAdInstance, xAdResource);
    }

    /**
     * 转换AdCommand为IXAppInfo
     */
    public static IXAppInfo toAppInfo(AdCommand comp) {
        IXAppInfo appInfo = null;
        if (comp != null) {
            IXAdContainerFactory prod = AdProduction.getContainerFactory();
            if (prod == null) {
                return null;
            }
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
        if (AdProduction.getContainerFactory() != null) {
            appInfo = toAppInfo(comp);
            if (appInfo != null) {
                AdProduction.getContainerFactory().getXMonitorActivation(logger, this.slot).addAppInfoForMonitor(appInfo);
            } else {
                slot.e(u2b2.֏(""));
            }
        }
    }

    /**
     * 应用是否存在
     *
     * @return true/false
     */
    private boolean isAppInstalled() {
        return XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(logger, info.getAppPackageName());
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
            String packageName = info.getAppPackageName();
            slot.i(u2b2.֏(""), u2b2.֏("") + packageName);
            if ((packageName == null || packageName.equals(""))
                    && !TextUtils.isEmpty(info.getOriginClickUrl())) {
                // 无包名时用点击地址的MD5代替
                slot.i(u2b2.֏(""),
                        u2b2.֏(""));
                packageName = t.getMD5(info.getOriginClickUrl());
            }
            IOAdDownloader downloader = AdsApkDownloaderManager.getInstance(logger).getAdsApkDownloader(packageName);
            DownloadTaskRegistry observer = DownloadTaskRegistry.get(packageName);
            AdCommand comp = null;
            IOAdDownloader.DownloadStatus state;
            if (observer != null && downloader != null) {
                comp = observer.getCommand();
                state = downloader.getState();
                slot.d(u2b2.֏(""),
                        u2b2.֏("") + state);
                if (state == DownloadStatus.CANCELLED
                        || state == DownloadStatus.ERROR
                        || state == DownloadStatus.PAUSED) {
                    downloader.resume();
                    uritUtils.pintHttpInNewThread(info.getClickThroughUrl());
                    return;
                } else if (state == DownloadStatus.COMPLETED) {
                    if (openOrInstall(logger, comp)) {
                        uritUtils.pintHttpInNewThread(info.getClickThroughUrl());
                        reportMonitor(comp);
                        return;
                    } else {
                        downloader.cancel();
                        downloader.removeObservers();
                        DownloadTaskRegistry.remove(packageName);
                        AdsApkDownloaderManager.getInstance(logger).removeAdsApkDownloader(packageName);
                    }
                } else if (state == DownloadStatus.DOWNLOADING
                        || state == DownloadStatus.INITING) {
                    t.sendDownloadAdLog(logger, 529,
                            u2b2.֏(""),
                            this.production != null ? this.production.getProdInfo().getProdType() : "",
                            packageName, t.getAppId(logger),
                            this.production != null ? this.production.getAdRequestInfo().getApid() : "",
                            systemUtils.getPhoneOSBrand(),
                            Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
                    showToast(logger, downloader.getTitle() + downloader.getState().getMessage(), 0, info.isPopNotif());

                    return;
                }
            } else {
                if (downloader != null) {
                    downloader.cancel();
                    downloader.removeObservers();
                }
                DownloadTaskRegistry.remove(packageName);
                AdsApkDownloaderManager.getInstance(logger).removeAdsApkDownloader(packageName);
            }
            comp = AdCommand.load(logger, packageName);
            if (null != comp) {
                if (comp.status == DownloadStatus.COMPLETED) {
                    // 判断是不是应该安装
                    if (openOrInstall(logger, comp)) {
                        reportMonitor(comp);
                        return;
                    }
                }
                uritUtils.pintHttpInNewThread(info.getClickThroughUrl());
            } else {
                if (isAppInstalled()) {
                    t.sendDownloadAdLog(logger, 529,
                            u2b2.֏(""),
                            this.production != null ? this.production.getProdInfo().getProdType() : "",
                            packageName, t.getAppId(logger),
                            this.production != null ? this.production.getAdRequestInfo().getApid() : "",
                            systemUtils.getPhoneOSBrand(),
                            Build.MODEL,
                            Build.VERSION.RELEASE,
                            Build.VERSION.SDK_INT);

                    XAdSDKFoundationFacade.getInstance().getPackageUtils().openApp(logger, info.getAppPackageName());
                    uritUtils.pintHttpInNewThread(info.getClickThroughUrl());
                    AdProduction.getContainerFactory().getXMonitorActivation(logger, this.slot).startMonitor();
                    return;
                }
                String tmpPkgName = info.getAppName();
                if (tmpPkgName == null || tmpPkgName.equals("")) {
                    tmpPkgName = info.getTitle();
                    if (tmpPkgName == null || tmpPkgName.equals("")) {
                        tmpPkgName = u2b2.֏("");
                    }
                }
                comp = new AdCommand(packageName, tmpPkgName);
                comp.setAdInfo(info.getQueryKey(), info.getAdId(),
                		info.getClickThroughUrl(), info.isAutoOpen());
                comp.popNotif = info.isPopNotif();
                comp.setFileInfo(t.getMD5(comp.url) + u2b2.֏(""),
                        DeviceUtils.getDownloadDir(logger));
                if (this.production != null) {
                    comp.setProdInfo(this.production.getAdRequestInfo().getApid(),
                            this.production.getProdInfo().getProdType());
                }
                comp.taskId = DownloadTaskRegistry.getTaskId(packageName);
                comp.mobileAllowed = !info.isActionOnlyWifi();
                comp.setClickTime(java.lang.System.currentTimeMillis());
                comp.setAppSize(info.getAppSize());
                comp.setTooLarge(info.isTooLarge());

            }
            comp.startTime = java.lang.System.currentTimeMillis();
            downloader = XAdSDKFoundationFacade.getInstance().getDownloaderManager(logger).createAdsApkDownloader(new URL(comp.url), comp.folderPath,
                    comp.fileName, 3, comp.title, comp.packageName);
            if (info.getAPOOpen() && info.getPage() != null && !info.getPage().equals("")) {
                comp.apoOpen = true;
                comp.page = info.getPage();
            }
            downloader.addObserver(new DownloadTaskRegistry(logger, comp));
            if (comp.mobileAllowed == true
                    || systemUtils.is3GConnected(logger) == false) {
                t.sendDownloadAdLog(logger, 527,
                        u2b2.֏(""),
                        this.production != null ? this.production.getProdInfo().getProdType() : "",
                        packageName, t.getAppId(logger),
                        this.production != null ? this.production.getAdRequestInfo().getApid() : "",
                        systemUtils.getPhoneOSBrand(),
                        Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
                downloader.start();
            } else {
                t.sendDownloadAdLog(logger, 529,
                        u2b2.֏(""),
                        this.production != null ? this.production.getProdInfo().getProdType() : "",
                        packageName, t.getAppId(logger),
                        this.production != null ? this.production.getAdRequestInfo().getApid() : "",
                        systemUtils.getPhoneOSBrand(),
                        Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
                downloader.pause();
                showToast(logger, downloader.getTitle() + u2b2.֏(""), 0, info.isPopNotif());
            }
        } catch (Exception e) {
            slot.e(u2b2.֏(""), e);
            AdReporter.getInstance().reportUrl(u2b2.֏("") + e.toString());
        }
    }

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
        if (XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(context, comd.packageName)) {
            CommonUtils t = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
            t.sendDownloadAdLog(logger, 529,
                    u2b2.֏(""),
                    this.production != null ? this.production.getProdInfo().getProdType() : "",
                    comd.packageName, t.getAppId(logger),
                    this.production != null ? this.production.getAdRequestInfo().getApid() : "",
                    systemUtils.getPhoneOSBrand(),
                    Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
            XAdSDKFoundationFacade.getInstance().getPackageUtils().openApp(context, comd.packageName);
            return true;
        } else {
            CommonUtils t = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
            t.sendDownloadAdLog(logger, 529,
                    u2b2.֏(""),
                    this.production != null ? this.production.getProdInfo().getProdType() : "",
                    comd.packageName, t.getAppId(logger),
                    this.production != null ? this.production.getAdRequestInfo().getApid() : "",
                    systemUtils.getPhoneOSBrand(),
                    Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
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
