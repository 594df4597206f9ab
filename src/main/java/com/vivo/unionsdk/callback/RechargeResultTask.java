package com.vivo.unionsdk.callback;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.UnionSdkManager;

class RechargeResultTask implements Runnable {
    final PayCallback owner;
    final boolean success;
    final String orderNo;
    final String code;
    final String message;

    RechargeResultTask(PayCallback owner, boolean success, String orderNo, String code, String message) {
        this.owner = owner;
        this.success = success;
        this.orderNo = orderNo;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (success) {
            UnionSdkManager.getInstance().notifyPaySuccess(orderNo);
        } else {
            if (StringDecoder.decode("", "").equals(code)) {
                UnionSdkManager.getInstance().notifyPayResult(orderNo, false);
            } else {
                UnionSdkManager.getInstance().notifyPayFailure(orderNo, code, message);
            }
        }
    }
}
