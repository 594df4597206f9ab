package com.vivo.unionsdk.callback;

import com.nova.redwolf.StringDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayCallback extends IPayAndRechargeCallBack.Stub {
    final PluginServiceClient session;

    PayCallback(PluginServiceClient session) {
        this.session = session;
    }

    @Override
    public void payResult(String orderNo, boolean success, String code, String message, String ext) {
        Logger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + orderNo + StringDecoder.decode("", "") + code);
        session.handler.post(new PayResultTask(this, success, orderNo, code, message));
    }

    @Override
    public void rechargeResult(String orderNo, boolean success, String code, String message, String ext) {
        Logger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + code);
        session.handler.post(new RechargeResultTask(this, success, orderNo, code, message));
    }
}
