/*
 * Shows an ad inside a WebView the caller supplies, without any network request. request() submits
 * the single HybridRequestInfo, and startRequest prepares it and calls fetchResponse.
 * fetchResponse builds a response string locally with the hybrid creative type and passes it on
 * through proceedWithResponse. When the container loads, it is cast to a hybrid renderer bound to
 * the same WebView and start() runs; shouldOverrideUrlLoading then defers to that renderer.
 * Closing the container stops the ad and dispatches a slot event.
 */
package com.baidu.mobads.production.d;

import android.webkit.WebView;

import com.baidu.mobads.f.SlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXHybridAdRenderer;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.baidu.mobads.vo.XAdResponseInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 在外部传入的WebView中渲染的混合广告
 */
public class HybridAd extends AdProduction implements IXNonLinearAdSlot {


    /**
     * Slot parameters created once in the constructor; both getRequestInfo() and request() hand out this same
     * object.
     */
    private HybridRequestInfo requestInfo;
    /**
     * Set only in onContainerLoaded; while it is null, URL loading is left to the WebView.
     */
    private IXHybridAdRenderer renderer;
    /**
     * The caller's WebView, handed to the renderer as its customer view.
     */
    private WebView webView;

    /**
     * 主构造函数
     *
     * @param webView 用于展示广告的WebView
     */
    public HybridAd(WebView webView) {
        // The WebView's context serves as both the base context and the activity, so webView must
        // not be null.
        super(webView.getContext());
        this.webView = webView;
        this.setActivity(webView.getContext());
        // slotType must be set before requestInfo is built, because it takes the slot type from it.
        slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_JSSDK;
        requestInfo = new HybridRequestInfo(getApplicationContext(), getActivity(), slotType);
    }

    /**
     * No network request is made: the response is assembled locally with the hybrid creative type.
     * requestParams and cb are never read, which is why startRequest(slot) can pass nulls.
     */
    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, final AdRequester cb, int maxTimeoutMills) {
        // 在本地拼装广告响应
        String mockResponse = u2b2.֏("HE8OU1IPLhANUQNPVQ5MDExSEwFeREhCB1lSUQ0=") + requestInfo.getProdType()
                + u2b2.֏("QERPQwxFEFYN") + IXAdInstanceInfo.CreativeType.HYBRID.getValue()
                + u2b2.֏("QBUyG1JbUlEbRQ==");
        // The response string is three fixed pieces around the product type from requestInfo and
        // the HYBRID creative type value, so changing HybridRequestInfo.getProdType() changes the
        // response.
        try {
            this.setAdResponseInfo(new XAdResponseInfo(mockResponse));
        } catch (JSONException e) {
            // A parse failure only prints the trace; the previous response info stays in place and
            // proceedWithResponse(...) below still runs.
            e.printStackTrace();
        }
        proceedWithResponse(u2b2.֏("PykLehpAGQ9PdAgJC1IHFRQPB0sCGhlSBxUHDltNAhsbXhtSVRhfWwQNHEQ="));
    }


    /**
     * Returns false until onContainerLoaded(container, data) has set a renderer, leaving the WebView to load the
     * URL itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This guard avoids a NullPointerException when the WebView asks before any container has
        // loaded, or after a failed cast.
        if (this.renderer == null) {
            return false;
        }
        return this.renderer.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void startRequest(XAdRequestInfo slot) {
        // Records the slot as the current request before preparing it; fetchResponse reads
        // this.requestInfo, not this slot.
        this.currentRequest = slot;

        this.prepareRequest();

        // The 5000 ms timeout is ignored by this class's fetchResponse(...) override.
        this.fetchResponse(null, null, 5000);
    }


    @Override
    public void loadContainer() {
        // Each call starts a new plain thread that runs ContainerLoadTask, which calls
        // loadContainerAd() and so load(); two calls start two threads.
        new Thread(new ContainerLoadTask(this)).start();
    }


    @Override
    public void onContainerLoaded(IXAdContainer container, HashMap<String, Object> data) {
        try {
            // If currentContainer is not a hybrid renderer, the cast throws, renderer is reset to
            // null, and start() still runs.
            this.renderer = (IXHybridAdRenderer) currentContainer;
            this.renderer.setCustomerWebView(this.webView);
        } catch (Exception e) {
            this.renderer = null;
        }
        this.start();
    }

    @Override
    public void onContainerShown(IXAdContainer container, HashMap<String, Object> data) {
    }

    @Override
    public void onContainerClosed(IXAdContainer container, HashMap<String, Object> data) {
        // Stops the ad through the base class first, then notifies listeners with a fixed event
        // name.
        super.stopAd();
        dispatchEvent(new SlotEvent(u2b2.֏("Jgw6RBBHNgdFSwI=")));
    }

    @Override
    public void loadContainerAd() {
        this.load();
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getRequestInfo();
    }

    @Override
    public void initTimeout() {
        // 10 * 1000 = 10000 ms.
        timeoutMs = 10 * 1000;
    }


    public XAdRequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    @Override
    public void request() {
        this.submitRequest(this.requestInfo);
    }

    /**
     * Does nothing; the locally built response reaches the base class through proceedWithResponse
     * in fetchResponse.
     */
    @Override
    public void onResponse(IXAdResponseInfo adResponseInfo) {
    }
}
