/*
 * Routes a WebView's page loads, resource requests and errors through a JS bridge and an optional
 * page listener. The constructor builds the bridge through the overridable createBridge, then
 * links it and the URL callback both ways. shouldOverrideUrlLoading takes each navigation in turn:
 * custom bridge schemes first, then the listener's two hooks, then Intent URIs that may open
 * another app. shouldInterceptRequest can answer a request with a locally supplied bitmap. The
 * protected getters (bitmap, MIME type, encoding, format, scheme map) are the points subclasses
 * change; the defaults never intercept.
 */
package com.vivo.ic.jsbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nova.redwolf.u2e3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * webview加载网页的handler
 *
 */

public class WebViewHandler extends WebViewClient {

    /**
     * Maps a URL scheme to the package that must handle it; resolveSchemePackage reads it through
     * getSchemePackages, so subclasses can swap the whole map.
     */
    static final HashMap<String, String> schemePackages = new HashMap<String, String>() {
        {
            put(u2e3.֏("FBgOVBA=", "gho7u5uk*8"), u2e3.֏("BAcCGQNcAwQESxcJDFI=", "gho7u5uk*8"));
            put(u2e3.֏("EQEZWAZFFAhP", "gho7u5uk*8"), u2e3.֏("BAcCGQNcAwQESxcJDFI=", "gho7u5uk*8"));
            put(u2e3.֏("EQEZWBhUBwBPTA==", "gho7u5uk*8"), u2e3.֏("BAcCGRdXHkVLSBcbG1gHUA==", "gho7u5uk*8"));
            put(u2e3.֏("EQEZWBJUGA4=", "gho7u5uk*8"), u2e3.֏("BAcCGQNcAwQEXwYFCg==", "gho7u5uk*8"));
        };
    };

    /**
     * Matched against the full URL; on a match, the link is handed to another app only if
     * hasWebHandler finds an activity with authority and path filters.
     */
    public static final Pattern intentUrlPattern = Pattern.compile(u2e3.֏("T1cGHl0dSlFCTBMYE18BQQUYVl4OBAoeT2laNwVET1dVXhtZHAVPRAMJG1YJVBcEX0wbAg5BFEYWGUNIE0FVHl0bX0I=", "gho7u5uk*8"));

    private Context context;
    private Callback urlHandler;
    private JsApiHandler bridge;
    private WebEventListener pageListener;

    public WebViewHandler(Context context, Callback urlHandler, BridgeSettings settings) {
        this.context = context;
        this.urlHandler = urlHandler;
        // createBridge runs inside this constructor, so a subclass override runs before that
        // subclass's own field initializers and must not rely on them.
        this.bridge = createBridge();
        this.bridge.init(context, settings);
        this.bridge.setCallback(urlHandler);
        // Gives the callback a back-reference to this handler; a null callback also disables
        // custom-scheme handling in shouldOverrideUrlLoading.
        if (urlHandler != null) {
            urlHandler.setDispatcher(this);
        }
    }

    protected JsApiHandler createBridge() {
        return new JsApiHandler() {
            public void onError(String error, String urlSchema) {
            }

            public void onData(String data, String urlSchema) {
            }
        };
    }

    // 通过反射调用bridge中带两个String参数的方法
    final Object invokeBridge(String methodName, String data, String urlSchema) {
        // A null or empty scheme is passed to the bridge as an empty string, so bridge methods
        // never receive null here.
        String real = TextUtils.isEmpty(urlSchema) ? "" : urlSchema;
        try {
            // getMethod finds only public methods, inherited ones included, taking exactly
            // (String, String) on the bridge's runtime class.
            Method method = bridge.getClass().getMethod(methodName, String.class, String.class);
            return method.invoke(bridge, data, real);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing method or an exception thrown inside it, is reported
            // through the bridge as a failed result. The null return cannot be told apart from a
            // void method's result.
            this.bridge.sendResult(false, e.getMessage(), null);
            return null;
        }
    }

    /**
     * 设置WebView加载事件监听。
     *
     * @param listener
     */
    public void setPageListener(WebEventListener listener) {
        this.pageListener = listener;
    }

    // 获取packages name
    final String resolveSchemePackage(String url) {
        try {
            // Returns the package for the URL's scheme, or null when the scheme is unknown or
            // parsing throws.
            Uri parsed = Uri.parse(url);
            String scheme = parsed.getScheme();
            HashMap<String, String> packages = getSchemePackages();
            if (packages.containsKey(scheme)) {
                return packages.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地图片回调
     *
     * @param url     实际的url；
     * @param method  请求方法；
     * @param headers 请求头；
     * @return 不为空时直接拦截请求，读取图片数据
     */
    protected Bitmap getLocalBitmap(String url, String method, Map<String, String> headers) {
        // Default returns null, so shouldInterceptRequest lets every request through unless a
        // subclass supplies a bitmap.
        return null;
    }

    /**
     * 获取mimeType
     *
     * @param url     实际的url；
     * @param method  请求方法；
     * @param headers 请求头；
     * @return mimeType；
     */
    protected String getMimeType(String url, String method, Map<String, String> headers) {
        return u2e3.֏("DgUOUBAaXw==", "gho7u5uk*8");
    }

    /**
     * 获取字符编码
     *
     * @param url     实际的url；
     * @param method  请求方法；
     * @param headers 请求头；
     * @return 字符编码；
     */
    protected String getEncoding(String url, String method, Map<String, String> headers) {
        return u2e3.֏("EhwJGk0=", "gho7u5uk*8");
    }

    /**
     * 获取压缩格式
     *
     * @param url 实际的url；
     * @return 压缩格式；
     */
    protected Bitmap.CompressFormat getCompressFormat(String url) {
        // The format used by compressBitmap; the MIME type from getMimeType is chosen separately.
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * 进行图片压缩
     *
     * @param bitmap           bitmap
     * @param compressionRatio 压缩率
     * @param url              实际的url；
     * @return InputStream 响应
     */
    private InputStream compressBitmap(Bitmap bitmap, int compressionRatio, String url) {
        // Encodes the whole bitmap into memory, then wraps the bytes in a stream that serves as
        // the WebView response body.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(getCompressFormat(url), compressionRatio, os);
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    // 获取支持的packages
    protected HashMap<String, String> getSchemePackages() {
        // Default is the shared static map; callers only read it.
        return schemePackages;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageListener != null) {
            pageListener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (pageListener != null) {
            pageListener.onPageStarted(url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String url) {
        // Logs the error code, then notifies the listener with the failing URL before the
        // framework's default handling.
        Log.d(u2e3.֏("LxwCWyJQFz1DXRArA14QWwE=", "gho7u5uk*8"), u2e3.֏("CAY9UhZQHB1PXCIaHVgHGVUOWEoIGixYEVBVVgo=", "gho7u5uk*8") + errorCode);
        if (pageListener != null) {
            pageListener.onReceivedError(url);
        }
        super.onReceivedError(webView, errorCode, description, url);
    }

    // 证书错误时取消加载
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load; the handler never proceeds.
        handler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The URL, method and headers go to each overridable getter. The bitmap is compressed at
        // quality 100 in getCompressFormat's format.
        Bitmap bitmap = getLocalBitmap(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
        if (bitmap != null) {
            String mimeType = getMimeType(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
            String encoding = getEncoding(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
            return new WebResourceResponse(mimeType, encoding, compressBitmap(bitmap, 100, request.getUrl().toString()));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The older overload has no method or headers, so the getters receive null for both.
        Bitmap bitmap = getLocalBitmap(url, null, null);
        if (bitmap != null) {
            String mimeType = getMimeType(url, null, null);
            String encoding = getEncoding(url, null, null);
            return new WebResourceResponse(mimeType, encoding, compressBitmap(bitmap, 100, url));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d(u2e3.֏("LxwCWyJQFz1DXRArA14QWwE=", "gho7u5uk*8"), u2e3.֏("BAcCWhpbIg5Ibg4NGBcGXRoeRlwoHgpFB1wRDn9KCyQAVhFcGwwK", "gho7u5uk*8") + url);
        // A URL matching a bridge scheme is decoded and executed by the callback and consumes the
        // navigation. If decoding throws, it falls through to the checks below.
        if (urlHandler != null && UrlUtils.isSchemeMatch(url)) {
            // 自定义的
            try {
                String result = URLDecoder.decode(url, u2e3.֏("EhwJGk0=", "gho7u5uk*8"));
                urlHandler.setUrl(result);
                urlHandler.execute();
                return true;
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (pageListener != null) {
            // 用户实现的Load事件
            if (pageListener.shouldOverrideUrl(url)) {
                return true;
            }
        }

        if (pageListener != null) {
            if (pageListener.shouldOverrideUrlLoading(webView, url)) {
                return true;
            }
        }

        // Android可以打开的链接scheme
        Intent intent;
        try {
            // Intent URIs and ordinary URLs both parse here. A parse failure returns false, so the
            // WebView loads the URL itself.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(u2e3.֏("LxwCWyJQFz1DXRArA14QWwE=", "gho7u5uk*8"), u2e3.֏("JQkLFyBnPEs=", "gho7u5uk*8") + url + u2e3.֏("XUg=", "gho7u5uk*8") + e.getMessage());
            return false;
        }
        // 网页打开的Intent只能是可浏览的隐式Intent
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Adding the browsable category and clearing component and selector limits the Intent to
        // implicit, browsable activities, so a page cannot name a specific component.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }

        // 处理一下Intent的scheme
        boolean match = intentUrlPattern.matcher(url).matches();
        // Pattern URLs with no activity declaring both data authorities and paths return false and
        // stay in the WebView.
        if (match && !hasWebHandler(intent)) {
            return false;
        }

        // With no activity to resolve the Intent, returning true blocks the navigation and nothing
        // loads.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            // 没有能够处理这个Intent的Activity，不加载
            return true;
        }
        try {
            String pkg = resolveSchemePackage(url);
            // A scheme listed in the package map pins the Intent to that package.
            if (intent != null && !TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            // The cast requires the context to be an Activity; otherwise it throws and the catch
            // returns false. startActivityIfNeeded returns false when this activity would handle
            // the Intent itself, leaving the load to the WebView.
            if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                return true;
            }
        } catch (Exception e) {
            Log.i(u2e3.֏("LxwCWyJQFz1DXRArA14QWwE=", "gho7u5uk*8"), u2e3.֏("BAkBWRpBVRheWRUcT1YWQRwdQ0we", "gho7u5uk*8"));
            return false;
        }
        return false;
    }

    // 判断能否处理intent
    private boolean hasWebHandler(Intent intent) {
        PackageManager pm = context.getPackageManager();
        // Get all Apps that resolve the intent
        List<ResolveInfo> webHanders = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (webHanders == null || webHanders.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : webHanders) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null) {
                continue;
            }
            // Checks that the filter declares both data authorities and data paths
            if (filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0) {
                return true;
            }
        }
        return false;
    }
}
