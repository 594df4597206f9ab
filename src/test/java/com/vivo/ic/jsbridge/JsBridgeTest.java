/*
 * Builds a page activity holding a BridgeSettings WebView, wired to WebViewHandler, ChromeClient,
 * Callback and DownloadIntentListener as an app would wire them. Bridge methods are then called by
 * name, as page script calls them. The call helper invokes a method through the handler with the
 * callback name cb, idles the main looper so posted work runs, and returns the last script
 * evaluated on the WebView. Answers reach the page as cb(result,null). Other tests cover the
 * handler's page events, the chrome client's file chooser and location prompt, downloads and the
 * URL helpers.
 */
package com.vivo.ic.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView set up as an app does, and the page's calls through the bridge. Hidden JSON
 * keys are "" under the string stand-in, so the page sends {"": value}.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private PageActivity activity;
    private BridgeSettings webView;
    private ShadowWebView shadowWebView;
    /**
     * Wraps the WebView. It is handed to the handler and also used directly for calls that arrive
     * as a URL.
     */
    private Callback callback;
    private WebViewHandler handler;
    private ChromeClient chromeClient;
    private final List<String> events = new ArrayList<>();

    /** The app's page activity. */
    public static class PageActivity extends Activity {
        /**
         * Set instead of running the default back behavior, so a test can see that goBackOrReload
         * fell back to back navigation while the activity keeps running.
         */
        boolean backPressed;

        @Override
        public void onBackPressed() {
            backPressed = true;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        webView = new BridgeSettings(activity);
        activity.setContentView(webView);
        // The shadow records the last loaded URL and the last evaluated script, which the
        // assertions read.
        shadowWebView = shadowOf((WebView) webView);
        callback = new Callback(webView);
        handler = new WebViewHandler(activity, callback, webView);
        chromeClient = new ChromeClient(activity);
        webView.setWebViewClient(handler);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadIntentListener(activity));
    }

    /**
     * The shadow keeps the last script across calls, so a null result means neither this call nor
     * any earlier one in the test evaluated script.
     */
    private String call(String method, String json) {
        handler.invokeBridge(method, json, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowWebView.getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallsReachTheApiAndAnswerThroughTheCallback() {
        // The JSON names the test's own package and is encoded into the query of a bridge URL.
        // execute then parses and dispatches it.
        String json = "{\"\":\"" + activity.getPackageName() + "\"}";
        callback.setUrl("getAppVersionInfo?=" + Uri.encode(json));
        callback.execute();
        // under the stand-in the data and the callback name are read from one parameter
        assertEquals(json + "({\"\":\"0null\"},null)", shadowWebView.getLastEvaluatedJavascript());

        // A package that is not installed is answered with an empty value.
        assertEquals("cb({\"\":\"\"},null)", call("getAppVersionInfo", "{\"\":\"no.such.app\"}"));

        call("showToast", "{\"\":\"1\"}");
        assertEquals("1", ShadowToast.getTextOfLatestToast());

        call("openUrl", "{\"\":\"https://example.com/a\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/a"), opened.getData());

        call("launchApp", "{\"\":\"com.other\"}");
        // launchApp starts an activity whose class name is the package joined with itself.
        assertEquals("com.othercom.other", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        call("openUri", "{\"\":\"market://details\"}");
        assertEquals(Uri.parse("market://details"), shadowOf(activity).getNextStartedActivity().getData());

        call("addUrlToList", "{\"\":\"https://example.com/list\"}");
        // Once a URL is in the list, goBackOrReload loads it. Once it is removed, the same call
        // presses back instead.
        call("goBackOrReload", "{}");
        assertEquals("https://example.com/list", shadowWebView.getLastLoadedUrl());

        call("setOrientation", "{\"\":\"0\"}");
        assertEquals(0, activity.getRequestedOrientation());
        // The value 7 leaves the requested orientation at 0.
        call("setOrientation", "{\"\":\"7\"}");
        assertEquals(0, activity.getRequestedOrientation());

        // setImmersive turns on the fullscreen window flag. setNavigationVisible with hide sets
        // the hide-navigation system UI flag on the WebView.
        call("setImmersive", "{\"\":\"\"}");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        call("setNavigationVisible", "{\"\":\"hide\"}");
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, webView.getSystemUiVisibility());

        call("removeUrlFromList", "{\"\":\"https://example.com/list\"}");
        call("goBackOrReload", "{}");
        assertTrue(activity.backPressed);
    }

    @Test
    public void closePageHandsItsDataToTheRegisteredCallback() {
        // closePage sends its data object to the Callback registered under that object, which
        // evaluates cb with it, and then finishes the activity.
        callback.addCallback("{\"k\":\"v\"}", new Callback(webView));
        call("closePage", "{\"\":{\"k\":\"v\"}}");
        assertEquals("cb({\"k\":\"v\"},null)", shadowWebView.getLastEvaluatedJavascript());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closePageWithoutArgumentsStillCloses() {
        // An empty argument string still finishes the activity.
        call("closePage", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageCannotStartHiddenActivitiesNorTakeTheLocationUnasked() {
        // an activity of the app that is not exported, and one that is not there
        ActivityInfo hidden = new ActivityInfo();
        hidden.packageName = activity.getPackageName();
        // The name is the package joined with itself, which is the class name launchApp starts,
        // and checkActivities makes starting it depend on the exported flag.
        hidden.name = hidden.packageName + hidden.packageName;
        hidden.exported = false;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(hidden);
        shadowOf(activity.getApplication()).checkActivities(true);
        // The refused start is answered with a result beginning with not exported.
        assertTrue(call("launchApp", "{\"\":\"" + hidden.packageName + "\"}").startsWith("cb({\"\":\"not exported"));
        // the exception has no message: the page gets the failure as an empty result
        assertEquals("cb({},null)", call("launchApp", "{\"\":\"com.missing\"}"));
        // Neither launch actually started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        List<Boolean> granted = new ArrayList<>();
        // The prompt shows a dialog first: the grant callback runs only once a button is pressed,
        // and the negative button denies access.
        chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> granted.add(allow));
        assertTrue(granted.isEmpty());
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), granted);
    }

    @Test
    public void failingCallsAnswerNothingAndKeepTheLooperRunning() {
        // system services named by a hidden string are not found
        assertNull(call("reportNetworkState", "{}"));
        assertNull(call("copyToClipboard", "{\"\":\"text\"}"));
        assertNull(call("hideKeyboard", "{}"));
        // Malformed JSON and an unknown method are dropped as well, with no answer and no toast,
        // and the looper keeps running the later calls.
        assertNull(call("showToast", "{not json"));
        assertNull(call("noSuchMethod", "{}"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeUrlWithTheHiddenCharsetIsNotDispatched() {
        WebEventListener listener = new WebEventListener() {
            public void onPageStarted(String url) { events.add("started " + url); }
            public void onPageFinished(String url) { events.add("finished " + url); }
            public void onReceivedError(String url) { events.add("error " + url); }
            public boolean shouldOverrideUrl(String url) { return url.contains("own"); }
            public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
            public void onProgressChanged(int progress) { events.add("progress " + progress); }
            public void onTitleReceived(String title) { events.add("title " + title); }
        };
        // with no app to open it, a link is consumed and nothing loads
        assertTrue(handler.shouldOverrideUrlLoading(webView, "https://example.com/showToast?=1"));
        assertNull(ShadowToast.getTextOfLatestToast());
        handler.setPageListener(listener);
        // With a listener set, its shouldOverrideUrl answer decides, and it returns true for this
        // URL.
        assertTrue(handler.shouldOverrideUrlLoading(webView, "https://example.com/own"));
        // Page start, finish and error pass the URL to the listener, and progress and title arrive
        // through the chrome client.
        handler.onPageStarted(webView, "p", null);
        handler.onPageFinished(webView, "p");
        handler.onReceivedError(webView, -2, "down", "p");
        chromeClient.setEventListener(listener);
        chromeClient.onProgressChanged(webView, 40);
        chromeClient.onReceivedTitle(webView, "Title");
        // Console messages are consumed with true and add no event.
        assertTrue(chromeClient.onConsoleMessage(new ConsoleMessage("m", "s", 1, ConsoleMessage.MessageLevel.ERROR)));
        assertEquals(List.of("started p", "finished p", "error p", "progress 40", "title Title"), events);
    }

    @Test
    public void fileChooserDeliversThePickedFileOrNull() {
        List<Uri[]> delivered = new ArrayList<>();
        ValueCallback<Uri[]> pageCallback = delivered::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        assertTrue(chromeClient.onShowFileChooser(webView, pageCallback, params));
        // every accept type parses to "unknown" under the stand-in: the default chooser is asked
        assertEquals(244, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Uri picked = Uri.parse("content://media/1");
        // An OK result delivers an array holding the picked URI. A cancelled second pick delivers
        // null, and each pick delivers exactly once.
        chromeClient.onActivityResult(244, Activity.RESULT_OK, new Intent().setData(picked));
        chromeClient.onShowFileChooser(webView, pageCallback, params);
        chromeClient.onActivityResult(244, Activity.RESULT_CANCELED, null);
        assertEquals(2, delivered.size());
        assertArrayEquals(new Uri[] {picked}, delivered.get(0));
        assertNull(delivered.get(1));
    }

    @Test
    public void downloadOpensTheUrlAndReportAndUrlHelpersReadTheHiddenKeys() {
        // A download opens its URL in an activity, and an empty URL starts nothing.
        new DownloadIntentListener(activity).onDownloadStart("https://example.com/a.apk", "ua", "", "apk", 1);
        assertEquals(Uri.parse("https://example.com/a.apk"), shadowOf(activity).getNextStartedActivity().getData());
        new DownloadIntentListener(activity).onDownloadStart("", "ua", "", "apk", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ReportInfo info = new ReportInfo();
        info.setChannel("c");
        info.setExtra("x");
        // toJson yields a single entry holding x, although the channel was set too.
        assertEquals("{\"\":\"x\"}", info.toJson().toString());

        // getQueryParamB reads the parameter's value and getUrlPath returns the path without the
        // query. Invalid JSON gives null.
        assertEquals("v", UrlUtils.getQueryParamB("https://h/p?=v"));
        assertEquals("/p", UrlUtils.getUrlPath("https://h/p?=v"));
        assertEquals("v", UrlUtils.getJsonString("{\"\":\"v\"}"));
        assertNull(UrlUtils.getJsonString("{bad"));
        // An https URL gives platform type 1, and an empty scheme does not match.
        assertEquals(1, UrlUtils.getPlatformType("https://h"));
        assertFalse(UrlUtils.isSchemeMatch(""));
    }
}
