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
 * Interstitial ad. C means loaded and ready to show; D means currently showing. At most one of
 * them is true at a time.
 */
public class VideoInterstitialAd extends AdProduction implements InterstitialProduct {
    public final String w = u2b2.֏("DxwCW0BqHAVeXRUbBkMcVBk=");
    TextView z;
    private VideoInterstitialRequestInfo B;
    private boolean C = false;
    private boolean D = false;
    protected final IXAdLogger x = XAdSDKFoundationFacade.getInstance().getAdLogger();
    private RelativeLayout y;
    private CountDownTimer A;
    private Activity E;
    private Boolean F;


    /**
     * 构造函数
     *
     * @param publisherId 广告位id
     */
    public VideoInterstitialAd(Context activityContext, RelativeLayout adViewLayout, Boolean closeable, AdSize aptKey, String publisherId) {
        super(activityContext);
        this.setId(publisherId);
        this.setActivity(activityContext);
        this.setAdSlotBase(adViewLayout);
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL;
        this.F = closeable;
        // Slot parameters with video enabled. The slot type, size and publisher id are copied in
        // here.
        this.B = new VideoInterstitialRequestInfo(
                this.getApplicationContext(), this.getActivity(), o, Boolean.TRUE);
        this.B.setSlotType(IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL.getValue());
        this.B.setApt(aptKey.getValue());
        this.B.setApid(publisherId);

        this.setApId(publisherId);
    }

    final boolean showsCountdown() {
        return this.isBeforeVideoPlay();
    }


    /**
     * Builds the countdown overlay once and reuses it. Every call starts a new 6-second timer, so
     * y() must run first to cancel the old one.
     */
    final View getCountdownOverlay() {
        if (this.y == null) {
            this.y = new RelativeLayout(f);
            // Alpha 42 of 255 gives a light dimming.
            this.y.setBackgroundColor(Color.argb(42, 0, 0, 0));

            this.z = new TextView(f);
            this.z.setTextColor(Color.RED);

            RelativeLayout.LayoutParams lpforTextView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpforTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.y.addView(this.z, lpforTextView);

        }
        this.A = new CountdownOverlayTimer(this, 6000, 1000);
        this.A.start();
        return this.y;
    }

    /**
     * Detaches the overlay and cancels the timer. A failure in cancel is logged, not thrown.
     */
    final void removeCountdownOverlay() {
        if (this.y != null && this.y.getParent() != null) {
            ((ViewGroup) this.y.getParent()).removeView(this.y);
        }
        if (this.A != null) {
            this.x.d(u2b2.֏("BAkBVBBZVQhFTQkcK1gCWyECR10VSA1SE1oHDgpRE0gJXhtcBgNPXA=="));
            try {
                this.A.cancel();
            } catch (Exception e) {
                this.x.d(e);
            }
        }
    }

    final RelativeLayout.LayoutParams getCountdownLayoutParams() {
        // 20dp square in the top-right corner; for example, density 3.0 gives 60 px. The cast
        // truncates.
        int sizeDp = 20;  // 20dp to pixel
        int size = (int) (sizeDp * XAdSDKFoundationFacade.getInstance().getCommonUtils().getScreenDensity(
                f));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    @Override
    public void loadAd(int width, int height) {
        // Ignores new sizes while an ad is loaded or showing, so no second load starts.
        if (this.C || this.D) {
            return;
        }
        this.B.setWidth(width);
        this.B.setHeight(height);
        this.load();
    }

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
            this.x.d(u2b2.֏("FAAAQDxbAQ5YSxMBG14UWTQPY1YOHA=="));
            if (this.C && !this.D) {
                this.D = true;
                this.C = false;
                // E must be set before u(), which does nothing while E is null.
                this.E = activity;
                this.start();
                // runOnUiThread runs this at once when already on the UI thread, so the container
                // is emptied before it is filled again.
                this.clearContainer();  // first remove the ad container
                this.e.setBackgroundColor(Color.TRANSPARENT);

                RelativeLayout canvasView = new RelativeLayout(activity);
                canvasView.setBackgroundColor(Color.TRANSPARENT);
                adViewLayout.addView(canvasView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The ad view goes into e, e goes into canvasView, and canvasView was already
                // added to adViewLayout above. Any exception is only logged, with the flags
                // already changed.
                e.addView(h_3.getAdView(),
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                canvasView.addView(e, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // 先隐藏广告视图，由r()投递的任务再显示
                h_3.getAdView().setVisibility(View.INVISIBLE);
            } else if (this.D) {
                this.x.w(u2b2.֏("DgYbUgdGAQJeUQYET1YRFRwYCksPBxheG1JVBUVP"));
            } else if (!this.C) {
                this.x.w(u2b2.֏("DgYbUgdGAQJeUQYET1YRFRwYClYIHE9FEFQREg=="));
            }
        } catch (Exception e) {
            this.x.d(e);
        }
    }

    /**
     * No network request is made: an HTML-type response is built locally and passed straight to
     * cb.
     */
    @Override
    public void fetchResponse(com.baidu.mobads.openad.net.RequestParams requestParams, AdRequester cb, int maxTimeoutMills) {
        // 在本地拼装广告响应并交给回调
        cb.takeResponse(requestParams, u2b2.֏("HE8OU1IPLhANUQNPVQ5MDExSEwFeREhCB1lSUQ0=") + this.B.getProdType()
                + u2b2.֏("QERPQwxFEFYN") + IXAdInstanceInfo.CreativeType.HTML.getValue()
                + u2b2.֏("QBUyG1JbUlEbRQ=="));
    }

    /**
     * Consumes every key event.
     */
    @Override
    public boolean takesKey(final int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onContainerLoaded(IXAdContainer adContainer, HashMap<String, Object> data) {
        // The ad is now loaded; it stays hidden until a(activity, layout).
        this.C = true;
    }

    @Override
    public void onResponse(IXAdResponseInfo adResponseInfo) {
    }

    @Override
    public void onContainerShown(IXAdContainer adContainer, HashMap<String, Object> data) {
        this.showAdView();
    }

    @Override
    public void onContainerClosed(IXAdContainer adContainer, HashMap<String, Object> data) {
        // Clears D but leaves C false, so a new load is needed before the next show.
        this.clearContainer();
        this.D = false;

    }

    /**
     * 在主线程中展示广告视图和倒计时
     */
    public void showAdView() {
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
        this.m_3 = 8 * 1000;

    }

    @Override
    public void request() {
        super.submitRequest(this.B);
    }

    protected boolean isBeforeVideoPlay() {
        // True only when the requested size is the before-video-play interstitial.
        return AdSize.InterstitialForVideoBeforePlay.getValue() == this.B.getApt();
    }

    @Override
    public boolean isAdReady() {
        return this.C;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void start() {
        super.start();
    }

    public XAdRequestInfo getRequestInfo() {
        return this.B;
    }

    protected void clearContainer() {
        if (this.E == null) {
            return;
        }
        this.E.runOnUiThread(new ClearContainerTask(this));
    }
}
