/*
 * A WebView subclass that adds one switch for the system navigation bar.
 */
package com.vivo.ic.jsbridge;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * The WebView the bridge drives.
 */
public class BridgeSettings extends WebView {

    public BridgeSettings(Context context) {
        super(context);
    }

    public void setNavigationVisible(boolean visible) {
        // Visible clears the flags; hidden sets only HIDE_NAVIGATION and replaces any system UI
        // flags set before.
        setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
