/*
 * Splash ad production. The constructor builds a SplashRequestInfo from the slot size and the
 * allowed action types. request submits it, and fetchResponse adds the static shown flag and
 * display duration to the request attributes before the requester fetches. When a local creative
 * is needed, prepareCreative reuses a cached file or downloads it, and onFileReady records the
 * path and continues the response. onContainerLoaded sends timing reports; unless the timeout
 * already fired, it starts the ad, dispatches a slot event, and for non-video, non-RM creatives
 * schedules a second dispatch after 5 seconds.
 */
package com.baidu.mobads.production.splash;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.a.SplashTimes;
import com.baidu.mobads.f.SlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.download.SimpleFileDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.report.AdReporter;
import com.baidu.mobads.utils.PackageUtils;
import com.baidu.mobads.utils.XAdConstants;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdInstanceInfo;
import com.baidu.mobads.vo.XAdProdInfo;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAd extends AdProduction {

    /**
     * Static, so one value set through setDisplayDuration applies to every instance and is sent
     * with each request in fetchResponse.
     */
    private static int displayDuration;
    /**
     * Static, set through setSplashShown; fetchResponse copies it into each request's attributes.
     */
    private static boolean splashShown = false;

    protected final IXAdLogger logger;
    /**
     * Within this class only onTimeout sets it. Once it is true, onContainerLoaded still reports
     * timings but does not start the ad or dispatch events.
     */
    private boolean requested = false;
    /**
     * Set only by the seven-argument constructor (0 otherwise) and written into the request
     * attributes when the container loads.
     */
    private int sequence;
    private SplashRequestInfo requestInfo;
    /**
     * One observer per instance, so each download that prepareCreative starts reports back to this
     * ad.
     */
    private Observer downloadObserver = new DownloadObserver(this);
    /**
     * context, localDir and fileName are package-visible because DownloadObserver reads them to
     * post to the main looper and to build the creative path.
     */
    Context context;
    String localDir;
    String fileName;

    public SplashAd(Context context, RelativeLayout relativeLayout, String adPlaceId, boolean allowAllActions, int width, int height) {
        super(context);
        this.logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
        this.setId(adPlaceId);
        this.setActivity(context);
        this.setAdSlotBase(relativeLayout);
        this.slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_SPLASH;
        this.context = context;

        this.requestInfo = new SplashRequestInfo(this.getApplicationContext(), this.slotType);
        this.requestInfo.setAllowAllActions(allowAllActions);
        XAdConstants adConstants = XAdSDKFoundationFacade.getInstance().getAdConstants();
        String actionTypes;
        // With allowAllActions, the none, landing-page and open-app types are always offered, and
        // download is added only when the app may request package installs. Without it, only the
        // none type is sent.
        if (allowAllActions) {
            List<String> list = new ArrayList<String>();
            list.add(adConstants.getSupportedActionType4RequestingNone());
            list.add(adConstants.getSupportedActionType4RequestingLandingPage());
            list.add(adConstants.getSupportedActionType4OpeningApp());
            XAdSDKFoundationFacade.getInstance().getPackageUtils();
            if (PackageUtils.canRequestPackageInstalls(context)) {
                list.add(adConstants.getSupportedActionType4RequestingDownload());
            }
            // The common utils join the list into the single action-type value the request
            // carries.
            actionTypes = XAdSDKFoundationFacade.getInstance().getCommonUtils().join(list);
        } else {
            actionTypes = adConstants.getSupportedActionType4RequestingNone();
        }
        this.requestInfo.setActionTypes(actionTypes);
        this.requestInfo.setWidth(width);
        this.requestInfo.setHeight(height);
        this.requestInfo.setApid(adPlaceId);
        this.setApId(adPlaceId);
    }

    /**
     * Same setup as the six-argument constructor, plus the sequence that onContainerLoaded adds to
     * the report attributes.
     */
    public SplashAd(Context context, RelativeLayout relativeLayout, String adPlaceId, boolean allowAllActions, int width, int height, int sequence) {
        this(context, relativeLayout, adPlaceId, allowAllActions, width, height);
        this.sequence = sequence;
    }

    private void scheduleDispatch(Handler handler) {
        // 5000 ms delay; the handler passed in is bound to the main looper, so the event is
        // dispatched on the main thread.
        handler.postDelayed(new DispatchEventTask(this), 5000L);
    }

    // Returns false only when the local file exists and its length matches the value reported by the server
    private boolean needsDownload(File file, URL url) {
        // A missing file returns true without any network call.
        if (file.exists()) {
            try {
                int expectedLength;
                // Any failure is caught and falls through to true, so the file is downloaded
                // again; this includes a connection error, or a missing header that makes parseInt
                // throw NumberFormatException.
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod(u2b2.֏(""));
                String headerValue = httpURLConnection.getHeaderField(u2b2.֏(""));
                expectedLength = Integer.parseInt(headerValue);
                httpURLConnection.disconnect();
                // For example, a header of 1048576 with a 1048576-byte file skips the download,
                // while a 1000-byte file does not. A reported length of 0 or less never counts as
                // a match.
                if (expectedLength > 0 && file.length() == expectedLength) {
                    httpURLConnection.disconnect();
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    public static void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    public static void setDisplayDuration(int duration) {
        displayDuration = duration;
    }

    /**
     * Reached from prepareCreative when the cached file is reused, and through DownloadObserver
     * after a download completes; the first step stores filePath on the current instance.
     */
    final void onFileReady(String filePath) {
        ((XAdInstanceInfo) this.currentAd).setSplash3DLocalUrl(filePath);
        // If a local creative is required and the instance still has no local creative URL, only
        // an error is logged and the response does not proceed.
        if (this.needsLocalCreative() && TextUtils.isEmpty(((XAdInstanceInfo) this.currentAd).getLocalCreativeURL())) {
            this.logger.e(u2b2.֏(""));
        } else {
            this.proceedWithResponse(u2b2.֏(""));
        }
    }

    public static boolean isSplashShown() {
        return splashShown;
    }

    @Override
    public void prepareCreative() {
        if (!this.needsLocalCreative()) {
            return;
        }
        // Kept in fields because DownloadObserver needs the directory and name after the
        // asynchronous download finishes.
        this.localDir = XAdSDKFoundationFacade.getInstance().getIoUtils().getStoreagePath(this.context);
        this.fileName = XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(u2b2.֏(""));
        // localDir and fileName are concatenated with no separator added, so the storage path must
        // already end with one for the file to land inside that directory.
        File file = new File(this.localDir + this.fileName);
        try {
            URL url = new URL(u2b2.֏(""));
            // needsDownload may open a network connection, which blocks the calling thread. Before
            // a download, the instance's local URL is cleared so it carries no path until
            // onFileReady sets it again.
            if (this.needsDownload(file, url)) {
                ((XAdInstanceInfo) this.currentAd).setSplash3DLocalUrl(null);
                IOAdDownloader downloader = new SimpleFileDownloader(this.context, url, this.localDir, this.fileName, false);
                downloader.addObserver(this.downloadObserver);
                // Completion arrives asynchronously through downloadObserver, which calls
                // onFileReady or onError.
                downloader.start();
            } else {
                // The cached file matches the server-reported length, so it is used at once
                // without downloading.
                this.onFileReady(this.localDir + this.fileName);
            }
        } catch (MalformedURLException ex) {
            // A malformed URL is only printed; neither onFileReady nor onError runs in that case.
            ex.printStackTrace();
        }
    }

    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester requester, int n) {
        // The attributes go on currentRequest's product info, not on requestInfo, and are written
        // just before the requester issues the request.
        XAdProdInfo adRequestVo = (XAdProdInfo) this.currentRequest.getProdInfo();
        JSONObject attribute = adRequestVo.getAttribute();
        if (attribute == null) {
            attribute = new JSONObject();
        }
        try {
            attribute.put(u2b2.֏(""), splashShown);
            attribute.put(u2b2.֏(""), displayDuration);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        adRequestVo.setAttribute(attribute);
        // Unlike InterstitialAd.fetchResponse, this goes through the requester's real request with
        // the given n.
        requester.request(requestParams, n);
    }

    @Override
    public void onShowResult(boolean shown, IXAdInstanceInfo instanceInfo) {
        // Only the ad this production showed is reported; the result is sent as a string, and a
        // failed show is also turned into an error.
        if (this.isShownAd(instanceInfo)) {
            AdReporter.getInstance().reportAdWithArgs(this.context, u2b2.֏(""), instanceInfo, this.requestInfo.getProdInfo(), u2b2.֏("") + shown);
            if (!shown) {
                this.onError(u2b2.֏(""));
            }
        }
    }

    @Override
    public boolean isReported(IXAdInstanceInfo instanceInfo) {
        return this.isShownAd(instanceInfo);
    }

    @Override
    public String getLocalCreativeUrl(IXAdInstanceInfo instanceInfo) {
        // For local pictures the main picture URL doubles as the local creative URL; other
        // creatives use the base lookup.
        if (this.isLocalPicture(instanceInfo)) {
            return instanceInfo.getMainPictureUrl();
        }
        return super.getLocalCreativeUrl(instanceInfo);
    }

    @Override
    public void onTimeout() {
        // Set before reporting, so a container load arriving after the timeout only reports
        // timings and does not start the ad.
        this.requested = true;
        try {
            IXAdResponseInfo responseInfo = this.getAdResponseInfo();
            IXAdInstanceInfo instanceInfo = responseInfo != null ? responseInfo.getPrimaryAdInstanceInfo() : null;
            AdReporter.getInstance().reportAdWithMap(this.context, u2b2.֏(""), instanceInfo, this.requestInfo.getProdInfo(), null);
        } catch (Exception ex) {
            this.logger.e(ex);
        }
    }

    @Override
    public void onContainerLoaded(IXAdContainer adContainer, HashMap<String, Object> data) {
        // r is stamped first so it joins the earlier stamps in the report map, such as m from
        // request and q from loadContainerAd.
        SplashTimes.r = System.currentTimeMillis();
        try {
            HashMap<String, String> reportParams = new HashMap<String, String>();
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.l));
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.m));
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.n));
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.o));
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.p));
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.q));
            reportParams.put(u2b2.֏(""), String.valueOf(SplashTimes.r));
            // The report also says whether the timeout had fired before the load.
            reportParams.put(u2b2.֏(""), String.valueOf(this.requested));
            IXAdResponseInfo responseInfo = this.getAdResponseInfo();
            IXAdInstanceInfo instanceInfo = responseInfo != null ? responseInfo.getPrimaryAdInstanceInfo() : null;
            JSONObject attribute = this.requestInfo.getProdInfo().getAttribute();
            if (attribute == null) {
                attribute = new JSONObject();
            }
            try {
                // sequence is written into requestInfo's attributes just before the report that
                // carries them.
                attribute.put(u2b2.֏(""), this.sequence);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((XAdProdInfo) this.requestInfo.getProdInfo()).setAttribute(attribute);
            AdReporter.getInstance().reportAdWithMap(this.context, u2b2.֏(""), instanceInfo, this.requestInfo.getProdInfo(), reportParams);
        } catch (Exception ex) {
            // Reporting failures are only logged; the display steps below still run.
            this.logger.e(ex);
        }
        // This whole block is skipped once onTimeout has run.
        if (!this.requested) {
            this.start();
            Handler handler = new Handler(this.context.getMainLooper());
            SlotEvent complete = new SlotEvent(u2b2.֏(""));
            // The first event is dispatched immediately; a second may follow 5 seconds later
            // through scheduleDispatch.
            this.dispatchEvent(complete);
            try {
                // With no data there is no creative type to check, so the delayed dispatch is
                // always scheduled.
                if (data == null) {
                    this.scheduleDispatch(handler);
                } else {
                    // If the map has no instance under this key, getCreativeType throws
                    // NullPointerException and the catch below skips the delayed dispatch.
                    IXAdInstanceInfo instanceInfo = (IXAdInstanceInfo) data.get(u2b2.֏(""));
                    IXAdInstanceInfo.CreativeType creativeType = instanceInfo.getCreativeType();
                    // Video and RM creatives get a report here and no delayed dispatch; every
                    // other type gets the 5-second dispatch.
                    if (creativeType == IXAdInstanceInfo.CreativeType.VIDEO || creativeType == IXAdInstanceInfo.CreativeType.RM) {
                        AdReporter.getInstance().reportAdWithArgs(this.context, u2b2.֏(""), instanceInfo, this.requestInfo.getProdInfo(), u2b2.֏(""));
                        return;
                    }
                    this.scheduleDispatch(handler);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(IXAdResponseInfo responseInfo) {
    }

    @Override
    public void onContainerShown(IXAdContainer adContainer, HashMap<String, Object> data) {
        if (data != null) {
            IXAdInstanceInfo instanceInfo = (IXAdInstanceInfo) data.get(u2b2.֏(""));
            IXAdInstanceInfo.CreativeType creativeType = instanceInfo.getCreativeType();
            // Video and RM creatives send a report when shown; other creative types send nothing
            // here.
            if (creativeType == IXAdInstanceInfo.CreativeType.VIDEO || creativeType == IXAdInstanceInfo.CreativeType.RM) {
                AdReporter.getInstance().reportAdWithArgs(this.context, u2b2.֏(""), instanceInfo, this.requestInfo.getProdInfo(), u2b2.֏(""));
            }
        }
    }

    @Override
    public boolean keepsCreatives() {
        return true;
    }

    @Override
    public void onContainerClosed(IXAdContainer adContainer, HashMap<String, Object> data) {
        // Base handling runs first. The extra report below is sent only when data holds a
        // non-empty String under the looked-up key; a non-String value throws ClassCastException,
        // which is caught and printed.
        super.onContainerClosed(adContainer, data);
        if (data != null) {
            try {
                String value = (String) data.get(u2b2.֏(""));
                if (!TextUtils.isEmpty(value)) {
                    AdReporter.getInstance().reportAdWithArgs(this.context, u2b2.֏(""), null, this.requestInfo.getProdInfo(), u2b2.֏(""), value);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean needsLocalCreative(IXAdInstanceInfo instanceInfo) {
        // True for local pictures, or whenever the production as a whole needs a local creative.
        return this.isLocalPicture(instanceInfo) || this.needsLocalCreative();
    }

    @Override
    public void loadContainerAd() {
        // q is stamped before loading so onContainerLoaded can include it in its timing report.
        SplashTimes.q = System.currentTimeMillis();
        // Without a container, only an error is logged and nothing is loaded.
        if (this.currentContainer != null) {
            this.currentContainer.load();
        } else {
            this.logger.e(u2b2.֏(""));
        }
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getRequestInfo();
    }

    @Override
    public void initTimeout() {
        // 4200 ms, a 4.2-second timeout, shorter than the interstitial's 8000.
        this.timeoutMs = 4200;
    }

    public XAdRequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    @Override
    public void request() {
        // m marks the request start for the report that onContainerLoaded sends.
        SplashTimes.m = System.currentTimeMillis();
        // reset runs before each submission of the same requestInfo.
        this.reset();
        this.submitRequest(this.requestInfo);
        try {
            // The WebView is not kept, and any exception from creating or loading it is only
            // printed, so the request already submitted is unaffected.
            WebView webView = new WebView(this.getActivity());
            webView.loadDataWithBaseURL(null, "",
                    u2b2.֏(""), u2b2.֏(""), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
