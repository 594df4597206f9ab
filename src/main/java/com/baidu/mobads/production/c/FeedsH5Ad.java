package com.baidu.mobads.production.c;

import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.BaiduNativeH5AdView;
import com.baidu.mobads.f.SlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.utils.PackageUtils;
import com.baidu.mobads.utils.XAdConstants;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * h5列表广告
 */
public class FeedsH5Ad extends AdProduction {

    private FeedsH5RequestInfo w = null;
    private BaiduNativeH5AdView x;

    public FeedsH5Ad(Context ctx, BaiduNativeH5AdView adView) {
        super(ctx);
        this.x = adView;
        
        setId(adView.getAdPlacement().getApId());
        setActivity(ctx);
        setAdSlotBase(adView);
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_FEEDS;
        w = new FeedsH5RequestInfo(this.getApplicationContext(), getActivity(),
                                           o);
        w.d(adView.getAdPlacement().getApId());

        XAdConstants adConstant = XAdSDKFoundationFacade.getInstance().getAdConstants();
        List<String> actionTypeList = new ArrayList<String>();
        actionTypeList
                .add(adConstant.getSupportedActionType4RequestingLandingPage());
        actionTypeList.add(adConstant.a());
        XAdSDKFoundationFacade.getInstance()
                .getPackageUtils();
        if (PackageUtils.b(this.f)) {
            actionTypeList.add(adConstant.getSupportedActionType4RequestingDownload());
        }
        w.b(XAdSDKFoundationFacade.getInstance().getCommonUtils()
                .a(actionTypeList));

        w.h(0);
        w.f(AdSize.FeedH5TemplateNative.getValue());
        w.g(1);
    }

    /**
     * 宽高均大于0时才使用请求参数中的尺寸
     */
    public void a(RequestParameters requestParam) {
        final int requestWidth = requestParam.getWidth();
        final int requestHeight = requestParam.getHeight();
        if (requestWidth > 0 && requestHeight > 0) {
            w.d(requestWidth);
            w.e(requestHeight);
        }
    }

    public void a(View view, IXAdInstanceInfo adInstance,
                                 IXAdFeedsRequestParameters xreqParams) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            ((IXAdDummyContainer) h_3).onImpression(view, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester requester, int timeOut) {
        boolean incorrectUse = getAdResponseInfo() != null;
        if (incorrectUse) {
            b(u2b2.֏(""));
        } else {
            requester.a(requestParams, timeOut);
        }
    }

    public void b(int adCount) {
        w.a(adCount);
    }

    public void c(int pageIndex) {
        w.b(pageIndex);
    }

    @Override
    public void c(IXAdContainer adContainer, HashMap<String, Object> params) {
        adContainer.start();
    }

    @Override
    public void c(IXAdResponseInfo adResponseInfo) {
        if (adResponseInfo.getAdInstanceList().size() > 0) {
            if (adResponseInfo.getPrimaryAdInstanceInfo().getHtmlSnippet() != null
                    && adResponseInfo.getPrimaryAdInstanceInfo().getHtmlSnippet().length() > 0) {
                x.getAdPlacement().setAdResponse(adResponseInfo);
                dispatchEvent(new SlotEvent(u2b2
                        .֏("")));
            } else {
                a(XAdErrorCode.REQUEST_PARAM_ERROR,
                        u2b2
                                .֏(""));
            }
        }

    }

    @Override
    public void d(IXAdContainer adContainer, HashMap<String, Object> params) {
    }

    public void d(int pageSize) {
        w.c(pageSize);
    }

    @Override
    public void g() {
        if (h_3 != null) {
            h_3.load();
        } else {
            s.e(u2b2.֏(""));
        }
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.w;
    }

    @Override
    public void h() {

    }

    public void q() {

    }

    @Override
    public void request() {
        m();
        a(w);

    }

}
