/*
 * Runs an interstitial whose response is built locally and whose container is drawn into a layout
 * the caller supplies. loadAd(width, height) sizes the request and calls load(); fetchResponse
 * passes an HTML-type response to the requester, and onContainerLoaded marks the ad ready.
 * showAd(activity, layout) starts the container and moves adCanvas into a new full-size layout
 * with the ad view hidden. onContainerShown posts ShowAdViewTask to reveal it and, for the
 * before-video-play size, add a 6-second countdown. Closing clears the container and the showing
 * flag.
 */
package com.baidu.mobads.production.e;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

/**
 * Interstitial ad. loaded means loaded and ready to show; showing means currently showing. At most one of
 * them is true at a time.
 */
public class VideoInterstitialAd extends AdProduction implements InterstitialProduct {
    public final String tag = u2b2.֏("DxwCW0BqHAVeXRUbBkMcVBk=");
    /**
     * Created by getCountdownOverlay() and written by CountdownOverlayTimer.onTick; it is null
     * until the first overlay is built.
     */
    TextView countdownText;
    /**
     * Built once in the constructor with video enabled. loadAd writes the size into it, and
     * isBeforeVideoPlay reads its apt value.
     */
    private VideoInterstitialRequestInfo requestInfo;
    private boolean loaded = false;
    private boolean showing = false;
    protected final IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    /**
     * Built lazily, reused across shows, and detached by removeCountdownOverlay().
     */
    private RelativeLayout countdownOverlay;
    /**
     * Replaced by a new timer on every getCountdownOverlay() call; only the latest one can be
     * cancelled.
     */
    private CountDownTimer countdownTimer;
    /**
     * The activity given to the last successful showAd; clearContainer() posts to its UI thread
     * and does nothing while this is null.
     */
    private Activity showActivity;
    private Boolean closeable;


    /**
     * 构造函数
     *
     * @param publisherId 广告位id
     */
    public VideoInterstitialAd(Context activityContext, RelativeLayout adViewLayout, Boolean closeable, AdSize aptKey, String publisherId) {
        super(activityContext);
        // The publisher id is stored both as the production id and, after the request info is
        // built, as the ap id.
        this.setId(publisherId);
        this.setActivity(activityContext);
        this.setAdSlotBase(adViewLayout);
        slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL;
        this.closeable = closeable;
        // Slot parameters with video enabled. The slot type, size and publisher id are copied in
        // here.
        this.requestInfo = new VideoInterstitialRequestInfo(
                this.getApplicationContext(), this.getActivity(), slotType, Boolean.TRUE);
        // The slot type is also written onto the request as its numeric value. aptKey supplies the
        // size code that isBeforeVideoPlay compares against, so a null aptKey throws here.
        this.requestInfo.setSlotType(IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL.getValue());
        this.requestInfo.setApt(aptKey.getValue());
        this.requestInfo.setApid(publisherId);

        this.setApId(publisherId);
    }

    /**
     * The countdown appears exactly for the before-video-play size, so showsCountdown and
     * isBeforeVideoPlay always agree.
     */
    final boolean showsCountdown() {
        return this.isBeforeVideoPlay();
    }


    /**
     * Builds the countdown overlay once and reuses it. Every call starts a new 6-second timer, so
     * removeCountdownOverlay() must run first to cancel the old one.
     */
    final View getCountdownOverlay() {
        if (this.countdownOverlay == null) {
            this.countdownOverlay = new RelativeLayout(slotContext);
            // Alpha 42 of 255 gives a light dimming.
            this.countdownOverlay.setBackgroundColor(Color.argb(42, 0, 0, 0));

            this.countdownText = new TextView(slotContext);
            this.countdownText.setTextColor(Color.RED);

            RelativeLayout.LayoutParams lpforTextView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpforTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.countdownOverlay.addView(this.countdownText, lpforTextView);

        }
        // With 6000 ms and 1000 ms ticks, the first tick shows 5 because of the cap in onTick. The
        // finish clears the container about 6 seconds after the start.
        this.countdownTimer = new CountdownOverlayTimer(this, 6000, 1000);
        this.countdownTimer.start();
        return this.countdownOverlay;
    }

    /**
     * Detaches the overlay and cancels the timer. A failure in cancel is logged, not thrown.
     */
    final void removeCountdownOverlay() {
        // The overlay is detached only when attached, so calling this before any overlay exists,
        // or twice in a row, leaves the views unchanged.
        if (this.countdownOverlay != null && this.countdownOverlay.getParent() != null) {
            ((ViewGroup) this.countdownOverlay.getParent()).removeView(this.countdownOverlay);
        }
        if (this.countdownTimer != null) {
            this.logger.d(u2b2.֏("BAkBVBBZVQhFTQkcK1gCWyECR10VSA1SE1oHDgpRE0gJXhtcBgNPXA=="));
            try {
                // The reference stays set after cancel; the next getCountdownOverlay() replaces
                // it.
                this.countdownTimer.cancel();
            } catch (Exception e) {
                this.logger.d(e);
            }
        }
    }

    final RelativeLayout.LayoutParams getCountdownLayoutParams() {
        // 20dp square in the top-right corner; for example, density 3.0 gives 60 px. The cast
        // truncates.
        int sizeDp = 20;  // 20dp to pixel
        int size = (int) (sizeDp * XAdSDKFoundationFacade.getInstance().getCommonUtils().getScreenDensity(
                slotContext));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    @Override
    public void loadAd(int width, int height) {
        // Ignores new sizes while an ad is loaded or showing, so no second load starts.
        if (this.loaded || this.showing) {
            return;
        }
        // The size is written onto the shared requestInfo before load(), so the load uses it.
        this.requestInfo.setWidth(width);
        this.requestInfo.setHeight(height);
        this.load();
    }

    /**
     * Does nothing; only the two-argument form shows the ad.
     */
    @Override
    public void showAd(final Activity act) {
    }

    /**
     * Shows the ad only when it is loaded and not yet showing. The flags flip first, so a repeated
     * call logs a warning instead of showing twice.
     */
    @Override
    public void showAd(final Activity activity, final RelativeLayout adViewLayout) {
        try {
            this.logger.d(u2b2.֏("FAAAQDxbAQ5YSxMBG14UWTQPY1YOHA=="));
            if (this.loaded && !this.showing) {
                this.showing = true;
                this.loaded = false;
                // showActivity must be set before clearContainer(), which does nothing while it is null.
                this.showActivity = activity;
                // start() runs before the canvas moves, while the flags already read showing.
                this.start();
                // runOnUiThread runs this at once when already on the UI thread, so the container
                // is emptied before it is filled again.
                this.clearContainer();  // first remove the ad container
                // adCanvas is set transparent here; ShowAdViewTask may later dim it for
                // before-video-play slots.
                this.adCanvas.setBackgroundColor(Color.TRANSPARENT);

                // A new full-size wrapper in the caller's layout holds adCanvas for this show;
                // clearing later detaches adCanvas from it.
                RelativeLayout canvasView = new RelativeLayout(activity);
                canvasView.setBackgroundColor(Color.TRANSPARENT);
                adViewLayout.addView(canvasView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The ad view goes into adCanvas, adCanvas goes into canvasView, and canvasView was already
                // added to adViewLayout above. Any exception is only logged, with the flags
                // already changed.
                adCanvas.addView(currentContainer.getAdView(),
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                canvasView.addView(adCanvas, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // 先隐藏广告视图，由showAdView()投递的任务再显示
                currentContainer.getAdView().setVisibility(View.INVISIBLE);
            } else if (this.showing) {
                // Reached whenever a show is already in progress, whatever the value of loaded.
                this.logger.w(u2b2.֏("DgYbUgdGAQJeUQYET1YRFRwYCksPBxheG1JVBUVP"));
            } else if (!this.loaded) {
                // Reached when nothing is loaded and nothing is showing.
                this.logger.w(u2b2.֏("DgYbUgdGAQJeUQYET1YRFRwYClYIHE9FEFQREg=="));
            }
        } catch (Exception e) {
            this.logger.d(e);
        }
    }

    /**
     * No network request is made: an HTML-type response is built locally and passed straight to
     * cb.
     */
    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester cb, int maxTimeoutMills) {
        // 在本地拼装广告响应并交给回调
        cb.takeResponse(requestParams, u2b2.֏("HE8OU1IPLhANUQNPVQ5MDExSEwFeREhCB1lSUQ0=") + this.requestInfo.getProdType()
                + u2b2.֏("QERPQwxFEFYN") + IXAdInstanceInfo.CreativeType.HTML.getValue()
                + u2b2.֏("QBUyG1JbUlEbRQ=="));
    }

    /**
     * Consumes every key event.
     */
    @Override
    public boolean takesKey(final int keyCode, KeyEvent event) {
        // Returns true for every key, unlike the interface default of false.
        return true;
    }

    /**
     * Only loaded changes here; isAdReady() reports it and showAd requires it.
     */
    @Override
    public void onContainerLoaded(IXAdContainer adContainer, HashMap<String, Object> data) {
        // The ad is now loaded; it stays hidden until showAd(activity, layout).
        this.loaded = true;
    }

    @Override
    public void onResponse(IXAdResponseInfo adResponseInfo) {
    }

    @Override
    public void onContainerShown(IXAdContainer adContainer, HashMap<String, Object> data) {
        // The reveal runs on the main looper, whichever thread calls this.
        this.showAdView();
    }

    @Override
    public void onContainerClosed(IXAdContainer adContainer, HashMap<String, Object> data) {
        // Clears showing but leaves loaded false, so a new load is needed before the next show.
        this.clearContainer();
        // When called off the UI thread, clearContainer() only posts its work, so showing can read
        // false before the canvas is detached.
        this.showing = false;

    }

    /**
     * 在主线程中展示广告视图和倒计时
     */
    public void showAdView() {
        // Each call creates a new Handler and posts another ShowAdViewTask, and for
        // before-video-play slots each of those starts a new countdown timer.
        new Handler(Looper.getMainLooper()).post(new ShowAdViewTask(this));
    }

    @Override
    public void loadContainerAd() {
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getRequestInfo();
    }

    @Override
    public void initTimeout() {
        // 8 * 1000 = 8000 ms.
        this.timeoutMs = 8 * 1000;

    }

    @Override
    public void request() {
        // Submits the same requestInfo that loadAd sized.
        super.submitRequest(this.requestInfo);
    }

    protected boolean isBeforeVideoPlay() {
        // True only when the requested size is the before-video-play interstitial.
        return AdSize.InterstitialForVideoBeforePlay.getValue() == this.requestInfo.getApt();
    }

    @Override
    public boolean isAdReady() {
        return this.loaded;
    }

    /**
     * The no-argument form does nothing; loading needs loadAd(width, height).
     */
    @Override
    public void loadAd() {
    }

    @Override
    public void start() {
        super.start();
    }

    public XAdRequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    protected void clearContainer() {
        // Before the first showAd there is no activity to post to, so a close or a finished timer
        // leaves the canvas as it is.
        if (this.showActivity == null) {
            return;
        }
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise queues
        // it.
        this.showActivity.runOnUiThread(new ClearContainerTask(this));
    }
}
