/*
 * Base class that carries one ad slot from request to display; it extends EventDispatcher, so the
 * app listens for AdLoaded, AdStarted, AdStopped and AdError. A timeout on the main handler is
 * armed by submitRequest and cancelled by the container's loaded callback, by an error or by
 * stopping; if it fires, the container is stopped and an error is dispatched. Containers come from
 * the product's own factory, else from the loaded plug-in's factory, else after ContainerLoader
 * loads the plug-in. A load() that arrives before any container exists is remembered and replayed
 * once the container is made.
 */
package com.baidu.mobads.production;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.f.SlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.loader.ContainerFactoryLoader;
import com.baidu.mobads.loader.ContainerLoader;
import com.baidu.mobads.openad.event.EventDispatcher;
import com.baidu.mobads.openad.net.RequestParams;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdInstanceInfo;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.baidu.mobads.vo.XAdResponseInfo;

import java.util.HashMap;

import org.json.JSONException;

/**
 * The base of the ad products. A request goes: request() -> submitRequest(request info) submits it
 * and starts the timeout -> startRequest(request info) prepares and asks fetchResponse(params,
 * requester, timeout) for the answer -> proceedWithResponse(answer) hands the response to the
 * product and makes the
 * ad's container from the ad plug-in -> the container reports loaded, shown and closed. Each step
 * and each failure is dispatched as an event of the types below.
 */
public abstract class AdProduction extends EventDispatcher {
    /**
     * Event types sent to the app: loaded and started come from the container's callbacks, stopped
     * from its close callback, and error from onError.
     */
    public static final String EVENT_LOADED = "AdLoaded";
    public static final String EVENT_STARTED = "AdStarted";
    public static final String EVENT_STOPPED = "AdStopped";
    public static final String EVENT_ERROR = "AdError";

    /** The ad canvas: it holds the container's view, and is shown in the slot base or by the product. */
    public RelativeLayout adCanvas;
    /** The container of the current ad. */
    public IXAdContainer currentContainer;
    protected Context slotContext;
    protected IXAdConstants4PDK.SlotType slotType;
    /** The current request. */
    protected XAdRequestInfo currentRequest;
    /** The milliseconds a request may take until its ad is loaded; initTimeout() sets it. */
    protected int timeoutMs = 10000;
    protected final IXAdLogger adLogger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    /** The ad being shown. */
    protected IXAdInstanceInfo currentAd;

    /**
     * Main-looper handler, so the timeout and the container made after a plug-in load run on the
     * UI thread whatever thread started them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String id;
    private String apId;
    private Activity activity;
    private RelativeLayout adSlotBase;
    /**
     * Null until a response is set, and null again when an answer could not be parsed.
     */
    private volatile IXAdResponseInfo adResponseInfo;
    /**
     * The response onResponse last ran for, compared by identity so a repeat call with the same
     * object skips onResponse and prepareCreative.
     */
    private IXAdResponseInfo handledResponse;
    private IXAdContainerFactory containerFactory;
    /**
     * Set by load() when no container exists; makeContainer clears it and loads the new container,
     * so an early load is not lost.
     */
    private boolean pendingLoad;

    /**
     * Stops the container first, then dispatches the error; the removeCallbacks inside onError has
     * no effect once this task has run.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
            onError("the ad was not loaded in " + timeoutMs + " ms");
        }
    };

    /**
     * Bridge handed to each container: it reads the response from this product and turns the
     * container's load, show and close callbacks into the product hooks plus a dispatched event.
     */
    private final IXAdContainerContext containerContext = new IXAdContainerContext() {
        @Override
        public IXAdResponseInfo getAdResponseInfo() {
            return AdProduction.this.getAdResponseInfo();
        }

        @Override
        public void onAdLoaded(IXAdContainer container, HashMap<String, Object> data) {
            // The ad has loaded, so the pending timeout is cancelled before the product hook runs.
            mainHandler.removeCallbacks(timeoutTask);
            onContainerLoaded(container, data);
            dispatchEvent(new SlotEvent(EVENT_LOADED));
        }

        @Override
        public void onAdShown(IXAdContainer container, HashMap<String, Object> data) {
            onContainerShown(container, data);
            // The ad passed on is the product's current ad, not one taken from the data map.
            onShowResult(true, AdProduction.this.currentAd);
            dispatchEvent(new SlotEvent(EVENT_STARTED));
        }

        @Override
        public void onAdClosed(IXAdContainer container, HashMap<String, Object> data) {
            onContainerClosed(container, data);
            dispatchEvent(new SlotEvent(EVENT_STOPPED));
        }
    };

    public AdProduction(Context context) {
        this.slotContext = context;
        this.adCanvas = new RelativeLayout(context);
        // The SDK facade is initialized with the same context the canvas was built with.
        XAdSDKFoundationFacade.getInstance().initializeApplicationContext(context);
    }

    /** The factory of the ad plug-in the loader has loaded, or null. */
    public static IXAdContainerFactory getContainerFactory() {
        return ContainerFactoryLoader.getLoadedFactory();
    }

    /** Makes this product's containers with the factory given instead of the loaded plug-in's. */
    public void setContainerFactory(IXAdContainerFactory factory) {
        this.containerFactory = factory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setActivity(Context context) {
        // A context that is not an activity is ignored and leaves any earlier activity in place.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return slotContext.getApplicationContext();
    }

    /** The app's layout the ad canvas is shown in. */
    public void setAdSlotBase(RelativeLayout base) {
        this.adSlotBase = base;
    }

    /** The ad place id. */
    public void setApId(String apId) {
        this.apId = apId;
    }

    public IXAdResponseInfo getAdResponseInfo() {
        return adResponseInfo;
    }

    public void setAdResponseInfo(IXAdResponseInfo responseInfo) {
        this.adResponseInfo = responseInfo;
    }

    /** The product of the current request, or of the slot's before its first request. */
    public IXAdProdInfo getProdInfo() {
        // Before the first request currentRequest is null, so the product's own request info is
        // asked; anything that is not an XAdRequestInfo yields null.
        IXAdRequestInfo info = currentRequest != null ? currentRequest : getAdRequestInfo();
        return info instanceof XAdRequestInfo ? ((XAdRequestInfo) info).getProdInfo() : null;
    }

    public abstract IXAdRequestInfo getAdRequestInfo();

    /** Starts a request for an ad. */
    public abstract void request();

    /** Submits the request: starts its timeout, then the request. */
    public void submitRequest(XAdRequestInfo requestInfo) {
        this.currentRequest = requestInfo;
        initTimeout();
        // Any earlier timeout is removed first, so at most one is pending; with the default of
        // 10000 it fires ten seconds later unless the ad loads first.
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, timeoutMs);
        // startRequest sets currentRequest again and, being public, can restart a request without
        // arming a new timeout.
        startRequest(requestInfo);
    }

    /** Starts the request: prepares, then asks for the answer. */
    public void startRequest(XAdRequestInfo requestInfo) {
        this.currentRequest = requestInfo;
        prepareRequest();
        // The request info's URL goes out with an empty second argument, AdRequester is handed
        // this product, and the same timeoutMs is passed on.
        fetchResponse(new RequestParams(requestInfo.getUrl(), ""), new AdRequester(this), timeoutMs);
    }

    /** Prepares a request: the previous container is dropped. */
    protected void prepareRequest() {
        // Clearing both makes the next proceedWithResponse treat its response as new and build a
        // fresh container.
        this.currentContainer = null;
        this.handledResponse = null;
    }

    /** Resets before a new request: the previous timeout and shown ad are dropped. */
    protected void reset() {
        // The container is kept; only the pending timeout and the current ad go.
        mainHandler.removeCallbacks(timeoutTask);
        this.currentAd = null;
    }

    /** Gets the answer: from the scheduler's server, or a body the product makes. */
    public abstract void fetchResponse(RequestParams requestParams, AdRequester requester, int timeoutMs);

    /** Takes a body the scheduler got as the response, then proceeds. */
    void handleResponse(String body) {
        try {
            // A parse failure leaves the response null, so proceedWithResponse below dispatches
            // the no-ad error instead of throwing.
            setAdResponseInfo(new XAdResponseInfo(body));
        } catch (JSONException | NullPointerException e) {
            adLogger.w("the answer is no ad response", id, apId, e);
            setAdResponseInfo(null);
        }
        proceedWithResponse(body);
    }

    /**
     * Proceeds with the response: the product sees it once, then the ad's container is made. No
     * response gives an error event. It may be called again, for the same response, when a cached
     * creative becomes ready.
     */
    public void proceedWithResponse(String response) {
        IXAdResponseInfo responseInfo = getAdResponseInfo();
        // An empty ad list counts as no response: a parsed answer with zero instances dispatches
        // the error and makes no container.
        if (responseInfo == null || responseInfo.getAdInstanceList().isEmpty()) {
            onError("no ad in the response");
            return;
        }
        // Identity check: only a different response object runs onResponse, sets currentAd to its
        // primary instance and prepares creatives; a second call with the same object goes
        // straight to the container check.
        if (responseInfo != handledResponse) {
            handledResponse = responseInfo;
            onResponse(responseInfo);
            this.currentAd = responseInfo.getPrimaryAdInstanceInfo();
            if (keepsCreatives()) {
                prepareCreative();
            }
        }
        // A container made by an earlier call is kept, so repeated calls make at most one per
        // request.
        if (currentContainer == null) {
            createContainer();
        }
    }

    private void createContainer() {
        IXAdContainerFactory factory = containerFactory != null ? containerFactory : getContainerFactory();
        // With a factory at hand, the container is made at once on the calling thread.
        if (factory != null) {
            makeContainer(factory);
            return;
        }
        // the ad plug-in is loaded first
        new ContainerLoader(slotContext).load(new ContainerLoader.LoadCallback() {
            @Override
            public void onFinished(final boolean loaded) {
                // Posted so makeContainer runs on the main looper's thread, whatever thread
                // reports that loading finished.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is judged by reading the factory again: null means no container
                        // and an error event.
                        IXAdContainerFactory loadedFactory = getContainerFactory();
                        if (loadedFactory == null) {
                            onError("no ad container: the ad plug-in is not loaded");
                        } else {
                            makeContainer(loadedFactory);
                        }
                    }
                });
            }
        });
    }

    private void makeContainer(IXAdContainerFactory factory) {
        currentContainer = factory.createXAdContainer(containerContext);
        loadContainer();
        // A load() that came before the container existed is replayed once here, after
        // loadContainer.
        if (pendingLoad) {
            pendingLoad = false;
            currentContainer.load();
        }
    }

    /** Loads the container: in the background by default. */
    public void loadContainer() {
        loadContainerAd();
    }

    /** Loads the ad: the container's, or a request for one when there is none yet. */
    public void load() {
        // With no container, the load is remembered and a new request is made; makeContainer
        // carries out the load.
        if (currentContainer != null) {
            currentContainer.load();
        } else {
            pendingLoad = true;
            request();
        }
    }

    /** Shows the ad: the container's view in the canvas, the canvas in the slot base. */
    public void start() {
        if (currentContainer == null) {
            return;
        }
        View adView = currentContainer.getAdView();
        // Only a view without a parent is added, since adding one that already has a parent
        // throws; a second start therefore adds nothing.
        if (adView != null && adView.getParent() == null) {
            adCanvas.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // An already attached canvas is not added again.
        if (adSlotBase != null && adCanvas.getParent() == null) {
            adSlotBase.addView(adCanvas, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        currentContainer.start();
    }

    /** Stops the ad and takes its canvas off the screen. */
    public void stopAd() {
        // Stopping also cancels a pending timeout, so no error follows a stop.
        mainHandler.removeCallbacks(timeoutTask);
        if (currentContainer != null) {
            currentContainer.stop();
        }
        // The canvas is taken from whatever parent holds it and emptied, so the next start adds
        // the views again.
        if (adCanvas.getParent() != null) {
            ((ViewGroup) adCanvas.getParent()).removeView(adCanvas);
        }
        adCanvas.removeAllViews();
    }

    /** The request failed: an error event with the message. */
    public void onError(String message) {
        // The timeout is cancelled first, so a failed request reports one error and not a second
        // one when the timeout fires.
        mainHandler.removeCallbacks(timeoutTask);
        adLogger.e("ad failed", id, apId, message);
        dispatchEvent(new SlotEvent(EVENT_ERROR, message));
    }

    protected void onError(XAdErrorCode errorCode, String detail) {
        // The SDK's error-code helper turns the code and detail into one message, which is then
        // handled like any other error.
        onError(XAdSDKFoundationFacade.getInstance().getErrorCode().genCompleteErrorMessage(errorCode, detail));
    }

    /** The product sees the response. */
    public abstract void onResponse(IXAdResponseInfo responseInfo);

    /** The container loaded its ad. */
    public abstract void onContainerLoaded(IXAdContainer container, HashMap<String, Object> data);

    /** The container showed its ad. */
    public abstract void onContainerShown(IXAdContainer container, HashMap<String, Object> data);

    /** The container closed its ad: stopped and taken off the screen. */
    public void onContainerClosed(IXAdContainer container, HashMap<String, Object> data) {
        // An override that does not call this leaves the canvas on screen.
        stopAd();
    }

    /** Loads the container's ad. */
    public abstract void loadContainerAd();

    /** Sets the timeout, timeoutMs. */
    public abstract void initTimeout();

    /** The timeout passed: the request is given up. */
    public void onTimeout() {
        // Only the container is stopped here; the timeout task sends the error event after this
        // returns.
        if (currentContainer != null) {
            currentContainer.stop();
        }
    }

    /** Whether the product keeps its creatives on the device; then prepareCreative() prepares them. */
    public boolean keepsCreatives() {
        // False by default, so proceedWithResponse calls prepareCreative only in products that
        // override this.
        return false;
    }

    /** Prepares the creative on the device, for the products that keep them. */
    public void prepareCreative() {
        adLogger.d("no creative to prepare", apId);
    }

    /** Whether the ad being shown must be on the device before it shows: a picture creative. */
    public boolean needsLocalCreative() {
        // currentAd is null before a response is handled, which gives false.
        return isLocalPicture(this.currentAd);
    }

    /** The ad was shown, or could not be. */
    public void onShowResult(boolean shown, IXAdInstanceInfo instanceInfo) {
        adLogger.d("ad shown", shown, apId);
    }

    /** Whether the ad's events are reported. */
    public boolean isReported(IXAdInstanceInfo instanceInfo) {
        return true;
    }

    /** Whether the ad's creative is a picture kept on the device. */
    public boolean isLocalPicture(IXAdInstanceInfo instanceInfo) {
        // Only static-image creatives count; a null instance gives false.
        return instanceInfo != null && instanceInfo.getCreativeType() == IXAdInstanceInfo.CreativeType.STATIC_IMAGE;
    }

    /** Whether it is the ad being shown. */
    public boolean isShownAd(IXAdInstanceInfo instanceInfo) {
        // Compares by identity, not equality, with the ad taken from the last handled response.
        return instanceInfo != null && instanceInfo == this.currentAd;
    }

    /** Whether the ad's creative must be on the device. */
    public boolean needsLocalCreative(IXAdInstanceInfo instanceInfo) {
        return isLocalPicture(instanceInfo);
    }

    /** The address of the ad's creative on the device. */
    public String getLocalCreativeUrl(IXAdInstanceInfo instanceInfo) {
        // Only XAdInstanceInfo carries a local address; any other implementation gives null.
        return instanceInfo instanceof XAdInstanceInfo ? ((XAdInstanceInfo) instanceInfo).getLocalCreativeURL() : null;
    }
}
