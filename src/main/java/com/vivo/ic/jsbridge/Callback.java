/*
 * Bridges one BridgeSettings WebView. setUrl stores a call URL, execute splits it with UrlUtils
 * and hands the parts to the WebViewHandler, and invokeCallback runs the result as JS in the same
 * view. setDispatcher and setUrl must be called before execute.
 */
package com.vivo.ic.jsbridge;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Takes the bridge URLs a page opens, hands each call to the WebViewHandler it is attached to,
 * and returns results to the page's JS callbacks.
 */
public class Callback implements BridgeHandler {
    private final BridgeSettings webView;
    /**
     * Keyed by id; adding an id again replaces the earlier callback.
     */
    private final HashMap<String, Callback> callbacks = new HashMap<>();
    private WebViewHandler dispatcher;
    private String url;

    public Callback(BridgeSettings webView) {
        this.webView = webView;
    }

    void setDispatcher(WebViewHandler dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 方法名在url的路径里，参数与回调名在url的参数里
    public void execute() {
        dispatcher.invokeBridge(UrlUtils.getUrlPath(url), UrlUtils.getQueryParamB(url), UrlUtils.getQueryParamC(url));
    }

    /**
     * Called with the data of a page call made under this callback's id; by default it is
     * passed on to the page's JS callback.
     */
    public void call(String json, String callback) {
        invokeCallback(callback, null, json);
    }

    public void addCallback(String id, Callback callback) {
        callbacks.put(id, callback);
    }

    @Override
    public Callback getCallback(String id) {
        return callbacks.get(id);
    }

    @Override
    public void invokeCallback(String callback, String error, String result) {
        // With no callback name, nothing is sent to the page.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // A null error becomes the JS literal null; otherwise JSONObject.quote turns it into a JS
        // string.
        String quotedError = error == null ? "null" : JSONObject.quote(error);
        // The result is inserted unquoted, so it must already be JS such as JSON text; e.g.
        // callback cb with result {"a":1} and no error runs cb({"a":1},null).
        webView.evaluateJavascript(callback + "(" + result + "," + quotedError + ")", null);
    }
}
