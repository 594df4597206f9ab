/*
 * Extends the WebView chrome client to keep the host activity in step with page events. Console
 * output goes to Logcat by level, geolocation requests become an OK/Cancel dialog, and fullscreen
 * video is attached to the window's decor view in landscape. JavaScript dialogs are swallowed once
 * the activity is finishing, and progress and title updates go to an optional WebEventListener.
 * File uploads are handed to a FileChooser built in the constructor, which calls back here for the
 * capture file and its Uri; the host activity must forward onActivityResult here for a chosen file
 * to reach the page.
 */
package com.vivo.ic.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.nova.redwolf.StringDecoder;

import java.io.File;

public class ChromeClient extends WebChromeClient {

    /**
     * Usually the host Activity; fullscreen show and hide and getContentLayout need it to be one,
     * while other paths check with instanceof first.
     */
    private Context mContext;
    /**
     * Non-null exactly while a page's fullscreen view is attached; it is the flag that refuses a
     * second onShowCustomView and tells onHideCustomView there is something to remove.
     */
    private View customView;
    private FileChooser fileChooser;
    /**
     * Kept from onShowCustomView so onHideCustomView can tell WebView the view was removed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebEventListener eventListener;

    public ChromeClient(Context context) {
        // FileChooser keeps a reference back to this client, so overrides of createImageFile and
        // fileToUri also change camera capture.
        this.fileChooser = new FileChooser(context, this);
        this.mContext = context;
    }

    /**
     * A non-Activity context counts as not finishing, so the JS dialog callbacks fall through to
     * the default handling.
     */
    private boolean isActivityFinishing() {
        if (mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }

        return false;
    }

    /**
     * Protected so a subclass can supply a different Uri for the capture file; FileChooser calls
     * it both when launching the camera and when reporting the result.
     */
    protected Uri fileToUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * 创建缓存图片的文件
     */
    public File createImageFile() {
        // mkdir creates only the last directory level and its result is ignored, so the external
        // storage root must already exist.
        String storageDir = Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode("", "");
        File parent = new File(storageDir);
        if(!parent.exists()){
            parent.mkdir();
        }
        // The name is formatted from the current time in milliseconds, giving each capture a fresh
        // name; only the path is built here, no file is created.
        File imgFile = new File(storageDir, String.format(StringDecoder.decode("", ""),System.currentTimeMillis()));
        return imgFile;
    }

    /**
     * Activity的onActivityResult需转发到这里，选择的文件才能交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result can be forwarded; FileChooser ignores request codes outside its own range.
        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    public void setEventListener(WebEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Serves both entering and leaving fullscreen: with a target view it sets or clears immersive
     * system UI flags, and on the window it ORs in or masks out FLAG_FULLSCREEN so other window
     * flags stay unchanged.
     */
    static public void setFullscreen(Activity activity, boolean enabled, View targetView) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if(targetView != null){
            int newVis = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            targetView.setSystemUiVisibility( enabled ? newVis : View.SYSTEM_UI_FLAG_VISIBLE);
        }

        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    protected boolean isUrlAllowed(String url) {
        return true;
    }
    protected boolean isInteractionDisabled() {
        return false;
    }
    /**
     * Shared MATCH_PARENT params so the custom view covers the whole decor view.
     */
    private static final ViewGroup.LayoutParams fullScreenParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Casts the window's decor view to FrameLayout so views can be added on top of the page.
     */
    protected FrameLayout getContentLayout() {
        Activity activity = (Activity) mContext;
        android.view.Window window = activity.getWindow();
        return (FrameLayout) window.getDecorView();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Message text, source id and line number are joined once and reused for every level.
        String message = StringDecoder.decode("", "") + consoleMessage.message() + " " + consoleMessage.sourceId()
                + StringDecoder.decode("", "") + consoleMessage.lineNumber();

        // Each level goes to the matching Log priority, with TIP, LOG and DEBUG all at debug;
        // every path returns true, marking the message as handled.
        switch (consoleMessage.messageLevel())
        {
            case TIP:
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
                break;
            case LOG:
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
                break;
            case WARNING:
                Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
                break;
            case ERROR:
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
                break;
            case DEBUG:
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
                break;
            default:
                return true;
        }
        return true;
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // 由用户决定是否把位置交给这个来源，不记住选择
        if (!(mContext instanceof Activity) || isActivityFinishing()) {
            // Without a live Activity no dialog can be shown, so access is denied; the last false
            // means the answer is not retained.
            callback.invoke(origin, false, false);
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the OK button grants access; since the dialog is not cancelable, one of the
                // two buttons always answers the callback.
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        new AlertDialog.Builder(mContext).setMessage(origin).setCancelable(false)
                .setPositiveButton(android.R.string.ok, answer)
                .setNegativeButton(android.R.string.cancel, answer).show();
    }

    @Override
    public void onHideCustomView() {
        if(customView != null){
            Activity activity = (Activity) mContext;
            FrameLayout content = getContentLayout();
            // The view is detached and system UI restored before the field is cleared and WebView
            // is told the view is hidden.
            content.removeView(customView);
            setFullscreen(activity, false, customView);
            customView = null;
            if(this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
            }
            // Always returns to portrait, whatever orientation was in effect before the view was
            // shown.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true claims the alert as handled without showing a dialog over a finishing
        // activity.
        if (isActivityFinishing()) {
            return true;
        }

        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (isActivityFinishing()) {
            return true;
        }

        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (isActivityFinishing()) {
            return true;
        }

        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (isActivityFinishing()) {
            return true;
        }

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener is optional; without one, progress updates are dropped.
        if(eventListener != null){
            eventListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(eventListener != null){
            eventListener.onTitleReceived(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // A second request while a view is attached is refused at once through the new callback's
        // onCustomViewHidden.
        if(this.customView != null){
            // 这种情况代表处于全屏状态，不应该继续设置。
            customViewCallback.onCustomViewHidden();
            return;
        }
        // With a non-Activity context nothing is attached and customView stays null, so a later
        // onHideCustomView does nothing.
        if(mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            FrameLayout content = getContentLayout();

            //设置成全屏幕
            content.addView(view, fullScreenParams);
            this.customView = view;
            this.customViewCallback = customViewCallback;
            setFullscreen(activity, true, view);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // The callback is stored first because FileChooser answers it from onActivityResult, or at
        // once if no activity can take the request.
        fileChooser.setUploadMessageAboveL(filePathCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean capture = fileChooserParams.isCaptureEnabled();
            fileChooser.openFileChooser(null, acceptTypes, capture);
        }
        // Returning true tells WebView this client will answer filePathCallback.
        return true;
    }
}
