/*
 * Drives loading of a plugin and the choice of a session handler for it. connect() marks the
 * controller as loading, then either asks the PluginLoader for an asynchronous load or goes
 * straight to onResult when plugin info is already present. onResult is also the loader's
 * callback. On success it releases any earlier handler, picks a service client or a fallback task
 * by installed version and mode, publishes the plugin's resources and starts the handler. Status
 * changes arrive through onStatusChanged, which records and reports the new state.
 */
package com.vivo.unionsdk.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.nova.redwolf.u2e3;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.TextResolver;
import com.vivo.unionsdk.UnionSdkManager;
import com.vivo.unionsdk.manifest.ManifestInitializer;
import com.vivo.unionsdk.report.ReportHelper;

import java.util.HashMap;

public class SessionController implements PluginSession.SessionListener, PluginLoader.LoadCallback {
    private Context appContext;
    private String appId;
    private PluginLoader pluginLoader;
    private PluginSession handler;
    private boolean allowRetry = false;
    /**
     * Starts at 1, is 2 while a load is in progress and 5 after a failed load.
     */
    private int state = 1;
    private int mode;

    public SessionController(Context context, String appId, int mode, boolean allowRetry) {
        // Holding the application context keeps this long-lived controller from pinning whatever
        // context was passed in.
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.mode = mode;
        this.allowRetry = allowRetry;
        // Passing this as the callback routes the loader's outcome into onResult.
        this.pluginLoader = new PluginLoader(context, this);
    }

    /**
     * Stores the state, pushes it to the SDK manager, shows a toast for states 3 and 4 unless
     * silent, then sends a report whose second entry carries the state as a decimal string.
     */
    private void updateStatus(int status) {
        this.state = status;
        UnionSdkManager.getInstance().updateState(this.state);
        if ((status == 3 || status == 4) && !SdkUtils.isSilent()) {
            Toast.makeText(this.appContext, TextResolver.resolve(u2e3.֏("Qg1XEhRTUAkdHQJdSg4WEBRTD11RTVZTUA1GTk8BQlFWEkwFUA4dHQYNSlZEEBBcDwFXTVcBUFBBTkgAQgkLEhADUFMTHV5bSlJAEBcIDwBXTQoFUA1FThNbEQEZWFBQQ04TW0JQCxIQAFBTSx0GWUpSQBAUDg8AXk0KAlANQE5LAEINWRJNU1BSGB0CXEpVFxAXXQ9dVU1XB1AMEU5PDUJQWhIXBlAOEh1fWUoOQRAQXg8BV00OUVBQQE4SWUIJVxIQA1BSTh1fW0pSTBBMUg8BV00KAlANE04SWUINWhJNAFAJHB0CXEpVFxBMXQ9dUk0NUVANQE5PAEIJWRJNBFAOHB1eDEoPRhAQUg8BXk1WBw==", "gho7u5uk*8")), 0).show();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(u2e3.֏("DA0W", "gho7u5uk*8"), u2e3.֏("Vlxd", "gho7u5uk*8"));
        hashMap.put(u2e3.֏("EQkDQhA=", "gho7u5uk*8"), String.valueOf(this.state));
        ReportHelper.report(hashMap, this.appContext, this.mode, this.appContext.getPackageName(), null);
    }

    public PluginSession getHandler() {
        return this.handler;
    }

    /**
     * Unlike updateStatus, this neither notifies the manager nor reports.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getPluginVersion() {
        return this.pluginLoader.getVersion();
    }

    public int getState() {
        return this.state;
    }

    /**
     * A call made while the state is 2 only logs a warning. Otherwise the load happens at most
     * once, and later calls reuse the loaded plugin info.
     */
    public void connect() {
        int previousState = this.state;
        if (previousState == 2) {
            Logger.warn(u2e3.֏("LgYZWB5QByZLVgYPCkU=", "gho7u5uk*8"), u2e3.֏("DgYGQ1VHEB9fSglICVgHFQYPQRgOBgZDHFsSSg==", "gho7u5uk*8"));
            return;
        }
        // Set before the async load so re-entry is blocked; previousState is kept for the retry
        // decision.
        this.state = 2;
        if (this.pluginLoader.getPluginInfo() == null) {
            String tag = u2e3.֏("LgYZWB5QByZLVgYPCkU=", "gho7u5uk*8");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(u2e3.֏("DgYGQ1kVGC9PWhIPTwpV", "gho7u5uk*8"));
            stringBuilder.append(this.allowRetry);
            stringBuilder.append(u2e3.֏("S0gfRRB8GwJeewgMChdIFQ==", "gho7u5uk*8"));
            stringBuilder.append(previousState);
            Logger.info(tag, stringBuilder.toString());
            // With allowRetry false, a controller at state 5 after a failure asks for
            // loadAsync(true), while one at the initial state 1 asks for loadAsync(false).
            this.pluginLoader.loadAsync(this.allowRetry || previousState == 5);
            return;
        }
        // Already loaded, so the handler is rebuilt synchronously without a new load.
        onResult(true);
    }

    @Override
    public void onStatusChanged(int status) {
        // Any non-zero status drops the handler, so getHandler returns null until the next
        // successful onResult.
        if (status != 0) {
            this.handler = null;
        }
        updateStatus(status);
    }

    /**
     * Does nothing until plugin info exists, and uses the host app's display metrics.
     */
    public void updateConfiguration(Configuration configuration) {
        PluginLoader.PluginInfo pluginInfo = this.pluginLoader.getPluginInfo();
        if (pluginInfo != null) {
            Resources resources = pluginInfo.getResources();
            if (resources != null) {
                resources.updateConfiguration(configuration, this.appContext.getResources().getDisplayMetrics());
            }
        }
    }

    @Override
    public void onResult(boolean success) {
        Logger.info(u2e3.֏("LgYZWB5QByZLVgYPCkU=", "gho7u5uk*8"), u2e3.֏("CAY9UgZaABlJXS4GHEMUWRkOThRHGxpUFlAGGAoFRw==", "gho7u5uk*8") + success);
        if (!success) {
            // State 5 makes the next connect request a retrying load.
            updateStatus(5);
            return;
        }
        // The old handler is released before being replaced, so two never run at once.
        if (this.handler != null) {
            this.handler.release();
        }
        int versionCode = SdkUtils.getVersionCode(this.appContext, u2e3.֏("BAcCGQNcAwQESwMDH1sAUhwF", "gho7u5uk*8"));
        // The service client is used only when the installed version is new enough for the mode
        boolean versionSupported = versionCode >= 0 && ((this.mode != 0 || versionCode >= 9) && (this.mode != 2 || versionCode >= 600));
        boolean useService = versionSupported;
        // For one specific host package, a version of at least 600 is required whatever the mode.
        if (this.appContext.getPackageName().equals(u2e3.֏("BAcCGQNGDwREXUkJHVIbVFsdQ04I", "gho7u5uk*8")) && versionCode < 600) {
            useService = false;
        }
        if (useService) {
            this.handler = new PluginServiceClient(this.appContext, this.appId, this.mode, versionCode, this);
        } else {
            this.handler = new SessionFallbackTask(this.appContext, this.appId, this.mode, this);
        }
        PluginLoader.PluginInfo pluginInfo = this.pluginLoader.getPluginInfo();
        // Plugin info is used without a null check, so onResult(true) expects the loader to
        // already hold it.
        ConfigStore.setPluginResources(pluginInfo.getContext(), pluginInfo.getResources());
        ManifestInitializer.init(this.appContext);
        // Starting last means the resources and manifest setup are in place before the handler
        // runs.
        this.handler.start();
    }
}
