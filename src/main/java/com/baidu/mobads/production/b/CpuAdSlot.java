/*
 * An ad slot of the CPU type that builds its response locally instead of requesting one. Its
 * request info computes a URL, and fetchResponse wraps that URL in an HTML creative snippet and
 * hands it to the production as the reply. startRequest stores the request, prepares it and calls
 * fetchResponse directly. When the container loads, the slot starts. When the container closes,
 * the ad stops and a slot event is dispatched.
 */
package com.baidu.mobads.production.b;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobads.f.SlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.baidu.mobads.vo.XAdResponseInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

/**
 * cpu类型的广告位
 */
public class CpuAdSlot extends AdProduction implements IXNonLinearAdSlot {
 
    private CpuRequestInfo requestInfo;
 
    public CpuAdSlot(Context context, RelativeLayout containerLayout, String cpuId,
                     String cpuIdStr) {
        super(context);
        setActivity(context);
        setAdSlotBase(containerLayout);
        slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_CPU;
        // Built once here. CpuRequestInfo's constructor writes the device cookies and computes the
        // URL, so that work happens when the slot is created, not on each request.
        requestInfo = new CpuRequestInfo(getApplicationContext(), getActivity(), slotType, cpuId,
                cpuIdStr);
    }

 
    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester requester,
                                    int timeout) {
        // The snippet is assembled from fixed pieces around the base URL and the HTML creative
        // type value. requestParams, requester and timeout are all ignored, which is why
        // startRequest can pass null for them.
        StringBuilder htmlSnippet = new StringBuilder();
        htmlSnippet.append(u2b2.֏(""));
        htmlSnippet.append(requestInfo.getBaseUrl());
        htmlSnippet.append(u2b2.֏(""));
        htmlSnippet.append(IXAdInstanceInfo.CreativeType.HTML.getValue());
        htmlSnippet.append(u2b2.֏(""));
        // A failure to parse the snippet is only logged, and proceedWithResponse below still runs.
        try {
            setAdResponseInfo(new XAdResponseInfo(htmlSnippet.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        proceedWithResponse(u2b2.֏(""));
    }
 
    @Override
    public void startRequest(XAdRequestInfo basicRequestInfo) {
        // currentRequest must be set before prepareRequest runs. The 5000 ms timeout passed on is
        // never read by fetchResponse.
        this.currentRequest = basicRequestInfo;
        prepareRequest();
        fetchResponse(null, null, 5000);
    }
 
    @Override
    public void onContainerLoaded(IXAdContainer adContainer,
                                      HashMap<String, Object> params) {
        start();
    }
 
    @Override
    public void onResponse(IXAdResponseInfo responseInfo) {
    }
 
    @Override
    public void onContainerShown(IXAdContainer adContainer,
                                     HashMap<String, Object> params) {
    }
 
    @Override
    public void onContainerClosed(IXAdContainer adContainer,
                                         HashMap<String, Object> params) {
        // The ad is stopped through the base class before listeners are notified, so handlers of
        // the slot event see a stopped ad.
        super.stopAd();
        dispatchEvent(new SlotEvent(u2b2.֏("")));
    }
 
    @Override
    public void loadContainerAd() {
        load();
    }
 
    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return getRequestInfo();
    }
 
    @Override
    public void initTimeout() {
        // Ten seconds, overriding the base production's timeoutMs.
        timeoutMs = 10000;
    }

    public XAdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public void request() {
        submitRequest(requestInfo);
    }
}
