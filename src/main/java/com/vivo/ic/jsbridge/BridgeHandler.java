/*
 * Sends results to a page's JS callback and finds callbacks by id.
 */
package com.vivo.ic.jsbridge;

/**
 * 把JS调用的结果回传给网页
 */
public interface BridgeHandler {
    void invokeCallback(String callback, String error, String result);

    Callback getCallback(String id);
}
