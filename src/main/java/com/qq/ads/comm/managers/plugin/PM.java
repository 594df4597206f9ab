/*
 * Manages a code plugin in the app's private plugin directory. loadVersion moves a valid new
 * download over the loaded files, validates the loaded plugin and, failing that, calls
 * copyAssetPlugin; getPOFactory then loads the factory class from the loaded file with a
 * DexClassLoader. update downloads only when the server's signature differs from the loaded
 * plugin's md5, and the new file is picked up only by a loadVersion that has no cached version
 * yet. Both methods are synchronized and cache their result, so after the first success the files
 * are not read again.
 */
package com.qq.ads.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.CommUtil;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 插件管理：校验并加载已下载或随应用打包的插件，按服务器的要求更新插件
 */
public class PM {
    /** 插件中实现POFactory的类 */
    private static final String FACTORY_CLASS = "com.qq.e.comm.plugin.POFactoryImpl";

    public interface PluginEvents {
        interface Listener {
            void onDownloadSuccess();

            void onDownloadFailure();
        }
    }

    private final Context context;
    /**
     * Cached after the first valid load; stays null while no plugin validates, so each later call
     * tries again.
     */
    private PluginVersionInfo versionInfo;
    /**
     * Created once by getPOFactory and then reused.
     */
    private POFactory factory;

    public PM(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 有效的新下载插件先移为加载的插件；再读取并校验加载的插件，没有有效插件时先安装随应用打包的插件
     */
    private synchronized PluginVersionInfo loadVersion() {
        if (versionInfo == null) {
            File plugin = PluginFiles.getLoadedPluginFile(context);
            File info = PluginFiles.getLoadedInfoFile(context);
            PluginVersionInfo downloaded = new PluginVersionInfo(PluginFiles.getPluginFile(context),
                    PluginFiles.getInfoFile(context));
            // A download counts as valid only when its version record loads; only then are its
            // files moved over the loaded ones.
            if (downloaded.loadVersionRecord()) {
                downloaded.moveFiles(plugin, info);
            }
            PluginVersionInfo record = new PluginVersionInfo(plugin, info);
            // The || short-circuits: copyAssetPlugin runs only when the loaded record fails, and
            // the copy is then checked again with loadVersionRecord.
            if (record.loadVersionRecord()
                    || CommUtil.copyAssetPlugin(context, plugin, info) && record.loadVersionRecord()) {
                versionInfo = record;
            }
        }
        return versionInfo;
    }

    public int getPluginVersion() {
        PluginVersionInfo info = loadVersion();
        // 0 when no plugin validates.
        return info == null ? 0 : info.getVersion();
    }

    public String getLocalSig() {
        PluginVersionInfo info = loadVersion();
        return info == null ? null : info.getMd5();
    }

    /**
     * 下载服务器指定的插件；新插件在下次启动时加载
     *
     * @param sig 新插件的md5
     * @param url 新插件的地址，其中含版本号
     */
    public void update(String sig, String url) {
        // sig must be non-null; an equal signature means the plugin is current and nothing is
        // downloaded, while a null local signature never matches, so a download starts.
        if (sig.equals(getLocalSig())) {
            return;
        }
        PluginUpdater updater = new PluginUpdater(context);
        // The listener only logs; a plugin already cached in versionInfo and factory is not
        // swapped for the new one.
        updater.setListener(new PluginEvents.Listener() {
            @Override
            public void onDownloadSuccess() {
                GDTLogger.i("plugin downloaded, loaded at next start: " + url);
            }

            @Override
            public void onDownloadFailure() {
                GDTLogger.w("plugin download failed: " + url);
            }
        });
        updater.downloadPlugin(sig, url);
    }

    public synchronized POFactory getPOFactory() throws PluginException {
        if (factory == null) {
            // The dex path below is the loaded plugin file, so loadVersion must have validated it
            // first.
            if (loadVersion() == null) {
                throw new PluginException("no valid plugin");
            }
            try {
                // Optimized dex goes to its own private directory; the parent is this class's
                // loader, so POFactory resolves to the same class on both sides and the cast below
                // works.
                ClassLoader loader = new DexClassLoader(PluginFiles.getLoadedPluginFile(context).getAbsolutePath(),
                        context.getDir("plugin_odex", Context.MODE_PRIVATE).getAbsolutePath(), null,
                        PM.class.getClassLoader());
                factory = (POFactory) loader.loadClass(FACTORY_CLASS).newInstance();
            } catch (Throwable t) {
                throw new PluginException(t);
            }
        }
        return factory;
    }
}
