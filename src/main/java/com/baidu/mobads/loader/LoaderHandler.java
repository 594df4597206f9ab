package com.baidu.mobads.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nova.redwolf.StringDecoder;

class LoaderHandler extends Handler {
    final ContainerLoader owner;
    LoaderHandler(ContainerLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
    @Override 
    public void handleMessage(Message message) {
        String string = message.getData().getString(StringDecoder.decode(""));
        PluginInfo pluginInfo = (PluginInfo) message.getData().getParcelable(StringDecoder.decode(""));
        if (StringDecoder.decode("").equals(string)) {
            PluginFile pluginFile = new PluginFile(pluginInfo.getExtra(), this.owner.appContext, pluginInfo);
            try {
                if (this.owner.callbackHandler == ContainerLoader.mainHandler) {
                    pluginFile.verify();
                    pluginFile.moveTo(ContainerLoader.getAssetJarPath());
                    if (ContainerLoader.container != null) {
                        ContainerLoader.container.remoteVersion = pluginInfo.getVersion();
                    }
                    this.owner.cleanOldFiles();
                    if (this.owner.retryPending) {
                        this.owner.retryPending = false;
                        this.owner.finishLoad(this.owner.tryLoadLocal(), StringDecoder.decode(""));
                    }
                } else {
                    pluginFile.verify();
                    this.owner.loadBackupContainer(pluginFile);
                    pluginFile.moveTo(ContainerLoader.getAssetJarPath());
                    this.owner.notifyCallback(true);
                }
            } catch (ContainerLoader.ContainerException e) {
                String str = StringDecoder.decode("") + e.toString();
                this.owner.notifyCallback(false);
                this.owner.adLogger.e(StringDecoder.decode(""), str);
                return;
            } finally {
                pluginFile.delete();
            }
        } else {
            this.owner.adLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + string);
            this.owner.notifyCallback(false);
            if (this.owner.retryPending) {
                this.owner.retryPending = false;
                this.owner.finishLoad(false, StringDecoder.decode(""));
            }
        }
    }
}
