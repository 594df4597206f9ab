/*
 * A feeds slot that renders an HTML template ad inside a BaiduNativeH5AdView. The constructor
 * takes the placement id from the view and fills a FeedsH5RequestInfo with action types and fixed
 * page, template and count values. Setters then adjust size and paging before request resets the
 * production and submits. When a response arrives, a primary instance with a non-empty HTML
 * snippet is stored on the view's placement and a slot event is dispatched; otherwise an error is
 * reported.
 */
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

    private FeedsH5RequestInfo requestInfo = null;
    private BaiduNativeH5AdView adView;

    public FeedsH5Ad(Context ctx, BaiduNativeH5AdView adView) {
        super(ctx);
        this.adView = adView;
        
        setId(adView.getAdPlacement().getApId());
        setActivity(ctx);
        setAdSlotBase(adView);
        slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_FEEDS;
        requestInfo = new FeedsH5RequestInfo(this.getApplicationContext(), getActivity(),
                                           slotType);
        requestInfo.setApid(adView.getAdPlacement().getApId());

        XAdConstants adConstant = XAdSDKFoundationFacade.getInstance().getAdConstants();
        // Landing page and app opening are always offered. Download is added only when the app may
        // request package installs. The list is joined into one string for the request.
        List<String> actionTypeList = new ArrayList<String>();
        actionTypeList
                .add(adConstant.getSupportedActionType4RequestingLandingPage());
        actionTypeList.add(adConstant.getSupportedActionType4OpeningApp());
        XAdSDKFoundationFacade.getInstance()
                .getPackageUtils();
        if (PackageUtils.canRequestPackageInstalls(this.slotContext)) {
            actionTypeList.add(adConstant.getSupportedActionType4RequestingDownload());
        }
        requestInfo.setActionTypes(XAdSDKFoundationFacade.getInstance().getCommonUtils()
                .join(actionTypeList));

        // Page 0 and count 1 are separate from FeedsH5RequestInfo's pageIndex, pageSize and
        // adCount fields, which start at 1 and are changed by the setters below.
        requestInfo.setPage(0);
        requestInfo.setApt(AdSize.FeedH5TemplateNative.getValue());
        requestInfo.setCount(1);
    }

    /**
     * 宽高均大于0时才使用请求参数中的尺寸
     */
    public void setRequestParameters(RequestParameters requestParam) {
        final int requestWidth = requestParam.getWidth();
        final int requestHeight = requestParam.getHeight();
        if (requestWidth > 0 && requestHeight > 0) {
            requestInfo.setWidth(requestWidth);
            requestInfo.setHeight(requestHeight);
        }
    }

    public void recordImpression(View view, IXAdInstanceInfo adInstance,
                                 IXAdFeedsRequestParameters xreqParams) {
        try {
            // The params map is always empty here. Any failure, including a null currentContainer
            // or one that is not an IXAdDummyContainer, is caught and logged.
            Map<String, Object> params = new HashMap<String, Object>();
            ((IXAdDummyContainer) currentContainer).onImpression(view, adInstance, xreqParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester requester, int timeOut) {
        // When a response is already stored, proceedWithResponse is called with a fixed string and
        // no network request is made. Otherwise the requester fetches with the given timeout.
        boolean incorrectUse = getAdResponseInfo() != null;
        if (incorrectUse) {
            proceedWithResponse(u2b2.֏(""));
        } else {
            requester.request(requestParams, timeOut);
        }
    }

    public void setAdCount(int adCount) {
        requestInfo.setAdCount(adCount);
    }

    public void setPageIndex(int pageIndex) {
        requestInfo.setPageIndex(pageIndex);
    }

    @Override
    public void onContainerLoaded(IXAdContainer adContainer, HashMap<String, Object> params) {
        // The container is started as soon as it loads.
        adContainer.start();
    }

    @Override
    public void onResponse(IXAdResponseInfo adResponseInfo) {
        // An empty instance list is ignored: no event and no error. Otherwise the primary instance
        // decides, and a snippet that is null or of length 0 reports REQUEST_PARAM_ERROR.
        if (adResponseInfo.getAdInstanceList().size() > 0) {
            if (adResponseInfo.getPrimaryAdInstanceInfo().getHtmlSnippet() != null
                    && adResponseInfo.getPrimaryAdInstanceInfo().getHtmlSnippet().length() > 0) {
                adView.getAdPlacement().setAdResponse(adResponseInfo);
                dispatchEvent(new SlotEvent(u2b2
                        .֏("")));
            } else {
                onError(XAdErrorCode.REQUEST_PARAM_ERROR,
                        u2b2
                                .֏(""));
            }
        }

    }

    @Override
    public void onContainerShown(IXAdContainer adContainer, HashMap<String, Object> params) {
    }

    public void setPageSize(int pageSize) {
        requestInfo.setPageSize(pageSize);
    }

    @Override
    public void loadContainerAd() {
        // Loading needs a container created earlier. Without one, only an error is logged.
        if (currentContainer != null) {
            currentContainer.load();
        } else {
            adLogger.e(u2b2.֏(""));
        }
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.requestInfo;
    }

    @Override
    public void initTimeout() {

    }

    public void q() {

    }

    @Override
    public void request() {
        // reset runs before each submit. The same requestInfo is sent every time, carrying
        // whatever size and paging the setters last stored.
        reset();
        submitRequest(requestInfo);

    }

}
