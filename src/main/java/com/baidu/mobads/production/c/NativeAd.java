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
        supportActionType.add(adConstant.a());
        XAdSDKFoundationFacade.getInstance().getPackageUtils();
        if (PackageUtils.b(ctx)) {
            supportActionType.add(adConstant
                    .getSupportedActionType4RequestingDownload());
        }
        w.b(XAdSDKFoundationFacade.getInstance().getCommonUtils()
                .a(supportActionType));

        w.d(600);
        w.e(500);

        w.h(0);
        w.d(appSid);
        w.f(AdSize.FeedNative.getValue());
        w.g(1);
        w.i(XAdSDKFoundationFacade.getInstance().getAdConstants()
                .getAdCreativeTypeImage());
    }

    private Map<String, Object> a(int progress, List<String> urls) {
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

    public void a(Context context, int progress,
                            IXAdInstanceInfo adInstance,
                            IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = a(progress,
                    adInstance.getCloseTrackers());
            ((IXAdDummyContainer) h_3).onClose(context, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void a(View view, IXAdInstanceInfo adInstance,
                            int clickPlayDuration,
                            IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = a(clickPlayDuration,
                    adInstance.getThirdClickTrackingUrls());
            ((IXAdDummyContainer) h_3).onClick(view, adInstance, clickPlayDuration,
                    xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void a(View view, IXAdInstanceInfo adInstance,
                                 IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = a(-1,
                    adInstance.getThirdImpressionTrackingUrls());
            ((IXAdDummyContainer) h_3).onImpression(view, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void a(RequestParameters requestParam) {
        final int requestWidth = requestParam.getWidth();
        final int requestHeight = requestParam.getHeight();
        if (requestWidth > 0 && requestHeight > 0) {
            w.d(requestWidth);
            w.e(requestHeight);
        }
    }

    @Override
    public void a(com.baidu.mobads.openad.net.RequestParams requestParams, 
                                                   AdRequester requester, int timeOut) {
        requester.a(requestParams, timeOut);
    }

    public boolean a(Context context,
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

    public void b(Context context, int playDuration,
                                 IXAdInstanceInfo adInstanceInfo,
                                 IXAdFeedsRequestParameters params) {
        try {
            Map<String, Object> xparam = a(playDuration,
                    adInstanceInfo.getFullScreenTrackers());
            ((IXAdDummyContainer) h_3).onFullScreen(context, playDuration, adInstanceInfo,
                    params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void b(Context context, IXAdInstanceInfo adInstanceInfo,
                            IXAdFeedsRequestParameters params) {
        try {
            Map<String, Object> xparam = a(0,
                    adInstanceInfo.getStartTrackers());
            ((IXAdDummyContainer) h_3).onStart(context, adInstanceInfo, params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void b(View view, IXAdInstanceInfo adInstanceInfo,
                                   IXAdFeedsRequestParameters params) {
        a(view, adInstanceInfo, -1, params);
    }

    public void c(Context context,
                               IXAdInstanceInfo adInstanceInfo,
                               IXAdFeedsRequestParameters params) {
        try {
            ((IXAdDummyContainer) h_3).onComplete(context, adInstanceInfo, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c(IXAdContainer adContainer, HashMap<String, Object> params) {
        adContainer.start();

    }

    @Override
    public void c(IXAdResponseInfo adResponse) {
    }

    public void d(Context context, IXAdInstanceInfo adInstanceInfo,
                                 IXAdFeedsRequestParameters params) {
        try {
            Map<String, Object> xparam = a(0,
                    adInstanceInfo.getCstartcardTrackers());
            ((IXAdDummyContainer) h_3).onCstartcard(context, adInstanceInfo, params, xparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void d(IXAdContainer adContainer,
                                       HashMap<String, Object> params) {
        IXAdResponseInfo adResponse = adContainer.getAdContainerContext()
                .getAdResponseInfo();
        x = adResponse.getAdInstanceList();
    }

    @Override
    public void g() {
        h_3.load();
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.r();
    }

    @Override
    public void h() {
        m_3 = 8000;
    }

    public ArrayList<IXAdInstanceInfo> q() {
        return x;
    }

    public XAdRequestInfo r() {
        return w;
    }

    @Override
    public void request() {
        super.a(w);
    }
}
