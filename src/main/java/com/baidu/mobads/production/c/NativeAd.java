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
    private ArrayList<IXAdInstanceInfo> x;
    private NativeRequestInfo w;

    public NativeAd(Context ctx) {
        super(ctx);
    }

    public NativeAd(Context ctx, String appSid) {
        super(ctx);
        setId(appSid);
        setActivity(ctx);
        setAdSlotBase(null);
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_FEEDS;
        w = new NativeRequestInfo(this.getApplicationContext(), getActivity(),
                o);

        XAdConstants adConstant = XAdSDKFoundationFacade.getInstance().getAdConstants();
        List<String> supportActionType = new ArrayList<String>();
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
        w.setActionTypes(XAdSDKFoundationFacade.getInstance().getCommonUtils()
                .join(supportActionType));

        w.setWidth(600);
        w.setHeight(500);

        w.setPage(0);
        w.setApid(appSid);
        w.setApt(AdSize.FeedNative.getValue());
        w.setCount(1);
        w.setCreativeTypes(XAdSDKFoundationFacade.getInstance().getAdConstants()
                .getAdCreativeTypeImage());
    }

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

    public void handleClose(Context context, int progress,
                            IXAdInstanceInfo adInstance,
                            IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = trackerParams(progress,
                    adInstance.getCloseTrackers());
            ((IXAdDummyContainer) h_3).onClose(context, adInstance, xreqParams, params);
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
            ((IXAdDummyContainer) h_3).onClick(view, adInstance, clickPlayDuration,
                    xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void recordImpression(View view, IXAdInstanceInfo adInstance,
                                 IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = trackerParams(-1,
                    adInstance.getThirdImpressionTrackingUrls());
            ((IXAdDummyContainer) h_3).onImpression(view, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRequestParameters(RequestParameters requestParam) {
        final int requestWidth = requestParam.getWidth();
        final int requestHeight = requestParam.getHeight();
        if (requestWidth > 0 && requestHeight > 0) {
            w.setWidth(requestWidth);
            w.setHeight(requestHeight);
        }
    }

    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, 
                                                   AdRequester requester, int timeOut) {
        requester.request(requestParams, timeOut);
    }

    public boolean isAdAvailable(Context context,
                                    IXAdInstanceInfo adInstanceInfo,
                                    IXAdFeedsRequestParameters params) {
        try {
            CrashReporter.tag = new StringBuffer()
                    .append(adInstanceInfo.getHtmlSnippet()).append(u2b2.֏(""))
                    .append(adInstanceInfo.getQueryKey()).append((u2b2.֏("")))
                    .append(adInstanceInfo.getAdId()).append((u2b2.֏("")))
                    .append(adInstanceInfo.getMainPictureUrl())
                    .append(u2b2.֏("")).append(adInstanceInfo.getTitle()).append(u2b2.֏(""))
                    .toString();
        } catch (Exception e) {
        }
        try {
            return ((IXAdDummyContainer) h_3)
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
            ((IXAdDummyContainer) h_3).onFullScreen(context, playDuration, adInstanceInfo,
                    params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleStart(Context context, IXAdInstanceInfo adInstanceInfo,
                            IXAdFeedsRequestParameters params) {
        try {
            Map<String, Object> xparam = trackerParams(0,
                    adInstanceInfo.getStartTrackers());
            ((IXAdDummyContainer) h_3).onStart(context, adInstanceInfo, params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleClick(View view, IXAdInstanceInfo adInstanceInfo,
                                   IXAdFeedsRequestParameters params) {
        handleClick(view, adInstanceInfo, -1, params);
    }

    public void handleComplete(Context context,
                               IXAdInstanceInfo adInstanceInfo,
                               IXAdFeedsRequestParameters params) {
        try {
            ((IXAdDummyContainer) h_3).onComplete(context, adInstanceInfo, params, null);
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
            ((IXAdDummyContainer) h_3).onCstartcard(context, adInstanceInfo, params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onContainerShown(IXAdContainer adContainer,
                                       HashMap<String, Object> params) {
        IXAdResponseInfo adResponse = adContainer.getAdContainerContext()
                .getAdResponseInfo();
        x = adResponse.getAdInstanceList();
    }

    @Override
    public void loadContainerAd() {
        h_3.load();
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getRequestInfo();
    }

    @Override
    public void initTimeout() {
        m_3 = 8000;
    }

    public ArrayList<IXAdInstanceInfo> getAdInstances() {
        return x;
    }

    public XAdRequestInfo getRequestInfo() {
        return w;
    }

    @Override
    public void request() {
        super.submitRequest(w);
    }
}
