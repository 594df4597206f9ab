/*
 * Events a WebView page load reports to a listener: start, finish, error, progress and title, plus
 * two boolean URL checks.
 */
package com.vivo.ic.jsbridge;

import android.webkit.WebView;

/**
 * WebView加载事件监听
 */
public interface WebEventListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(String url);

    boolean shouldOverrideUrl(String url);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onProgressChanged(int progress);

    void onTitleReceived(String title);
}
