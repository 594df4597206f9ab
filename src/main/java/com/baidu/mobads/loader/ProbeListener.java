package com.baidu.mobads.loader;

import android.util.Log;

import com.baidu.mobads.constants.SdkConfig;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.nova.redwolf.StringDecoder;

class ProbeListener implements IOAdEventListener {
    final ProbeTask owner;
    final double savedRate;
    ProbeListener(ProbeTask owner, double savedRate) {
        this.owner = owner;
        this.savedRate = savedRate;
    }
    @Override 
    public void run(IOAdEvent iOAdEvent) {
        this.owner.task.owner.releaseAdContainer();
        if (StringDecoder.decode("").equals(iOAdEvent.getType())) {
            this.owner.task.owner.adConfig = new PluginInfo((String) iOAdEvent.getData().get(StringDecoder.decode("")));
            double a = SdkConfig.getSdkVersion();
            float f = this.owner.task.owner.getPrefs().getFloat(StringDecoder.decode(""), 0.0f);
            Boolean valueOf = Boolean.valueOf(f == ((float) this.owner.task.owner.adConfig.getVersion()));
            Boolean valueOf2 = Boolean.valueOf(a <= this.owner.task.owner.adConfig.getVersion() && Math.floor(a) == Math.floor(this.owner.task.owner.adConfig.getVersion()));
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + f + StringDecoder.decode("") + valueOf + StringDecoder.decode("") + valueOf2);
            // Only a newer remote version of the same major version that has not failed before is downloaded
            if (this.savedRate < this.owner.task.owner.adConfig.getVersion() && this.owner.task.owner.adConfig != null && this.owner.task.owner.adConfig.isEnabled() && valueOf2.booleanValue() && !valueOf.booleanValue()) {
                this.owner.task.owner.startProbe(this.owner.task.owner.adConfig);
            } else if (this.owner.task.owner.retryPending) {
                this.owner.task.owner.retryPending = false;
                this.owner.task.owner.finishLoad(false, StringDecoder.decode(""));
            }
        } else {
            String str = StringDecoder.decode("");
            if (this.owner.task.owner.retryPending) {
                this.owner.task.owner.retryPending = false;
                this.owner.task.owner.finishLoad(false, str);
            }
        }
    }
}
