/*
 * Copies an APK from the app's assets into a private files directory, reads its package info, and
 * builds Resources and a Context for it, reporting the outcome through LoadCallback on the main
 * thread. loadAsync clears pluginInfo and starts a PluginLoadTask. In the background, the task
 * copies the asset when forced, when needsReload sees changed version marks, or when no readable
 * copy exists, and then parses the copy into pluginInfo. finishLoad posts LoadResultNotifier,
 * which calls loadPlugin on the main looper. On success, loadPlugin saves the host version code
 * and plug-in version 1540, which needsReload compares on the next unforced load.
 */
package com.vivo.unionsdk.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nova.redwolf.u2e3;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 用于加载插件包功能
 * 
 */
public final class PluginLoader {
    /**
     * Receives one result per loadPlugin call: true only after both Resources and a Context were
     * built for the parsed package.
     */
    public interface LoadCallback {
        /**
         * 加载结果
         * 
         * @param loadComleted 是否成功
         */
        public void onResult(boolean loadComleted);
    }

    /**
     * Filled in two stages: parsePluginInfo sets path and packageName on the background thread,
     * and loadPlugin later sets resources and context, so those two stay null until a load
     * succeeds.
     */
    public static class PluginInfo {
        /** 插件APK的路径 */
        private String path;
        /** 插件Apk的资源信息 */
        private Resources resources;
        /** 插件Apk的Context */
        private Context context;
        /** 插件Apk的包名 */
        private String packageName;

        @Override
        public String toString() {
            // Joins packageName and path between fixed text pieces; parsePluginInfo and finishLoad
            // use it in their log lines.
            return u2e3.֏("NAwEZRBGGh5YWwIz", "gho7u5uk*8") + packageName + u2e3.֏("S0g=", "gho7u5uk*8") + path + u2e3.֏("Og==", "gho7u5uk*8");
        }

        /**
         * 获取apk路径
         * 
         * @return 插件APK的路径
         */
        public String getPath() {
            return path;
        }

        /**
         * 获取resource
         * 
         * @return 插件APK的资源信息
         */
        public Resources getResources() {
            return resources;
        }

        /**
         * 获取context
         * 
         * @return 插件APK的Context
         */
        public Context getContext() {
            return context;
        }

        /**
         * 获取插件包的package
         * 
         * @return 插件Apk的包名
         */
        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * The application context, taken in the constructor so the loader does not keep the caller's
     * Context; all asset, package and preference access goes through it.
     */
    private Context context = null;
    private LoadCallback callback;
    private String pluginDir;
    /**
     * Written by the background task and read by loadPlugin on the main thread. It is reset at
     * every loadAsync and on each failure in loadPlugin, so after loadPlugin has run, a non-null
     * value means the load succeeded.
     */
    private PluginInfo pluginInfo;
    /**
     * Bound to the main looper, so LoadResultNotifier, and with it callback.onResult, runs on the
     * main thread.
     */
    private Handler handler = null;

    PluginLoader(Context context, LoadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        handler = new Handler(this.context.getMainLooper());
        StringBuilder sb = new StringBuilder();
        // A directory under the internal files dir, named with the same string as the assets
        // folder the task lists; the APK copy is written here and the whole directory is wiped
        // before each copy.
        pluginDir = sb.append(this.context.getFilesDir().getAbsolutePath()).append(File.separator).append(u2e3.֏("EQEZWABbHARESwMD", "gho7u5uk*8")).toString();
    }

    /**
     * 加载插件包
     */
    final void loadPlugin() {
        // loadAsync resets pluginInfo, so null here means the background step found no matching
        // asset, failed to copy it, or could not parse the archive.
        if (pluginInfo == null) {
            Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("CAY8XBxbJRlPSAYaClNZFQYPQRgVDRwXHFsGH0tUC0gJVhxZEA8KXggaT1owTQEZS2gGCwRWElA8BUxXRwEcFxtAGQcL", "gho7u5uk*8"));
            this.callback.onResult(false);
            return;
        }

        String packageName = this.pluginInfo.getPackageName();
        String apkPath = this.pluginInfo.getPath();
        // The archive parsed but reported no package name; this counts as a failure, and
        // pluginInfo is dropped so getPluginInfo returns null.
        if (TextUtils.isEmpty(packageName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(u2e3.֏("CAY8XBxbJRlPSAYaClNZFQYPQRgVDRwXHFsGH0tUC0gJVhxZEA8KXggaT0UQRjQbQWgMD09YBxUHDll5FwM/VgFdVQJZGAkdA1tUGVUZT0smGARnHlJVVgo=", "gho7u5uk*8"));
            sb.append(packageName);
            sb.append(u2e3.֏("S0gdUgZ0BQB6WRMATwpV", "gho7u5uk*8"));
            sb.append(apkPath);
            Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), sb.toString());
            this.pluginInfo = null;
            this.callback.onResult(false);
            return;
        }

        // Resources come from a fresh AssetManager pointed at the copied APK; a Context is only
        // attempted once those Resources exist.
        Resources resource = createPluginResources(context, apkPath);
        Context pluginCtx;
        if (resource != null) {
            pluginCtx = createPluginContext(context, resource);
            if (pluginCtx == null) {
                Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("FAwEFwdQBktDVhQcDlsZFRMKQ1QCDE9RGkdVCFhdBhwKZx5SNgRETAIQGxcTVBwHT1xG", "gho7u5uk*8"));
            }
        } else {
            Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("FAwEFwdQBktDVhQcDlsZFRMKQ1QCDE9RGkdVCFhdBhwKZx5SJw5ZVxIaDFJVUxQCRl0DSQ==", "gho7u5uk*8"));
            pluginCtx = null;
        }

        // If either step fails, pluginInfo is set to null and false is reported, so a half-filled
        // PluginInfo is never kept.
        if (resource == null || pluginCtx == null) {
            this.pluginInfo = null;
            this.callback.onResult(false); // load failed
            return;
        }
        pluginInfo.context = pluginCtx;
        pluginInfo.resources = resource;
        // The callback runs before the version marks are saved, so the preferences change only
        // after onResult(true) has returned.
        this.callback.onResult(true); // load completed
        // Stores the host's current version code and the fixed plug-in version 1540 under the two
        // keys needsReload reads; while both still match, a later loadAsync(false) can reuse the
        // existing copy.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(u2e3.֏("FxoKUQYbFBtaZxENHUQcWhsoRVwC", "gho7u5uk*8"), SdkUtils.getVersionCode(context, context.getPackageName())).apply();
        sp.edit().putInt(u2e3.֏("FxoKUQYbFgREXg4PMEEQRwYCRVYkBwtS", "gho7u5uk*8"), 1540).apply();
    }

    /**
     * Deletes depth-first: a file is removed directly, and a directory loses its children before
     * itself. A null or non-existent path does nothing, and delete results are ignored, so
     * anything left behind is not reported.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }

        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; in that case, as with an empty directory,
            // only the directory itself is deleted.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                PluginLoader.deleteRecursively(files[i]);
            }

            file.delete();
        }
    }

    /**
     * Copies the asset named apk from the plug-in assets folder into outFile, returning true only
     * when the whole stream was written and closed. The parent directory is first deleted
     * recursively, so anything else beside outFile is removed; with outFile under pluginDir, this
     * clears earlier plug-in copies.
     */
    public static boolean copyAssetToFile(Context context, String apk, File outFile) {
        boolean ret = false;
        File parentFile = outFile.getParentFile();
        if (parentFile != null) {
            deleteRecursively(parentFile);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        // A createNewFile failure is only logged; the exists check below turns it into a false
        // result.
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BAcfTjNcGQ5sSggFLkQGUAEYCl0fCwpHAVwaBRAY", "gho7u5uk*8"), e);
            }
        }

        if (!outFile.exists()) {
            Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BAcfTjNcGQ5sSggFLkQGUAEYBhgDDRxDM1wZDgpbBgZPWRpBVQlPGAQaClYBUBFHCkgGHAcXSBU=", "gho7u5uk*8") + outFile.getAbsolutePath());
            return false;
        }

        InputStream aStream = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(u2e3.֏("EQEZWABbHARESwMD", "gho7u5uk*8")).append(File.separator).append(apk);
            aStream = context.getAssets().open(sb.toString());
            bis = new BufferedInputStream(aStream);
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            // Copies in 8 KB chunks; the loop ends at the first read that returns no bytes, which
            // is -1 at end of stream.
            byte[] buf = new byte[8192];
            int n = 0;
            while ((n = bis.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, n);
            }

            // ret becomes true only after the flush and both closes succeed; the finally block
            // closes everything again and swallows any error.
            bos.flush();
            bos.close();
            bis.close();
            ret = true;
        } catch (Exception e) {
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BAcfTjNcGQ5sSggFLkQGUAEYCl0fCwpHAVwaBRAY", "gho7u5uk*8"), e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }

            if (aStream != null) {
                try {
                    aStream.close();
                } catch (IOException e) {
                }
            }
        }

        return ret;
    }

    /**
     * 获取版本
     * 
     * @return 版本号
     */
    public final String getVersion() {
        return null;
    }

    /**
     * 获取插件信息，如果没有插件则返回null
     * 
     * @return 插件信息
     */
    public final PluginInfo getPluginInfo() {
        // Only complete after callback.onResult(true): it is null while the task runs, and between
        // parsing and loadPlugin it has no resources or context.
        return pluginInfo;
    }

    /**
     * Asks for a reload when either stored value is missing (default -1), the plug-in version is
     * not 1540, or the host's version changed.
     */
    private boolean needsReload() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int currLoaderVer = sp.getInt(u2e3.֏("FxoKUQYbFBtaZxENHUQcWhsoRVwC", "gho7u5uk*8"), -1);
        int pluginVer = sp.getInt(u2e3.֏("FxoKUQYbFgREXg4PMEEQRwYCRVYkBwtS", "gho7u5uk*8"), -1);
        // Example: with a stored plug-in version of 1540, a stored host version of 12 and a
        // current host version of 13, 13 != 12, so the result is true. After a fresh install, both
        // keys read -1, so the first check already returns true.
        if (1540 != pluginVer) {
            return true;
        }

        // The first value is the host's version code at the last load: a new host version brings
        // a new plug-in asset.
        return SdkUtils.getVersionCode(context, context.getPackageName()) != currLoaderVer;
    }

    /**
     * 加载插件
     * 
     * @param useAsync 是否强制重新拷贝插件
     */
    public final void loadAsync(boolean useAsync) {
        // Clearing pluginInfo first makes getPluginInfo return null until this load finishes, and
        // lets loadPlugin detect a failed background step.
        this.pluginInfo = null;
        boolean needCopy = false;
        if (useAsync) {
            needCopy = true;
        } else {
            // Without forcing, the saved version marks decide; even when they match, the task
            // still copies if the file is missing.
            needCopy = needsReload();
        }

        Logger.d(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("DgYcQxRZGUcKWwgYFmUQRlVWCg==", "gho7u5uk*8")+ needCopy + u2e3.֏("S0gJWAdWEChFSB5IUhc=", "gho7u5uk*8")+ useAsync);
        // Per AsyncTask rules, this should be called from the main thread; the result reaches the
        // callback through finishLoad and the main-thread handler.
        new PluginLoadTask(needCopy).execute();
    }

    /**
     * Task 类负责加载本地放置的module
     */
    public class PluginLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * When true, an existing copy is ignored and the asset is copied again; only the
         * constructor sets it.
         */
        private boolean forceCopy = false;

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoad(result);
        }

        /**
         * Runs off the main thread. Its only output is what it writes to
         * PluginLoader.this.pluginInfo, and it always returns null.
         */
        protected Void loadInBackground(Void... params) {
            String parsedPath = null;
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("NQ0cWABHFg5jVhQcDlsZYRQYQRhKRUIXEVo8BWhZBAMIRRpAGw8GGAo6Cl4bRgEKRlRHVU8=", "gho7u5uk*8")+ forceCopy);
            String[] filesList = null;
            try {
                AssetManager am = PluginLoader.this.context.getAssets();
                // A listing error is swallowed and handled like an empty folder: nothing is
                // parsed, and pluginInfo stays null.
                filesList = am.list(u2e3.֏("EQEZWABbHARESwMD", "gho7u5uk*8"));
            } catch (IOException e) {
            }

            if (filesList == null || filesList.length <= 0) {
                return null;
            }

            // Takes the first entry, in the order AssetManager.list returns, whose name ends with
            // the suffix; any later matches are ignored.
            for (int i = 0, size = filesList.length; i < size; ++i) {
                String tmpPath = filesList[i];
                if (!TextUtils.isEmpty(tmpPath) && tmpPath.endsWith(u2e3.֏("SRoKRA==", "gho7u5uk*8"))) {
                    parsedPath = tmpPath;
                    break;
                }
            }

            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("NQ0cWABHFg5jVhQcDlsZYRQYQRhKRUIXEVo8BWhZBAMIRRpAGw8GGAEBA1I7VBgOCgVH", "gho7u5uk*8")+ parsedPath);
            if (TextUtils.isEmpty(parsedPath)) {
                return null;
            }

            boolean existPlugin = false;
            // Without forcing, an existing readable copy is reused as is, even if the asset now
            // differs.
            if (!forceCopy) {
                File outFile = new File(pluginDir + File.separator + parsedPath);
                if (outFile.exists() && outFile.canRead()) {
                    existPlugin = true;
                }
                Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("AwcmWTdUFgBNSggdAVNZFRYDT1sMSA5HHhUQE0NLE0RPRRBGNBtBfR8BHENVCFVL", "gho7u5uk*8")+ existPlugin);
            }

            if (!existPlugin) {
                // Wipes the whole plug-in directory before copying; copyAssetToFile then deletes
                // outFile's parent too, which is this same directory.
                deleteRecursively(new File(pluginDir));

                File outFile = new File(pluginDir + File.separator + parsedPath);
                boolean ret = PluginLoader.copyAssetToFile(PluginLoader.this.context, parsedPath, outFile);
                Logger.d(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("AwcmWTdUFgBNSggdAVNZFRYEWkE1DRx2BV5VVgo=", "gho7u5uk*8")+ ret);
                // If the copy fails, pluginInfo stays null, and loadPlugin then reports false.
                if (ret) {
                    PluginLoader.this.pluginInfo = parsePluginInfo(pluginDir + File.separator + parsedPath);
                }
            } else {
                PluginLoader.this.pluginInfo = parsePluginInfo(pluginDir + File.separator + parsedPath);
            }

            return null;
        }

        /**
         * Private, so only code inside PluginLoader, here loadAsync, creates tasks.
         */
        private PluginLoadTask(boolean forceCopy) {
            this.forceCopy = forceCopy;
        }

        /**
         * Already on the main thread via onPostExecute, but it still posts LoadResultNotifier, so
         * loadPlugin runs in a later main-looper message rather than inside onPostExecute.
         */
        protected void finishLoad(Void result) {
            super.onPostExecute(result);
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("NQ0cWABHFg5jVhQcDlsZYRQYQRhKRU9YG2UaGF59Hw0MQgFQWUtHfR8cHVYlVBYAS18CIQFRGhVISw==", "gho7u5uk*8")+ pluginInfo);
            PluginLoader.this.handler.post(new LoadResultNotifier(this));
        }
    }

    /**
     * Loads the plug-in on the main thread once the background task is done.
     */
    final class LoadResultNotifier implements Runnable {
        LoadResultNotifier(PluginLoadTask task) {
        }

        @Override
        public void run() {
            loadPlugin();
        }
    }

    /**
     * Creates a Context for the host's own package with CONTEXT_IGNORE_SECURITY, then changes it
     * by reflection. One declared field is set to the plug-in Resources, and another is read to
     * get an inner object. On that object, one field is set to the host class loader and another
     * to the application context. Any missing field, null object or access error makes the result
     * null.
     */
    private Context createPluginContext(Context context, Resources resources) {
        Context pluginCtx;
        try {
            pluginCtx = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // each lookup depends on the concrete Context class the platform returns.
            Field reFiled = pluginCtx.getClass().getDeclaredField(u2e3.֏("CjoKRBpABwhPSw==", "gho7u5uk*8"));
            reFiled.setAccessible(true);
            reFiled.set(pluginCtx, resources);

            Field ctxField = pluginCtx.getClass().getDeclaredField(u2e3.֏("CjgOVB5UEg5jVgEH", "gho7u5uk*8"));
            ctxField.setAccessible(true);
            Object ctx = ctxField.get(pluginCtx);

            // If the inner object is null, getClass throws; the catch below treats this like a
            // missing field and returns null.
            Field clsField = ctx.getClass().getDeclaredField(u2e3.֏("CisDVgZGOQRLXAIa", "gho7u5uk*8"));
            clsField.setAccessible(true);
            clsField.set(ctx, this.context.getClassLoader());

            Field appField = ctx.getClass().getDeclaredField(u2e3.֏("CikfRxlcFgpeUQgG", "gho7u5uk*8"));
            appField.setAccessible(true);
            appField.set(ctx, this.context.getApplicationContext());
        } catch (Exception e) {
            Logger.e(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BBoKVgFQJQBNewgGG1INQVUOUlsCGBteGlua17A=", "gho7u5uk*8"), e);
            pluginCtx = null;
        }

        return pluginCtx;
    }

    /**
     * Builds Resources over a new AssetManager that has the APK path added, reusing the host's
     * display metrics and configuration. Returns null for an empty path or when the AssetManager
     * cannot be created. A failure in addAssetPath is only logged there, so Resources are still
     * returned without the APK's assets.
     */
    private Resources createPluginResources(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BBoKVgFQJQBNagIbAEIHVhBLT0oVBx0NVVQFAHpZEwBPXgYVGx5GVEk=", "gho7u5uk*8"));
            return null;
        }

        AssetManager assetManager = null;
        try {
            // newInstance calls the no-argument constructor reflectively; if that throws,
            // assetManager stays null and the method returns null.
            assetManager = AssetManager.class.newInstance();
            addAssetPath(assetManager, apkPath);
        } catch (Exception e) {
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BBoKVgFQJQBNagIbAEIHVhBLT0AEDR9DHFobUQ==", "gho7u5uk*8"), e);
        }

        if (assetManager != null) {
            Resources superRes = context.getResources();
            return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        }
        return null;
    }

    /**
     * Reads the archive's package info with no extra flags. The result is null for an empty path,
     * an archive PackageManager cannot parse, or any exception. Only path and packageName are set
     * here.
     */
    private PluginInfo parsePluginInfo(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null) {
                return null;
            }

            PluginInfo pi = new PluginInfo();
            pi.packageName = info.packageName;
            pi.path = apkPath;
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("CQ0Ycg1BBwp6UwAhAVEacwcER34OBAobVVANH1hZNwkMXBRSECJEXghIUhc=", "gho7u5uk*8")+ pi);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up a public method taking one String, by the name u2e3 returns, and invokes it on
     * assetManager with apkPath, logging the return value. A missing method or a failed call is
     * only logged as a warning and not rethrown, so the caller cannot tell whether the path was
     * added.
     */
    private void addAssetPath(AssetManager assetManager, String apkPath) {
        try {
            Method addAssetPathMethod = assetManager.getClass().getMethod(u2e3.֏("BgwLdgZGEB96WRMA", "gho7u5uk*8"), String.class);
            Object result = addAssetPathMethod.invoke(assetManager, apkPath);
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BgwLdgZGEB96WRMAQxcaVx8OSUxHVU8=", "gho7u5uk*8")+ result);
        } catch (Exception e) {
            Logger.w(u2e3.֏("NQ0cWABHFg5jVhQcDlsZUAc=", "gho7u5uk*8"), u2e3.֏("BgwLdgZGEB96WRMAT1INVhAbXlEIBoCL7w==", "gho7u5uk*8"), e);
        }
    }
}
