/*
 * Turns a page's file upload request into an Android intent and reports the chosen Uri back to
 * WebView. openFileChooser reduces the accept types to one media kind, then picks an intent and
 * request code and starts it from the Activity context. Camera capture goes through
 * tryLaunchCamera instead, which asks ChromeClient for a capture file. Results come back through
 * onActivityResult, which the host must forward; it delivers to whichever pending callback is set,
 * then clears both so each request is answered once.
 */
package com.vivo.ic.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.nova.redwolf.StringDecoder;

import java.io.File;

public class FileChooser {

    /**
     * input  accept 属性
     */
    private final static int ACCEPT_IMAGE = 1;
    /**
     * Odd weights let parseAcceptType tell a single kind from a mix: any two of 1, 3 and 5 sum to
     * an even number, and all three sum to 9.
     */
    private final static int ACCEPT_VIDEO = 3;
    private final static int ACCEPT_AUDIO = 5;

    /**
     * Consecutive codes 241 to 244; onActivityResult relies on this range to recognise its own
     * requests.
     */
    private final static int REQUEST_PICK_IMAGE = 241;
    private final static int REQUEST_CAPTURE_IMAGE = 242;
    private final static int REQUEST_PICK_MEDIA = 243;
    private final static int REQUEST_DEFAULT = 244;

    /**
     * 图片缓存的文件路径
     */
    private File cameraFile = null;

    private Context context;
    private ChromeClient chromeClient;
    /**
     * Pending callback for the single-Uri form; onActivityResult uses it only when
     * uploadMessageAboveL is null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public FileChooser(Context context, ChromeClient chromeClient) {
        this.context = context;
        this.chromeClient = chromeClient;
    }


    /**
     * Returns 0 for empty or unrecognised input. Example: matching only the video marker gives 3;
     * matching image and audio gives 1+5=6, which is even and rejected; matching all three gives
     * 9, above 5, also rejected.
     */
    private static int parseAcceptType(String accept) {
        if (TextUtils.isEmpty(accept)) {
            return 0;
        }

        int result = 0;
        if (accept.contains(StringDecoder.decode("", ""))) {
            result += ACCEPT_IMAGE;
        }
        if (accept.contains(StringDecoder.decode("", ""))) {
            result += ACCEPT_VIDEO;
        }

        if (accept.contains(StringDecoder.decode("", ""))) {
            result += ACCEPT_AUDIO;
        }
        // 只接受单一类型，组合类型视为无法识别
        if (result % 2 == 0 || result > 5) {
            return 0;
        }
        return result;
    }

    private void startCaptureIntent(String packageName) {
        if (context == null) {
            return;
        }
        Intent intentCamera = new Intent();
        PackageManager packageManager = context.getPackageManager();
        // Binds the intent to the given package only when that package has a launch intent;
        // otherwise any handler may answer.
        if (packageManager.getLaunchIntentForPackage(packageName) != null) {
            intentCamera.setPackage(packageName);
        }
        intentCamera.setAction(StringDecoder.decode("", ""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // cameraFile is replaced on each launch and read later by onActivityResult, so only the
        // latest capture is reported.
        cameraFile = chromeClient.createImageFile();
        Uri photoUri = chromeClient.fileToUri(cameraFile);
        intentCamera.putExtra(StringDecoder.decode("", ""), photoUri);
        // Outside an Activity nothing is started and the pending callback stays unanswered.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                activity.startActivityForResult(intentCamera, REQUEST_CAPTURE_IMAGE);
            }
        }
    }

    /**
     * Tries the first package, then the second if the first throws ActivityNotFoundException; if
     * both fail, the request is answered as cancelled and the page receives null.
     */
    public void tryLaunchCamera() {
        try {
            startCaptureIntent(StringDecoder.decode("", ""));
        } catch (ActivityNotFoundException e) {
            try {
                startCaptureIntent(StringDecoder.decode("", ""));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
                onActivityResult(REQUEST_CAPTURE_IMAGE, Activity.RESULT_CANCELED, null);
            }
        }
    }

    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }

    /**
     * 把选择结果交给网页，取消时交null
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes outside 241-244 belong to other requests and are ignored, leaving the pending
        // callbacks untouched.
        if (requestCode < REQUEST_PICK_IMAGE || requestCode > REQUEST_DEFAULT) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // On success, a capture result comes from cameraFile rather than the intent; other
            // requests use the intent's data, and a missing intent gives null.
            result = requestCode == REQUEST_CAPTURE_IMAGE ? chromeClient.fileToUri(cameraFile) : data == null ? null : data.getData();
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        // Both callbacks are cleared so a later result cannot answer the same request twice.
        uploadMessage = null;
        uploadMessageAboveL = null;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String[] acceptTypes, boolean capture) {
        uploadMessage = uploadMsg;
        Intent intent = null;

        int acceptType = 0;
        // Only a single accept entry is parsed; no entries or several fall through to the default
        // intent.
        if (acceptTypes != null && acceptTypes.length == 1) {
            acceptType = parseAcceptType(acceptTypes[0]);
        }

        // Video and audio keep REQUEST_PICK_MEDIA, while image picking and the default case
        // override it.
        int requestCode = REQUEST_PICK_MEDIA;

        switch (acceptType) {
            case ACCEPT_IMAGE:

                // Image capture skips the chooser intent entirely; when interaction is disabled
                // nothing is launched and the callback stays pending.
                if (capture) {
                    if (!chromeClient.isInteractionDisabled()) {
                        tryLaunchCamera();
                    }
                    return;
                }
                requestCode = REQUEST_PICK_IMAGE;
                intent = new Intent(StringDecoder.decode("", ""));
                intent.setType(StringDecoder.decode("", ""));
                break;
            case ACCEPT_VIDEO:
                intent = new Intent(StringDecoder.decode("", ""));
                intent.setType(StringDecoder.decode("", ""));
                break;
            case ACCEPT_AUDIO:
                if (capture) {
                    intent = new Intent(StringDecoder.decode("", ""));
                } else {
                    intent = new Intent(StringDecoder.decode("", ""));
                    intent.setType(StringDecoder.decode("", ""));
                    intent.addCategory(StringDecoder.decode("", ""));
                }
                break;
            default:
                requestCode = REQUEST_DEFAULT;
                intent = new Intent(StringDecoder.decode("", ""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                break;
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + acceptTypes);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Any failure to start, such as no matching activity, is reported as a cancellation so
            // the page is not left waiting.
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
                // 没有能选择文件的Activity，网页得到null
                onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }
    }

}
