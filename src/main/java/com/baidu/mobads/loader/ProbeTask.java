package com.baidu.mobads.loader;

import android.os.Build;

import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.baidu.mobads.openad.net.HttpLoader;
import com.baidu.mobads.openad.net.RequestParams;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

import java.util.HashMap;

class ProbeTask implements Runnable {
    final ProbeRunnable task;
    ProbeTask(ProbeRunnable owner) {
        this.task = owner;
    }
    @Override 
    public void run() {
        try {
            IXAdURIUitls uriUitls = XAdSDKFoundationFacade.getInstance().getURIUitls();
            double version = this.task.success ? ContainerLoader.container.remoteVersion : 0.0d;
            IOAdEventListener iOAdEventListener = new ProbeListener(this, version);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(""), String.valueOf(version));
            hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            hashMap.put(StringDecoder.decode(""), XAdSDKFoundationFacade.getInstance().getCommonUtils().getTextEncoder(Build.MODEL));
            hashMap.put(StringDecoder.decode(""), XAdSDKFoundationFacade.getInstance().getCommonUtils().getTextEncoder(Build.VERSION.SDK));
            String addParameters = uriUitls.addParameters(ContainerLoader.serverUrl, hashMap);
            RequestParams requestParams = new RequestParams(addParameters, "");
            requestParams.method = 1;
            this.task.owner.adContainer = new HttpLoader();
            this.task.owner.adContainer.addEventListener(StringDecoder.decode(""), iOAdEventListener);
            this.task.owner.adContainer.addEventListener(StringDecoder.decode(""), iOAdEventListener);
            this.task.owner.adContainer.load(requestParams);
        } catch (Exception e) {
        }
    }
}
