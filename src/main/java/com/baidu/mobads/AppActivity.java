/*
 * A WebView activity that loads the URL of each XAdLandingPageExtraInfo found among its intent
 * extras. It raises AppActivityImp's opening flag in onCreate and lowers it in onResume, so
 * OpenUrlCommand does not start it again in between.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.mobads.command.XAdLandingPageExtraInfo;

/**
 * The SDK's landing page: shows the ad's URL in a WebView.
 */
public class AppActivity extends Activity {

    /**
     * OpenUrlCommand builds its explicit intent from this class.
     */
    public static Class<?> getActivityClass() {
        return AppActivity.class;
    }

    /** Whether the extras go as strings; this build passes the object. */
    public static boolean isAnti() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before any other step of creation, so the window in which starts are skipped opens
        // first.
        AppActivityImp.setAppActivityOpening(true);
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // With no extras the loop runs over an empty set and nothing loads. With several
        // landing-page extras, each loadUrl replaces the last one, so the last key iterated wins.
        for (String key : getIntent().getExtras() == null ? new java.util.HashSet<String>() : getIntent().getExtras().keySet()) {
            Object extra = getIntent().getExtras().get(key);
            if (extra instanceof XAdLandingPageExtraInfo) {
                webView.loadUrl(((XAdLandingPageExtraInfo) extra).url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared once the page is showing, so the next OpenUrlCommand can start the activity
        // again.
        AppActivityImp.setAppActivityOpening(false);
    }
}
