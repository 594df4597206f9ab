/*
 * Native feeds ad production that requests image creatives over the network and passes each user
 * or playback event to the loaded container. The full constructor fills a NativeRequestInfo with
 * supported action types, a default 600 by 500 size, the app id and an image creative type.
 * setRequestParameters may replace the size before request submits it. Each handler builds a
 * tracker map from a progress value and the instance's tracker URL list, then forwards it to
 * currentContainer as an IXAdDummyContainer, logging failures instead of throwing.
 */
package com.baidu.mobads.production.c;

import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.loader.CrashReporter;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;
import com.baidu.mobads.utils.PackageUtils;
import com.baidu.mobads.utils.XAdConstants;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生广告对象
 */
public class NativeAd extends AdProduction {
    /**
     * Filled from the container's response each time a container is shown.
     */
    private ArrayList<IXAdInstanceInfo> adInstances;
    private NativeRequestInfo requestInfo;

    /**
     * Only the base production is set up here. requestInfo stays null, so callers that need
     * request info use the two-argument constructor.
     */
    public NativeAd(Context ctx) {
        super(ctx);
    }

    public NativeAd(Context ctx, String appSid) {
        super(ctx);
        setId(appSid);
        setActivity(ctx);
        setAdSlotBase(null);
        slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_FEEDS;
        requestInfo = new NativeRequestInfo(this.getApplicationContext(), getActivity(),
                slotType);

        XAdConstants adConstant = XAdSDKFoundationFacade.getInstance().getAdConstants();
        List<String> supportActionType = new ArrayList<String>();
        // The none, landing page and app opening action types are always offered. Download is
        // added only when the app may request package installs.
        supportActionType
                .add(adConstant.getSupportedActionType4RequestingNone());
        supportActionType
                .add(adConstant.getSupportedActionType4RequestingLandingPage());
        supportActionType.add(adConstant.getSupportedActionType4OpeningApp());
        XAdSDKFoundationFacade.getInstance().getPackageUtils();
        if (PackageUtils.canRequestPackageInstalls(ctx)) {
            supportActionType.add(adConstant
                    .getSupportedActionType4RequestingDownload());
        }
        requestInfo.setActionTypes(XAdSDKFoundationFacade.getInstance().getCommonUtils()
                .join(supportActionType));

        // The default size is kept unless setRequestParameters receives a positive width and a
        // positive height.
        requestInfo.setWidth(600);
        requestInfo.setHeight(500);

        requestInfo.setPage(0);
        requestInfo.setApid(appSid);
        requestInfo.setApt(AdSize.FeedNative.getValue());
        requestInfo.setCount(1);
        requestInfo.setCreativeTypes(XAdSDKFoundationFacade.getInstance().getAdConstants()
                .getAdCreativeTypeImage());
    }

    /**
     * Builds the map the container reads, with the progress under the feeds progress key and the
     * URL list under the list key. For example, a click with duration -1 stores -1 and the
     * third-party click URLs.
     */
    private Map<String, Object> trackerParams(int progress, List<String> urls) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(XAdSDKFoundationFacade.getInstance().getAdConstants().feedsTrackerParameterKeyProgress(),
                progress);
        params.put(XAdSDKFoundationFacade.getInstance().getAdConstants().feedsTrackerParameterKeyList(),
                urls);
        return params;
    }

    public void a(Context ctx, int progress, int playDuration,
                           IXAdInstanceInfo adInstance) {

    }

    /**
     * The close trackers are sent with the given progress. A missing container or any error is
     * caught and logged, so callers never see an exception.
     */
    public void handleClose(Context context, int progress,
                            IXAdInstanceInfo adInstance,
                            IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = trackerParams(progress,
                    adInstance.getCloseTrackers());
            ((IXAdDummyContainer) currentContainer).onClose(context, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleClick(View view, IXAdInstanceInfo adInstance,
                            int clickPlayDuration,
                            IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = trackerParams(clickPlayDuration,
                    adInstance.getThirdClickTrackingUrls());
            ((IXAdDummyContainer) currentContainer).onClick(view, adInstance, clickPlayDuration,
                    xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void recordImpression(View view, IXAdInstanceInfo adInstance,
                                 IXAdFeedsRequestParameters xreqParams) {
        try {
            // Impressions use -1 as progress, the same value the duration-less click overload
            // passes.
            Map<String, Object> params = trackerParams(-1,
                    adInstance.getThirdImpressionTrackingUrls());
            ((IXAdDummyContainer) currentContainer).onImpression(view, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRequestParameters(RequestParameters requestParam) {
        final int requestWidth = requestParam.getWidth();
        final int requestHeight = requestParam.getHeight();
        // Both dimensions must be positive. For example, a width of 0 keeps the 600 by 500
        // default.
        if (requestWidth > 0 && requestHeight > 0) {
            requestInfo.setWidth(requestWidth);
            requestInfo.setHeight(requestHeight);
        }
    }

    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, 
                                                   AdRequester requester, int timeOut) {
        // Always goes to the network through the requester, without reusing an earlier response.
        requester.request(requestParams, timeOut);
    }

    public boolean isAdAvailable(Context context,
                                    IXAdInstanceInfo adInstanceInfo,
                                    IXAdFeedsRequestParameters params) {
        try {
            // Before the check, a summary of the instance's fields joined by fixed separators is
            // stored in CrashReporter.tag. Any failure while building it is ignored, so the check
            // still runs.
            CrashReporter.tag = new StringBuffer()
                    .append(adInstanceInfo.getHtmlSnippet()).append(u2b2.֏(""))
                    .append(adInstanceInfo.getQueryKey()).append((u2b2.֏("")))
                    .append(adInstanceInfo.getAdId()).append((u2b2.֏("")))
                    .append(adInstanceInfo.getMainPictureUrl())
                    .append(u2b2.֏("")).append(adInstanceInfo.getTitle()).append(u2b2.֏(""))
                    .toString();
        } catch (Exception e) {
        }
        // A missing or unsuitable container, or any error in the check, reports the ad as
        // unavailable.
        try {
            return ((IXAdDummyContainer) currentContainer)
                    .isAdAvailable(context, adInstanceInfo, params);
        } catch (Exception e) {
            return false;
        }
    }

    public void handleFullScreen(Context context, int playDuration,
                                 IXAdInstanceInfo adInstanceInfo,
                                 IXAdFeedsRequestParameters params) {
        try {
            Map<String, Object> xparam = trackerParams(playDuration,
                    adInstanceInfo.getFullScreenTrackers());
            ((IXAdDummyContainer) currentContainer).onFullScreen(context, playDuration, adInstanceInfo,
                    params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleStart(Context context, IXAdInstanceInfo adInstanceInfo,
                            IXAdFeedsRequestParameters params) {
        try {
            // Start trackers are sent with progress 0, as are start-card trackers.
            Map<String, Object> xparam = trackerParams(0,
                    adInstanceInfo.getStartTrackers());
            ((IXAdDummyContainer) currentContainer).onStart(context, adInstanceInfo, params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleClick(View view, IXAdInstanceInfo adInstanceInfo,
                                   IXAdFeedsRequestParameters params) {
        // Passes a click duration of -1.
        handleClick(view, adInstanceInfo, -1, params);
    }

    public void handleComplete(Context context,
                               IXAdInstanceInfo adInstanceInfo,
                               IXAdFeedsRequestParameters params) {
        try {
            ((IXAdDummyContainer) currentContainer).onComplete(context, adInstanceInfo, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContainerLoaded(IXAdContainer adContainer, HashMap<String, Object> params) {
        adContainer.start();

    }

    @Override
    public void onResponse(IXAdResponseInfo adResponse) {
    }

    public void handleCstartcard(Context context, IXAdInstanceInfo adInstanceInfo,
                                 IXAdFeedsRequestParameters params) {
        try {
            Map<String, Object> xparam = trackerParams(0,
                    adInstanceInfo.getCstartcardTrackers());
            ((IXAdDummyContainer) currentContainer).onCstartcard(context, adInstanceInfo, params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onContainerShown(IXAdContainer adContainer,
                                       HashMap<String, Object> params) {
        IXAdResponseInfo adResponse = adContainer.getAdContainerContext()
                .getAdResponseInfo();
        // The cached list is replaced on every show. getAdInstances returns null until a container
        // has been shown.
        adInstances = adResponse.getAdInstanceList();
    }

    @Override
    public void loadContainerAd() {
        // currentContainer is used without a null check, so a container must exist before this is
        // called.
        currentContainer.load();
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getRequestInfo();
    }

    @Override
    public void initTimeout() {
        // Eight seconds for the base production's timeout.
        timeoutMs = 8000;
    }

    public ArrayList<IXAdInstanceInfo> getAdInstances() {
        return adInstances;
    }

    public XAdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public void request() {
        super.submitRequest(requestInfo);
    }
}
