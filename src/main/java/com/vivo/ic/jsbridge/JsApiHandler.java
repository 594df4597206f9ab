/*
 * Carries out requests from a hybrid web page, each arriving as a JSON argument string plus a
 * callback id. Most methods validate the argument with checkNotEmpty, parse it into a JSONObject,
 * act through the Android context, and report back with sendResult through the BridgeHandler. init
 * and setCallback must run first, because the handlers dereference context, webView and handler.
 * The pendingUrls list is shared state: addUrlToList and removeUrlFromList edit it, and
 * goBackOrReload decides from it whether to go back or reload pages.
 */
package com.vivo.ic.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nova.redwolf.StringDecoder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hybrid JS回调处理类
 */
public abstract class JsApiHandler {
    /**
     * Set by init. Used for system services and startActivity, and, when it is an Activity, for
     * back, finish, orientation and fullscreen calls.
     */
    private Context context;
    private BridgeSettings webView;
    /**
     * URLs registered by the page, kept free of duplicates and in insertion order. goBackOrReload
     * reloads these instead of going back while the list is non-empty.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();
    /**
     * Set by setCallback. sendResult and closePage dereference it, so it must be set before any
     * handler that reports a result.
     */
    private BridgeHandler handler;
    /**
     * Fetched lazily on the first hideKeyboard call and reused on later calls.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Returns null when there is no active network, when it is not CONNECTED, or when its type is
     * neither Wi-Fi nor mobile. Wi-Fi yields the type name. Mobile joins the extra info and the
     * subtype name with a fixed separator.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode("", ""));
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return null;
        }

        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return info.getTypeName();
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return info.getExtraInfo() + StringDecoder.decode("", "") + info.getSubtypeName();
        }

        return null;
    }

    /**
     * Throws an unchecked RuntimeException for null or an empty string. Any other object passes,
     * including a non-String, which is how hideKeyboard reuses it on the input method service.
     */
    private void checkNotEmpty(Object json) {
        if (json == null || (json instanceof String && TextUtils.isEmpty((String) json))) {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
    }

    /**
     * Must run before any handler. Nearly every method reads context or webView, and calling one
     * first would fail with a NullPointerException.
     */
    public void init(Context context, BridgeSettings webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setCallback(BridgeHandler h) {
        this.handler = h;
    }

    /**
     * 表现为弹出一个Toast提示.
     * 未指定时长时默认为Toast.LENGTH_SHORT
     */
    public void showToast(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        // getString throws JSONException when the message key is absent, while the duration key is
        // optional.
        String msg = jsonObject.getString(StringDecoder.decode("", ""));
        String durationStr = JsonParams.getOptionalString(StringDecoder.decode("", ""), jsonObject);
        Toast toast;
        if (TextUtils.isEmpty(durationStr)) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            // A non-numeric duration makes Integer.valueOf throw NumberFormatException out of this
            // method. The number reaches Toast.makeText unchanged, so for example "1" matches
            // Toast.LENGTH_LONG.
            int duration = Integer.valueOf(durationStr);
            toast = Toast.makeText(context, msg, duration);
        }
        toast.show();
    }

    /**
     * Builds a JSON object holding a success flag and a message, then passes its text as the third
     * argument of handler.invokeCallback with null in the middle. A JSONException from put is only
     * printed, and the callback still fires.
     */
    public void sendResult(boolean success, String msg, String callback) {
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode("", ""), success);
            result.put(StringDecoder.decode("", ""), msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.invokeCallback(callback, null, result.toString());
    }

    /**
     * 将传进来的字符串复制到剪贴板中
     */
    public void copyToClipboard(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String content = jsonObject.getString(StringDecoder.decode("", ""));
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(StringDecoder.decode("", ""));
        // Replaces the current primary clip with a plain-text clip. No result is sent back to the
        // page.
        ClipData clip = ClipData.newPlainText(StringDecoder.decode("", ""), content);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 根据包名获取Android应用版本信息, 回调结果为版本code与版本名versionName
     *
     * @param json 传进来的json中包含包名
     */
    public void getAppVersionInfo(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String packageName = jsonObject.getString(StringDecoder.decode("", ""));

        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing package leaves pi null and reports failure with an empty message. On success
        // the message is versionCode, a fixed separator, then versionName, e.g. code 12 and name
        // 1.2.0 give 12, separator, 1.2.0.
        boolean success = pi != null;
        String result = "";
        if (success) {
            result += pi.versionCode + StringDecoder.decode("", "") + pi.versionName;
        }
        sendResult(success, result, callback);
    }

    /**
     * 打开一个uri
     *
     * @param json 传进来的Uri packagename
     */
    public void openUrl(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String url = jsonObject.getString(StringDecoder.decode("", ""));
        String packageName = JsonParams.getOptionalString(StringDecoder.decode("", ""), jsonObject);
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setData(Uri.parse(url));
        // With a package given, only that app may handle the intent. If it has no matching
        // activity, startActivity throws and the catch reports the exception message as a failure.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            context.startActivity(intent);
            // 这里使用intent没有返回值
            sendResult(true, json, callback);
        } catch (Exception e) {
            // 若调用的Activity不存在,或没有许可等情况会出错
            sendResult(false, e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * 启动app
     *
     * @param json 传进来的json包含包名(必填)和组件名(可选)
     */
    public void launchApp(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);

        // With a component given, it is appended to the package name after a fixed separator to
        // form the class name, and the launch targets that exact component. Otherwise the
        // package's launcher intent is used.
        String componentName = JsonParams.getOptionalString(StringDecoder.decode("", ""), jsonObject);
        String packageName = jsonObject.getString(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(componentName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + StringDecoder.decode("", "") + componentName));
            try {
                // 本应用的组件只有对外开放的Activity才能由网页启动
                if (packageName.equals(context.getPackageName())
                        && !context.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported) {
                    // Throwing here lands in the catch below, so a non-exported activity of this
                    // app reaches the page as a failure carrying this message.
                    throw new SecurityException("not exported: " + intent.getComponent().flattenToShortString());
                }
                context.startActivity(intent);
                sendResult(true, json, callback);
            } catch (Exception e) {
                // 组件不存在或不允许启动
                sendResult(false, e.getMessage(), callback);
            }
            // Stops here so the launcher-intent path below never runs after an explicit component
            // attempt.
            return;
        }

        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity. The startActivity below sits outside any try, so its exceptions propagate to
        // the caller.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            sendResult(true, json, callback);
        } else {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            sendResult(false, StringDecoder.decode("", ""), callback);
        }
    }

    /**
     * Tries the URI with a first fixed package and falls back to a second one on
     * ActivityNotFoundException. If that fallback or any other step throws, it retries without a
     * package so the system picks a handler. Nothing is reported to the page.
     */
    public void openUri(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String url = jsonObject.getString(StringDecoder.decode("", ""));
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            try {
                intent.setData(Uri.parse(url));
                intent.setPackage(StringDecoder.decode("", ""));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setPackage(StringDecoder.decode("", ""));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * 报告网络状态
     */
    public void reportNetworkState(String json, String callback) {
        // Success is always reported as true. The message is null when there is no connected Wi-Fi
        // or mobile network.
        sendResult(true, getNetworkType(context), callback);
    }

    public void addUrlToList(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String url = jsonObject.getString(StringDecoder.decode("", ""));
        // Skipping duplicates means one removeUrlFromList call clears a URL however often it was
        // added.
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
        }
    }

    public void removeUrlFromList(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String url = jsonObject.getString(StringDecoder.decode("", ""));
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);
        // Removes by equality; a URL that is not in the list is ignored.
        pendingUrls.remove(url);
    }


    public void goBackOrReload(String json, String callback) {
        if (pendingUrls.size() <= 0) { // 直接点击返回键,不需要刷新页面
            // Deferred through webView.post rather than run inside this call. The back press
            // happens only when the context is an Activity.
            webView.post(new Runnable() {

                @Override
                public void run() {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.onBackPressed();
                    }
                }
            });
            return;
        }

        // 刷新所有要刷新的url页面
        for (int i = 0, len = pendingUrls.size(); i < len; i++) {
            // Each pending URL is wrapped between two fixed strings and handed to loadUrl. The
            // list is not cleared here, so a later call reloads the same pages again.
            String url = pendingUrls.get(i);
            webView.loadUrl(StringDecoder.decode("", "") + url + StringDecoder.decode("", ""));
        }
    }

    public void hideKeyboard(String json, String callback) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode("", ""));
        }
        // 在这里失败，而不是在post出去的任务里
        checkNotEmpty(inputMethodManager);
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The window token is read when the posted task runs, not when hideKeyboard is
                // called.
                inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(),
                        0);
            }
        });
    }


    /**
     * 设置Activity的屏幕方向
     */
    public void setOrientation(String json, String callback) throws JSONException {
        checkNotEmpty(json);
        JSONObject jsonObject = new JSONObject(json);
        String orientation = jsonObject.getString(StringDecoder.decode("", ""));
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // parseInt failures are caught below and only logged. The accepted values 0 and 1
                // are the landscape and portrait constants of ActivityInfo.
                int requestedOrientation = Integer.parseInt(orientation);
                // 参考ActivityInfo
                if (requestedOrientation < 0 || requestedOrientation > 1) {
                    Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
                activity.setRequestedOrientation(requestedOrientation);
            } catch (Exception e) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            }
        } else {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    /**
     * Before finishing, optionally forwards a nested JSON object to a callback that the handler
     * looks up by menu id. Any parse or callback failure is printed, and the page still closes
     * when the context is an Activity.
     */
    public void closePage(String json, String callback) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject params = new JSONObject(json);
                String menuId = params.getString(StringDecoder.decode("", ""));
                Callback menuCallback = handler.getCallback(menuId);
                if (menuCallback != null) {
                    menuCallback.call(params.getJSONObject(StringDecoder.decode("", "")).toString(), callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Only an exact match of the fixed string turns full screen on; any other value turns it off.
     * A non-Activity context makes the cast throw inside the try, and that is only printed.
     */
    public void setImmersive(String json, String callback) {
        checkNotEmpty(json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject params = new JSONObject(json);
                String immersive = params.getString(StringDecoder.decode("", ""));
                if (StringDecoder.decode("", "").equals(immersive)) {
                    ChromeClient.setFullscreen((Activity) context, true, null);
                } else {
                    ChromeClient.setFullscreen((Activity) context, false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as setImmersive: only an exact match of the fixed string shows navigation, and any
     * other value hides it. Parse failures are printed rather than thrown.
     */
    public void setNavigationVisible(String json, String callback) {
        checkNotEmpty(json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject params = new JSONObject(json);
                String visible = params.getString(StringDecoder.decode("", ""));
                if (StringDecoder.decode("", "").equals(visible)) {
                    webView.setNavigationVisible(true);
                } else {
                    webView.setNavigationVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
