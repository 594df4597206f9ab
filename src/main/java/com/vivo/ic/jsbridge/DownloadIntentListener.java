/*
 * Hands a WebView download request to another app instead of downloading in place. Each call
 * builds an Intent with a fixed action, attaches the download URL as its data and starts it from
 * the stored context; failures to start are only printed.
 */
package com.vivo.ic.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.nova.redwolf.u2e3;

/**
 * Download listener
 */
public class DownloadIntentListener implements DownloadListener {

    private Context context;

    public DownloadIntentListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(u2e3.֏("BgYLRRpcEUVDVhMNAUNbVBYfQ1cJRjl+MGI=", "gho7u5uk*8"));
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        } else {
            // A null or empty URL returns before any Intent is started, so the download is
            // ignored.
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
