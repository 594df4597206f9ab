package com.vivo.unionsdk.callback;

import com.nova.redwolf.StringDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallback extends ISinglePayCallBack.Stub {
    final PluginServiceClient session;

    SinglePayCallback(PluginServiceClient session) {
        this.session = session;
    }

    @Override
    public void payResult(String orderNo, boolean success, String code, String message, String ext) {
        Logger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + orderNo + StringDecoder.decode("", "") + code);
        session.handler.post(new SinglePayResultTask(this, success, orderNo, code, message));
    }
}
