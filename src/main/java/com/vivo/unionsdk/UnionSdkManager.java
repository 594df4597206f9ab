/*
 * One shared instance records the session's last status code and forwards payment results to a
 * single listener. All three notify methods funnel into notifyPay, which logs the result and then
 * calls the listener directly on the calling thread.
 */
package com.vivo.unionsdk;

/**
 * Where the session's state and the outcome of a payment reach the app.
 */
public class UnionSdkManager {
    private static final String TAG = "UnionSdkManager";
    private static final UnionSdkManager INSTANCE = new UnionSdkManager();

    /** Told on the main thread how a payment ended. */
    public interface PayListener {
        void onPayResult(String orderNo, boolean success, String code, String message);
    }

    /**
     * -1 until the first updateState call; volatile, so a status written on one thread is seen on
     * others.
     */
    private volatile int state = -1;
    /**
     * Holds a single listener: setting another replaces it, and setting null stops reporting.
     */
    private PayListener payListener;

    public static UnionSdkManager getInstance() {
        return INSTANCE;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    /** The last status of the session: 0 bound, 2 loading, 3 bind failed, 4 remote error, 5 plug-in load failed. */
    public int getState() {
        return state;
    }

    public void updateState(int state) {
        Logger.info(TAG, "state " + state);
        this.state = state;
    }

    public void handleServiceDisconnected() {
        Logger.warn(TAG, "service disconnected");
    }

    public void notifyPaySuccess(String orderNo) {
        // A success carries no code or message; both reach the listener as null.
        notifyPay(orderNo, true, null, null);
    }

    public void notifyPayResult(String orderNo, boolean success) {
        notifyPay(orderNo, success, null, null);
    }

    public void notifyPayFailure(String orderNo, String code, String message) {
        notifyPay(orderNo, false, code, message);
    }

    private void notifyPay(String orderNo, boolean success, String code, String message) {
        Logger.info(TAG, "pay " + orderNo + " success " + success + " code " + code);
        // The listener runs on the caller's thread, so callers must be on the main thread for the
        // interface's promise to hold. With no listener, the result is only logged.
        if (payListener != null) {
            payListener.onPayResult(orderNo, success, code, message);
        }
    }
}
