/*
 * Manages the binding to a plug-in service in another package. start and sendCommand first launch
 * a host activity when SdkUtils reports the plug-in as not installed, then bind with an explicit
 * intent; start binds after a 100 ms delay through BindRetryRunnable. The connection object and
 * the four callback objects each receive this instance, and the fields service, connected and
 * pendingCommand are package-private. serviceVersion selects protocol paths through
 * isLegacyVersion and isBelowVersion620.
 */
package com.vivo.unionsdk.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.nova.redwolf.u2e3;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.cmd.BaseCommand;

/**
 * module插件Service连接辅助对象类
 * 
 */
public class PluginServiceClient extends PluginSession {
    /**
     * 服务协议版本
     */
    int serviceVersion = 0;
    /**
     * 当前AIDL对象
     */
    ExecuteServiceAIDL service;
    /**
     * 连接状态
     */
    boolean connected = false;
    /**
     * 待发送的命令
     */
    BaseCommand pendingCommand = null;

    /**
     * Created during field initialisation, after the superclass constructor and before the
     * constructor body, so it holds this instance before serviceVersion and handler are set.
     */
    private ServiceConnection serviceConnection = new RemoteServiceConnection(this);
    Handler handler;

    /**
     * serviceVersion decides which protocol paths apply through isLegacyVersion and
     * isBelowVersion620. The handler runs on the main looper.
     */
    public PluginServiceClient(Context context, String appId, int mode, int serviceVersion, SessionListener listener) {
        super(context, appId, mode, listener);
        this.serviceVersion = serviceVersion;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 获取service版本是否小于600
     * 
     * @return 是否小于600
     */
    public boolean isLegacyVersion() {
        // Example: 599 gives true and 600 gives false; a version from 600 to 619 is not legacy but
        // still below 620.
        return (serviceVersion < 600);
    }

    /**
     * 启动并延迟绑定插件服务
     */
    @Override
    public void start() {
        Logger.setLevel(Logger.LogLevel.INFO);
        if (!SdkUtils.isPluginInstalled()) {
            this.launchHostActivity();
        }
        // The first bind runs 100 ms later on the main looper through BindRetryRunnable, which
        // reports status 3 to the listener if bindService returns false.
        handler.postDelayed(new BindRetryRunnable(this), 100L);
    }

    public boolean isBelowVersion620() {
        return serviceVersion < 620;
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    public ExecuteServiceAIDL getService() {
        return service;
    }

    /**
     * 注册到插件服务
     *
     * @param inputMode 模式
     */
    public void registerClient(int inputMode) {
        try {
            // mode is updated even if registration then fails; a service that is still null
            // throws, and the exception is caught and only logged.
            mode = inputMode;

            // Passes the same constant 1540 that PluginLoader saves as the plug-in version.
            service.registerClient(clientCallback, context.getPackageName(), appId, mode, 1540);
        } catch (Exception e) {
            Logger.e(u2e3.֏("NAwEYxp0BQBjVhEHBFIH", "gho7u5uk*8"), u2e3.֏("IhAMUgVBHAREFEcNTwpV", "gho7u5uk*8") + e);
        }
    }

    /**
     * 发送命令到插件服务
     * 
     * @param command 发送的命令
     */
    public void sendCommand(BaseCommand command) {
        Logger.d(u2e3.֏("NAwEYxp0BQBjVhEHBFIH", "gho7u5uk*8"), u2e3.֏("FQ0MWBtbEAheGBUNAlgBUFUYT0oRDR0ZWxUWBEdVBgYLF0gV", "gho7u5uk*8") + command);
        // pendingCommand holds a single command, and each call overwrites it.
        pendingCommand = command;
        if (!SdkUtils.isPluginInstalled()) {
            this.launchHostActivity();
        }
        // Unlike BindRetryRunnable, this call does not report a false bind result to the listener.
        bindPluginService();
    }

    boolean bindPluginService() {
        // Action, package and component are all set, so the intent is explicit; BIND_AUTO_CREATE
        // creates the service if it is not running. Returns bindService's result, which is false
        // when the service cannot be found or bound.
        Intent intent = new Intent(u2e3.֏("BAcCGQNcAwQESAsdCF4bGxQCTlRJGwpFA1wWDg==", "gho7u5uk*8"));
        intent.setPackage(u2e3.֏("BAcCGQNcAwQESwMDH1sAUhwF", "gho7u5uk*8"));
        intent.setComponent(new ComponentName(u2e3.֏("BAcCGQNcAwQESwMDH1sAUhwF", "gho7u5uk*8"), u2e3.֏("BAcCGQNcAwQESAsdCF4bGxQCTlRJJABQHFs0CElxCQ4AZBBHAwJJXQ==", "gho7u5uk*8")));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void launchHostActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(u2e3.֏("BAcCGQNcAwQESwMDH1sAUhwF", "gho7u5uk*8"), u2e3.֏("BAcCGQNcAwQETQkBAFkGUR5FX1FJPQFeGls0CF5REQEbTg==", "gho7u5uk*8")));
            // NEW_TASK lets the activity start from a non-Activity context; any failure, such as
            // the activity not being found, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(u2e3.֏("NAwEYxp0BQBjVhEHBFIH", "gho7u5uk*8"), u2e3.֏("BgYbXiVAGQd/SEcBHBcTVBwHT1w=", "gho7u5uk*8"));
        }
    }

    /**
     * All four callback objects are created during field initialisation and receive this instance.
     */
    IClient clientCallback = new ClientCallback(this);
    IAccountCallBack accountCallback = new AccountCallback(this);
    IPayAndRechargeCallBack payCallback = new PayCallback(this);
    ISinglePayCallBack singlePayCallback = new SinglePayCallback(this);
}
