/*
 * Takes the app's WebView and decides for each URL load whether the renderer handles it, returning
 * true when it does.
 */
package com.baidu.mobads.interfaces;

import android.webkit.WebView;

/** A container that shows its ad in the app's own WebView. */
public interface IXHybridAdRenderer {
    void setCustomerWebView(WebView webView);

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
