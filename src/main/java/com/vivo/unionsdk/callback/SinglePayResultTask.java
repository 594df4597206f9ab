package com.vivo.unionsdk.callback;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.UnionSdkManager;

class SinglePayResultTask implements Runnable {
    final SinglePayCallback owner;
    final String code;
    final String orderNo;
    final String message;
    final boolean success;

    SinglePayResultTask(SinglePayCallback callback, boolean success, String orderNo, String code, String message) {
        owner = callback;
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
