/*
 * Interstitial ad production. The constructor builds an InterstitialRequestInfo with the place id,
 * size and one extra product attribute. request submits that info, and fetchResponse hands the
 * requester a response string instead of issuing a request. onContainerLoaded sets ready, and
 * showAd only displays when ready is set and showing is clear: it clears ready, sets showing, and
 * places adCanvas inside a new full-window container on the activity's decor view.
 * onContainerClosed calls dismiss, which posts ClearViewsTask to remove those views; ready and
 * showing are shared with that task.
 */
package com.baidu.mobads.production.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.production.e.InterstitialProduct;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdProdInfo;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd extends AdProduction implements InterstitialProduct {
    public final String tag = u2b2.֏("");
    /**
     * Created anew on each showAd. It is package-visible so ClearViewsTask can empty it and detach
     * it from the decor view.
     */
    RelativeLayout container;
    private AdSize adSize;
    private Activity activity;
    /**
     * Set by onContainerLoaded and cleared by showAd, so each loaded ad can be shown once before
     * another load is needed.
     */
    private boolean ready = false;
    private InterstitialRequestInfo requestInfo;
    /**
     * True from showAd until onContainerClosed or ClearViewsTask clears it; while true, showAd
     * only logs a warning.
     */
    boolean showing = false;

    protected final IXAdLogger logger;

    private Boolean fullScreen;

    public InterstitialAd(Context context, RelativeLayout relativeLayout, Boolean fullScreen, String adPlaceId) {
        super(context);
        this.logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
        this.setId(adPlaceId);
        this.setActivity(context);
        this.setAdSlotBase(relativeLayout);
        this.slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL;
        this.fullScreen = fullScreen;
        this.adSize = AdSize.InterstitialGame;
        XAdSDKFoundationFacade.getInstance().getAdConstants();
        this.requestInfo = new InterstitialRequestInfo(this.getApplicationContext(), this.getActivity(), this.slotType, Boolean.TRUE);
        this.requestInfo.setApid(adPlaceId);
        this.requestInfo.setApt(AdSize.InterstitialGame.getValue());
        // The cast expects the request's product info to be an XAdProdInfo.
        XAdProdInfo adRequestVo = (XAdProdInfo) this.requestInfo.getProdInfo();
        JSONObject attribute = adRequestVo.getAttribute();
        // A fresh JSONObject is written back by setAttribute below, so the extra key is kept even
        // when no attribute existed before.
        if (attribute == null) {
            attribute = new JSONObject();
        }
        try {
            attribute.put(u2b2.֏(""), u2b2.֏(""));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        adRequestVo.setAttribute(attribute);
        this.setApId(adPlaceId);
    }

    /**
     * Static bridge that lets ClearViewsTask reach the private getDecorView.
     */
    static ViewGroup decorViewOf(InterstitialAd interstitialAd, Context context) {
        return interstitialAd.getDecorView(context);
    }

    private ViewGroup getDecorView(Context context) {
        // Throws ClassCastException unless the context is an Activity; ClearViewsTask passes the
        // container's context, which showAd creates from an Activity.
        return (ViewGroup) ((Activity) context).getWindow().getDecorView();
    }

    @Override
    public void loadAd(int width, int height) {
    }

    @Override
    public void showAd(Activity activity) {
        if (this.ready && !this.showing) {
            this.showing = true;
            this.ready = false;
            this.activity = activity;
            this.start();
            // The window's visible display frame supplies the canvas top margin; for example, a
            // frame whose top is 63 pixels gives a 63-pixel topMargin.
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            this.adCanvas.setBackgroundColor(0);
            // -1 is MATCH_PARENT, so the canvas and, below, the container fill their parents in
            // both directions.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.topMargin = rect.top;
            ViewGroup viewGroup = this.getDecorView(activity);
            this.container = new RelativeLayout(activity);
            // A View can have only one parent; without this removal, addView below would throw
            // IllegalStateException on a canvas still attached elsewhere.
            if (this.adCanvas.getParent() != null) {
                ((ViewGroup) this.adCanvas.getParent()).removeView(this.adCanvas);
            }
            this.container.addView(this.adCanvas, layoutParams);
            viewGroup.addView(this.container, new RelativeLayout.LayoutParams(-1, -1));
            // The canvas takes focus so it receives key events while it covers the window.
            this.adCanvas.setFocusableInTouchMode(true);
            this.adCanvas.setFocusable(true);
            this.adCanvas.requestFocus();
            return;
        }
        // Reached when the ad is not ready or is already showing; each case logs a warning and
        // nothing is displayed.
        if (this.showing) {
            this.logger.w(u2b2.֏(""));
        } else {
            if (!this.ready) {
                this.logger.w(u2b2.֏(""));
            }
            return;
        }
    }

    @Override
    public void showAd(Activity activity, RelativeLayout relativeLayout) {
    }

    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester requester, int n) {
        // No network call is made here: the requester gets a string built from the request's
        // product type and the HTML creative type value.
        requester.takeResponse(requestParams, u2b2.֏("") + this.requestInfo.getProdType() + u2b2.֏("") + IXAdInstanceInfo.CreativeType.HTML.getValue() + u2b2.֏(""));
    }

    @Override
    public void onContainerLoaded(IXAdContainer adContainer, HashMap<String, Object> data) {
        // Makes the next showAd call display the ad.
        this.ready = true;
        if (data != null) {
            Object object = data.get(u2b2.֏(""));
            if (object != null && ((String) object).equals(u2b2.֏(""))) {
            }
        }
    }

    @Override
    public void onResponse(IXAdResponseInfo responseInfo) {
    }

    @Override
    public void onContainerShown(IXAdContainer adContainer, HashMap<String, Object> data) {
    }

    @Override
    public void onContainerClosed(IXAdContainer adContainer, HashMap<String, Object> data) {
        // dismiss posts view removal only if showAd has set an activity, so showing is also
        // cleared here directly.
        this.dismiss();
        this.showing = false;
    }

    @Override
    public void loadContainerAd() {
    }

    @Override
    public void initTimeout() {
        // 8000 ms, i.e. an 8-second load timeout.
        this.timeoutMs = 8000;
    }

    @Override
    public void loadAd() {
        this.load();
    }

    public XAdRequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    @Override
    public void request() {
        super.submitRequest(this.requestInfo);
    }

    public void dismiss() {
        // The activity is set only by showAd, so dismissing before any show does nothing.
        if (this.activity == null) {
            return;
        }
        this.activity.runOnUiThread(new ClearViewsTask(this));
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public boolean isAdReady() {
        return this.ready;
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getRequestInfo();
    }

}
