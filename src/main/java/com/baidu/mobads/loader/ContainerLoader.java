package com.baidu.mobads.loader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.constants.SdkConfig;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.net.HttpLoader;
import com.baidu.mobads.utils.DeviceUtils;
import com.baidu.mobads.utils.LogUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class ContainerLoader {
    protected static volatile ContainerFactoryLoader container;
    protected static volatile ContainerFactoryLoader backupContainer;
    protected static volatile Class containerClass;
    private LoadCallback callback;
    protected static String dirPath;
    static String serverUrl = null;
    PluginInfo adConfig;
    HttpLoader adContainer;
    final Context appContext;
    boolean retryPending = false;
    protected Handler callbackHandler = mainHandler;
    protected static final Handler mainHandler = new MainHandler(Looper.getMainLooper());
    protected static Thread.UncaughtExceptionHandler uncaughtHandler;
    @SuppressLint({"HandlerLeak"})
    protected final Handler uiHandler;
    IXAdLogger adLogger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    public ContainerLoader(Context context) {
        this.uiHandler = new LoaderHandler(this, Looper.getMainLooper());
        if (serverUrl == null) {
            IXAdURIUitls uriUitls = XAdSDKFoundationFacade.getInstance().getURIUitls();
            serverUrl = uriUitls.replaceURLWithSupportProtocol(StringDecoder.decode("")) + SdkConfig.getVersionName() + StringDecoder.decode("");
        }
        this.appContext = context;
        initDirPath(context);
        if (uncaughtHandler == null) {
            uncaughtHandler = CrashReporter.getInstance(context);
            CrashReporter.getInstance(context).setListener(new LoaderListener(this));
        }
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }
    }
    final synchronized void releaseAdContainer() {
        try {
            if (this.adContainer != null) {
                this.adContainer.removeAllListeners();
                this.adContainer.disconnectAsync();
            }
            this.adContainer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void loadBackupContainer(PluginFile pluginFile) {
        Class pluginClass = pluginFile.getPluginClass();
        synchronized (this) {
            backupContainer = new ContainerFactoryLoader(pluginClass, this.appContext, SdkConfig.getSdkVersion(), SdkConfig.loaderOption);
        }
    }
    final boolean tryLoadLocal() {
        String assetJarPath = getAssetJarPath();
        PluginFile pluginFile = new PluginFile(assetJarPath, this.appContext);
        if (!DeviceUtils.isValidFile(pluginFile)) {
            return false;
        }
        try {
            if (isVersionChanged()) {
                StringDecoder.decode("");
                throw new ContainerException(StringDecoder.decode(""));
            }
            synchronized (this) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + pluginFile.length() + StringDecoder.decode("") + pluginFile.getAbsolutePath());
                loadContainerFile(pluginFile);
                double f = getPrefs().getFloat(StringDecoder.decode(""), -1.0f);
                this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + pluginFile.getVersion() + StringDecoder.decode("") + f);
                // A jar whose version matches the one recorded after a failed load is rejected
                if (pluginFile.getVersion() == f) {
                    throw new ContainerException(StringDecoder.decode(""));
                }
                this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + pluginFile.getPath());
                return true;
            }
        } catch (ContainerException e) {
            this.adLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString() + StringDecoder.decode(""));
            if (pluginFile.exists()) {
                pluginFile.delete();
            }
            releaseContainer();
            return false;
        }
    }
    private static void initDirPath(Context context) {
        if (TextUtils.isEmpty(dirPath)) {
            File dir = context.getDir(StringDecoder.decode(""), 0);
            dirPath = dir.getAbsolutePath() + StringDecoder.decode("");
        }
    }
    final void cleanOldFiles() {
        try {
            File[] listFiles = this.appContext.getFilesDir().listFiles();
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                if (listFiles[i].getAbsolutePath().contains(StringDecoder.decode(""))) {
                    if (listFiles[i].getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                        listFiles[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().e(e);
        }
    }
    final SharedPreferences getPrefs() {
        return this.appContext.getSharedPreferences(StringDecoder.decode(""), 0);
    }
    private boolean isVersionChanged() {
        boolean z = false;
        String string = getPrefs().getString(StringDecoder.decode(""), null);
        String versionString = getVersionString();
        if (string == null) {
            return true;
        }
        if (!string.equals(versionString)) {
            z = true;
        }
        return z;
    }
    private boolean hasCachedJar() {
        try {
            String onlineJarPath = getOnlineJarPath();
            String assetJarPath = getAssetJarPath();
            if (!DeviceUtils.fileExists(onlineJarPath)) {
                if (!DeviceUtils.fileExists(assetJarPath)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            this.adLogger.d(e);
            return false;
        }
    }
    public static double getJarVersion(Context context, String jarPath) {
        try {
            File file = new File(jarPath);
            if (DeviceUtils.isValidFile(file)) {
                JarFile jarFile = new JarFile(file);
                Attributes mainAttributes = jarFile.getManifest().getMainAttributes();
                double version = Double.parseDouble(mainAttributes.getValue(StringDecoder.decode("")));
                jarFile.close();
                if (version > 0.0d) {
                    return version;
                }
            }
            return 0.0d;
        } catch (Exception e) {
            return 0.0d;
        }
    }
    public final String getVersionString() {
        return StringDecoder.decode("");
    }
    public static double getLatestVersion(Context context) {
        try {
            initDirPath(context);
            double assetJarVersion = getJarVersion(context, getAssetJarPath());
            String localJarPath = getLocalJarPath();
            double localJarVersion = getJarVersion(context, localJarPath);
            if (Double.valueOf(StringDecoder.decode("")).doubleValue() > localJarVersion) {
                PluginFile pluginFile = new PluginFile(localJarPath, context);
                if (pluginFile.exists()) {
                    pluginFile.delete();
                }
                XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileFromAssetsTo(context, StringDecoder.decode(""), localJarPath);
            }
            return Math.max(assetJarVersion, getJarVersion(context, getLocalJarPath()));
        } catch (Exception e) {
            return 0.0d;
        }
    }
    private void loadContainerFile(PluginFile pluginFile) throws ContainerException {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + pluginFile.length() + StringDecoder.decode("") + pluginFile.getAbsolutePath());
        if (container != null) {
            this.adLogger.w(StringDecoder.decode(""), StringDecoder.decode("") + container.remoteVersion);
            return;
        }
        String dirPath = getDirPath(this.appContext);
        PluginFile pluginFile2 = new PluginFile(dirPath, this.appContext);
        if (pluginFile2.exists()) {
            pluginFile2.delete();
        }
        try {
            XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileInputStream(new FileInputStream(pluginFile), dirPath);
        } catch (Exception e) {
            this.adLogger.e(e);
        }
        Class pluginClass = pluginFile2.getPluginClass();
        container = new ContainerFactoryLoader(pluginClass, this.appContext, SdkConfig.getSdkVersion(), SdkConfig.loaderOption);
        try {
            IXAdContainerFactory factory = container.getFactory();
            this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + factory.getRemoteVersion());
        } catch (ContainerException e2) {
            this.adLogger.w(StringDecoder.decode(""), StringDecoder.decode("") + pluginFile.getAbsolutePath() + StringDecoder.decode("") + e2.getMessage() + StringDecoder.decode("") + container.remoteVersion);
            saveVersion(e2.getMessage());
            throw e2;
        }
    }
    private IXAdContainerFactory createFactory(ContainerFactoryLoader containerFactoryLoader) {
        IXAdContainerFactory iXAdContainerFactory = null;
        try {
            if (containerFactoryLoader != null) {
                iXAdContainerFactory = containerFactoryLoader.getFactory();
            }
        } catch (Exception e) {
        }
        return iXAdContainerFactory;
    }
    final void loadInBackground(LoadCallback loadCallback, Handler handler) throws ContainerException {
        this.callback = loadCallback;
        this.callbackHandler = handler;
        if (container == null) {
            loadInitial();
        } else {
            scheduleCallback(true);
        }
    }
    public void load(LoadCallback loadCallback) {
        load(loadCallback, mainHandler);
    }
    @TargetApi(9)
    protected void saveVersion(String message) {
        if (container != null) {
            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putFloat(StringDecoder.decode(""), (float) container.remoteVersion);
            if (Build.VERSION.SDK_INT >= 9) {
                edit.apply();
            } else {
                edit.commit();
            }
        }
    }
    @TargetApi(9)
    public void load(LoadCallback loadCallback, Handler handler) {
        new Thread(new PrefsSaveTask(this, loadCallback, handler)).start();
    }
    void notifyCallback(boolean loaded) {
        Message obtainMessage = this.callbackHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(""), loaded);
        obtainMessage.setData(bundle);
        obtainMessage.what = 0;
        this.callbackHandler.sendMessage(obtainMessage);
    }
    void finishLoad(boolean loaded, String message) {
        CrashReporter.getInstance(this.appContext).clearListener();
        if (this.callback != null) {
            this.callback.onFinished(loaded);
            this.callback = null;
        }
    }
    private static synchronized void ensureLocalJar(Context context) throws LoadException {
        try {
            String onlineJarPath = getOnlineJarPath();
            if (Double.valueOf(StringDecoder.decode("")).doubleValue() > getJarVersion(context, onlineJarPath)) {
                PluginFile pluginFile = new PluginFile(onlineJarPath, context);
                if (pluginFile.exists()) {
                    pluginFile.delete();
                }
                XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileFromAssetsTo(context, StringDecoder.decode(""), onlineJarPath);
            }
        } catch (Exception e) {
            throw new LoadException(StringDecoder.decode("") + e.toString());
        }
    }
    protected void deleteLocalJar() {
        new File(getAssetJarPath()).delete();
    }
    private boolean loadAndCheck(PluginFile pluginFile) throws ContainerException {
        synchronized (this) {
            loadContainerFile(pluginFile);
            this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + pluginFile.getPath());
            return true;
        }
    }
    protected void loadFromAssets() throws ContainerException, LoadException {
        ensureLocalJar(this.appContext);
        String onlineJarPath = getOnlineJarPath();
        PluginFile pluginFile = new PluginFile(onlineJarPath, this.appContext);
        if (!DeviceUtils.isValidFile(pluginFile)) {
            throw new LoadException(StringDecoder.decode("") + onlineJarPath);
        } else if (loadAndCheck(pluginFile)) {
            scheduleCallback(true);
        }
    }
    protected void loadInitial() throws ContainerException {
        if (tryLoadLocal()) {
            scheduleCallback(true);
            return;
        }
        this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            loadFromAssets();
        } catch (LoadException e) {
            this.adLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
            throw new ContainerException(StringDecoder.decode("") + e.toString());
        }
    }
    public IXAdContainerFactory getFactory() {
        return createFactory(container);
    }
    protected static String getOnlineJarPath() {
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + StringDecoder.decode("");
    }
    protected static String getAssetJarPath() {
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + StringDecoder.decode("");
    }
    protected static String getLocalJarPath() {
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + StringDecoder.decode("");
    }
    protected void releaseContainer() {
        if (container != null) {
            container.reset();
            container = null;
        }
    }
    public static String getDirPath(Context context) {
        if (TextUtils.isEmpty(dirPath)) {
            File dir = context.getDir(StringDecoder.decode(""), 0);
            dirPath = dir.getAbsolutePath() + StringDecoder.decode("");
        }
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + StringDecoder.decode("");
    }
    void scheduleCallback(boolean loaded) {
        // Without a loaded container and without a cached jar, the result is reported once the probe finishes
        if (loaded || hasCachedJar()) {
            finishLoad(loaded, StringDecoder.decode(loaded ? "" : ""));
        } else {
            this.retryPending = true;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ProbeRunnable(this, loaded), this.retryPending ? 0L : 5000L);
    }
    void startProbe(PluginInfo pluginInfo) {
        if (pluginInfo.isEnabled()) {
            PluginLoader instance = PluginLoader.getInstance(this.appContext, pluginInfo, dirPath, this.uiHandler);
            if (!instance.isAlive()) {
                this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                instance.start();
                return;
            }
            this.adLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            instance.setUrl(pluginInfo.getUrl());
        }
    }
    public static final class ContainerException extends Exception {
        public ContainerException(String message) {
            super(message);
            XAdSDKFoundationFacade.getInstance().getAdLogger().e(message);
        }
    }
    public static final class LoadException extends Exception {
        public LoadException(String message) {
            super(message);
            XAdSDKFoundationFacade.getInstance().getAdLogger().e(message);
        }
    }
    public interface LoadCallback {
        void onFinished(boolean z);
    }

    /** Receives the load results of the callers that gave no handler of their own. */
    static final class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d("container loaded", message.getData());
        }
    }
}
