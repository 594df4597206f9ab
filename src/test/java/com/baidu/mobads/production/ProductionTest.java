/*
 * Robolectric tests that drive each ad product end to end through the AdProduction flow: a request
 * or a given response, then the plug-in's container, then the events the product dispatches. The
 * plug-in here is a factory whose Container logs every call into calls and answers on the main
 * looper, so nothing it reports happens until the test idles that looper. listen records each
 * dispatched event type in events and each error message in errors. Tests compare these lists with
 * the exact sequence the product should produce. Without a factory, or when the request cannot go
 * out, each product ends in its error event, which the first half of most tests checks.
 */
package com.baidu.mobads.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.BaiduNativeH5AdView;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXHybridAdRenderer;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.download.activate.IXMonitorActivation;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.loader.ContainerFactoryLoader;
import com.baidu.mobads.production.b.CpuAdSlot;
import com.baidu.mobads.production.b.CpuCookieCollector;
import com.baidu.mobads.production.banner.BannerSlot;
import com.baidu.mobads.production.c.FeedsH5Ad;
import com.baidu.mobads.production.c.NativeAd;
import com.baidu.mobads.production.d.HybridAd;
import com.baidu.mobads.production.e.VideoInterstitialAd;
import com.baidu.mobads.production.interstitial.InterstitialAd;
import com.baidu.mobads.production.splash.SplashAd;
import com.baidu.mobads.vo.XAdResponseInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad products. The ad plug-in is the test's: a factory and container given to each product
 * through its setContainerFactory. Without it, and under the hidden strings, every request ends in
 * the product's error event.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {
    /**
     * One ad with an id, a title, an HTML snippet, a main picture and one impression tracker;
     * every test parses it anew, and the splash test inserts a creativeType into it.
     */
    private static final String AD = "{\"ad\":[{\"adId\":\"a1\",\"title\":\"Shoes\",\"htmlSnippet\":\"<p>ad</p>\","
            + "\"mainPictureUrl\":\"https://example.com/p.png\",\"impressionTrackers\":[\"https://example.com/i\"]}]}";
    private Activity activity;
    private RelativeLayout slot;
    /**
     * Event types in dispatch order, with the listener under the empty type recorded as "own".
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * Messages of error events only; index 0 is the first error a test saw.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * When false, Container.load posts no onAdLoaded, which leaves the product waiting for its
     * timeout.
     */
    private boolean reportsLoad = true;

    /** The ad plug-in's container: it reports back on the main thread, as a real one does. */
    class Container implements IXAdContainer, IXAdDummyContainer, IXHybridAdRenderer {
        final IXAdContainerContext context;
        final View view = new View(activity);
        /**
         * Callbacks are posted here, so they run only when the test idles the main looper, after
         * the product's own call has returned.
         */
        final Handler main = new Handler(Looper.getMainLooper());
        /**
         * Set by the hybrid product to the app's WebView.
         */
        WebView customerView;

        Container(IXAdContainerContext context) {
            this.context = context;
        }

        public void load() {
            calls.add("load");
            if (reportsLoad) {
                main.post(() -> context.onAdLoaded(this, null));
            }
        }

        public void start() {
            calls.add("start");
            main.post(() -> context.onAdShown(this, null));
        }

        public void stop() {
            calls.add("stop");
        }

        public View getAdView() {
            return view;
        }

        public IXAdContainerContext getAdContainerContext() {
            return context;
        }

        public void onImpression(View v, IXAdInstanceInfo info, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            // Logs the progress and trackers entries of the data map, so the test sees what the
            // product put there.
            calls.add("impression " + d.get("progress") + " " + d.get("trackers"));
        }

        public void onClick(View v, IXAdInstanceInfo info, int duration, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            calls.add("click");
        }

        public void onClose(Context c, IXAdInstanceInfo info, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            calls.add("close");
        }

        public void onFullScreen(Context c, int duration, IXAdInstanceInfo info, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            calls.add("fullscreen");
        }

        public void onStart(Context c, IXAdInstanceInfo info, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            calls.add("started");
        }

        public void onComplete(Context c, IXAdInstanceInfo info, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            calls.add("complete");
        }

        public void onCstartcard(Context c, IXAdInstanceInfo info, IXAdFeedsRequestParameters p, Map<String, Object> d) {
            calls.add("cstartcard");
        }

        public boolean isAdAvailable(Context c, IXAdInstanceInfo info, IXAdFeedsRequestParameters p) {
            return true;
        }

        public void setCustomerWebView(WebView webView) {
            customerView = webView;
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returns true, meaning the renderer handled the link.
            calls.add("url " + url);
            return true;
        }
    }

    /**
     * Every container the factory made, in creation order; within a test, index 1 is the second
     * product's container.
     */
    private final List<Container> containers = new ArrayList<>();
    private final IXAdContainerFactory plugin = new IXAdContainerFactory() {
        public double getRemoteVersion() {
            return 1.0;
        }

        public void setDebugMode(Boolean debug) {
        }

        public void handleShakeVersion(double version, String extra) {
        }

        public IXAppInfo createAppInfo() {
            return null;
        }

        public IXMonitorActivation getXMonitorActivation(Context context, IXAdLogger logger) {
            return null;
        }

        // The only factory method the products use here; it records each container before
        // returning it.
        public IXAdContainer createXAdContainer(IXAdContainerContext context) {
            Container container = new Container(context);
            containers.add(container);
            return container;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new RelativeLayout(activity);
        // The slot becomes the activity's content view, so views attached to it sit in a real
        // window.
        activity.setContentView(slot);
        // Clears the container factory shared across products, so none is left from an earlier
        // test; each test sets its own with setContainerFactory.
        new ContainerFactoryLoader(Object.class, activity, 1.0, false).reset();
    }

    private void listen(AdProduction product) {
        // One listener per type, each recording its own type, so every dispatched event adds
        // exactly one entry.
        for (String type : new String[] {AdProduction.EVENT_LOADED, AdProduction.EVENT_STARTED, AdProduction.EVENT_STOPPED, AdProduction.EVENT_ERROR, ""}) {
            product.addEventListener(type, event -> events.add(type.isEmpty() ? "own" : type));
        }
        // A second listener on the error type, so each error adds one entry to events and one to
        // errors.
        product.addEventListener(AdProduction.EVENT_ERROR, event -> errors.add(event.getMessage()));
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an answer from the network thread, or for the plug-in load to fail. */
    private void waitForEvents(int count) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s; idling each round lets posts from the network
        // thread run.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    @Test
    public void bannerShowsTheContainersAdInTheSlotAndClosesIt() throws Exception {
        BannerSlot banner = new BannerSlot(activity, slot, "ap-1", true);
        listen(banner);
        // request dispatches its error before returning, since the next assertion runs without
        // idling.
        banner.request();
        // the hidden response is no JSON: no ad, then the plug-in is asked for
        assertEquals(List.of(AdProduction.EVENT_ERROR), events);
        // an answer with no container factory: the ad plug-in is loaded, and there is none
        banner.setAdResponseInfo(new XAdResponseInfo(AD));
        // proceedWithResponse starts the plug-in load, which fails asynchronously, hence the wait
        // for a second event.
        banner.proceedWithResponse("");
        waitForEvents(2);
        // Index 1, because index 0 holds the message of the first request's error.
        assertEquals("no ad container: the ad plug-in is not loaded", errors.get(1));

        events.clear();
        // With the plug-in factory set, the same response now reaches a container.
        banner.setContainerFactory(plugin);
        banner.setAdResponseInfo(new XAdResponseInfo(AD));
        banner.proceedWithResponse("");
        // Polls until the container has been started, idling the main looper each round so its
        // posted callbacks run.
        for (int i = 0; i < 100 && !calls.contains("start"); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertEquals(List.of("load", "start"), calls);
        assertEquals(List.of(AdProduction.EVENT_LOADED, AdProduction.EVENT_STARTED), events);
        // The product's canvas is the slot's first child and holds the container's view.
        assertSame(banner.adCanvas, slot.getChildAt(0));
        assertSame(containers.get(0).view, banner.adCanvas.getChildAt(0));

        // Closing from the container removes the canvas from the slot and dispatches the product's
        // own event before EVENT_STOPPED.
        containers.get(0).context.onAdClosed(containers.get(0), null);
        assertEquals(0, slot.getChildCount());
        assertEquals(List.of(AdProduction.EVENT_LOADED, AdProduction.EVENT_STARTED, "own", AdProduction.EVENT_STOPPED), events);
    }

    @Test
    public void contentSlotAndHybridAdEndInTheirErrorEventAndAGivenAdRendersInTheAppsWebView() throws Exception {
        CpuAdSlot content = new CpuAdSlot(activity, slot, "cpu-1", "cpu");
        listen(content);
        content.request();
        WebView appView = new WebView(activity);
        HybridAd hybrid = new HybridAd(appView);
        listen(hybrid);
        hybrid.request();
        // Only the content slot's error is present before idling; the hybrid ad's error is posted
        // to the main looper.
        assertEquals(List.of(AdProduction.EVENT_ERROR), events.subList(0, 1));
        idle();
        assertEquals(List.of(AdProduction.EVENT_ERROR, AdProduction.EVENT_ERROR), events);
        // no renderer: the app's WebView loads the link itself
        assertFalse(hybrid.shouldOverrideUrlLoading(appView, "https://example.com"));

        // the content slot's id: slot and string id, or the int id and slot without a string id
        assertEquals("cpu-1cpu", new CpuCookieCollector(activity, "cpu", "cpu-1").getRequestUrl());
        assertEquals("-1cpu-1", new CpuCookieCollector(activity, (String) null, "cpu-1").getRequestUrl());

        // an ad given: the renderer gets the app's WebView and its links
        hybrid.setContainerFactory(plugin);
        hybrid.setAdResponseInfo(new XAdResponseInfo(AD));
        // request uses the response already set, so no network request is made and the container
        // loads at once.
        hybrid.request();
        for (int i = 0; i < 100 && !calls.contains("start"); i++) {
            Thread.sleep(20);
            idle();
        }
        // The hybrid product handed its app WebView to the container.
        assertSame(appView, containers.get(0).customerView);
        // With a renderer present, the link goes to the container, which logs it and returns true.
        assertTrue(hybrid.shouldOverrideUrlLoading(appView, "https://example.com/lp"));
        assertEquals(List.of("load", "start", "url https://example.com/lp"), calls);
    }

    @Test
    public void feedsRequestFromTheNetworkAndTrackThroughTheContainer() throws Exception {
        BaiduNativeH5AdView view = new BaiduNativeH5AdView(activity, new BaiduNativeH5AdView.AdPlacement("ap-4"));
        FeedsH5Ad h5 = new FeedsH5Ad(activity, view);
        h5.setRequestParameters(new RequestParameters(600, 300));
        listen(h5);
        // The request fails on the network thread, so the error arrives only after waiting.
        h5.request();
        // the request's address is hidden: "" is no URL
        waitForEvents(1);
        assertEquals(List.of(AdProduction.EVENT_ERROR), events);

        events.clear();
        h5.setContainerFactory(plugin);
        h5.setAdResponseInfo(new XAdResponseInfo(AD));
        h5.proceedWithResponse("");
        idle();
        // The response is also passed to the view's placement as the same object.
        assertSame(h5.getAdResponseInfo(), view.getAdPlacement().getAdResponse());
        // Here "own" comes before EVENT_LOADED, unlike the banner, where it follows EVENT_STARTED
        // on close.
        assertEquals(List.of("own", AdProduction.EVENT_LOADED, AdProduction.EVENT_STARTED), events);

        events.clear();
        NativeAd feed = new NativeAd(activity, "sid-5");
        listen(feed);
        feed.setContainerFactory(plugin);
        feed.setAdResponseInfo(new XAdResponseInfo(AD));
        feed.proceedWithResponse("");
        idle();
        // Index 1, because container 0 belongs to the h5 product above.
        Container container = containers.get(1);
        // Shown is reported by hand; after that, each tracking call is forwarded to the container
        // method of the same kind.
        container.context.onAdShown(container, null);
        IXAdInstanceInfo ad = feed.getAdInstances().get(0);
        // The null parameters reach the container as a data map whose progress is -1 and whose
        // trackers are the ad's impressionTrackers.
        feed.recordImpression(new View(activity), ad, null);
        feed.handleClose(activity, 10, ad, null);
        feed.handleStart(activity, ad, null);
        feed.handleComplete(activity, ad, null);
        feed.handleCstartcard(activity, ad, null);
        feed.handleFullScreen(activity, 20, ad, null);
        assertTrue(feed.isAdAvailable(activity, ad, null));
        // The first load and start belong to the h5 product, the second pair to the native
        // product.
        assertEquals(List.of("load", "start", "load", "start", "impression -1 [https://example.com/i]", "close",
                "started", "complete", "cstartcard", "fullscreen"), calls);
    }

    @Test
    public void interstitialsLoadAndShowInTheAppsWindow() throws Exception {
        InterstitialAd game = new InterstitialAd(activity, slot, true, "ap-7");
        listen(game);
        // loadAd posts its error, so it appears only after idling, and no ad is ready.
        game.loadAd();
        idle();
        assertEquals(List.of(AdProduction.EVENT_ERROR), events);
        assertFalse(game.isAdReady());

        events.clear();
        game.setContainerFactory(plugin);
        game.setAdResponseInfo(new XAdResponseInfo(AD));
        game.proceedWithResponse("");
        idle();
        assertTrue(game.isAdReady());
        // showAd adds a layer holding the product's canvas on top of the activity's decor view.
        game.showAd(activity);
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View layer = decor.getChildAt(decor.getChildCount() - 1);
        assertSame(game.adCanvas.getParent(), layer);
        // Closing removes that layer; unlike the banner, no "own" event is dispatched.
        containers.get(0).context.onAdClosed(containers.get(0), null);
        idle();
        assertFalse(indexOf(decor, layer) >= 0);
        assertEquals(List.of(AdProduction.EVENT_LOADED, AdProduction.EVENT_STARTED, AdProduction.EVENT_STOPPED), events);

        VideoInterstitialAd preRoll = new VideoInterstitialAd(activity, slot, true,
                AdSize.InterstitialForVideoBeforePlay, "ap-6");
        listen(preRoll);
        preRoll.loadAd(320, 480);
        idle();
        assertEquals(AdProduction.EVENT_ERROR, events.get(events.size() - 1));
        preRoll.setContainerFactory(plugin);
        preRoll.setAdResponseInfo(new XAdResponseInfo(AD));
        preRoll.proceedWithResponse("");
        idle();
        assertTrue(preRoll.isAdReady());
        RelativeLayout host = new RelativeLayout(activity);
        slot.addView(host);
        preRoll.showAd(activity, host);
        idle();
        // The host gets one wrapper child that holds the canvas.
        assertSame(preRoll.adCanvas, ((ViewGroup) host.getChildAt(0)).getChildAt(0));
        // The container's view is visible once shown.
        assertEquals(View.VISIBLE, containers.get(1).view.getVisibility());
        // the overlay counts down from 5, then the ad stops and its canvas is detached
        ViewGroup overlay = (ViewGroup) preRoll.adCanvas.getChildAt(preRoll.adCanvas.getChildCount() - 1);
        assertEquals("5", ((TextView) overlay.getChildAt(0)).getText().toString());
        // Advancing 6 s runs the whole countdown; the ad then stops, and the canvas is detached
        // from its wrapper and emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("stop", calls.get(calls.size() - 1));
        assertNull(preRoll.adCanvas.getParent());
        assertEquals(0, preRoll.adCanvas.getChildCount());
    }

    private static int indexOf(ViewGroup group, View child) {
        // Gives -1 when child is not in group.
        return group.indexOfChild(child);
    }

    @Test
    public void splashGivesUpAfterItsTimeoutAndALateLoadShowsNothing() throws Exception {
        // A static flag on SplashAd, set before the splash is made.
        SplashAd.setSplashShown(true);
        SplashAd splash = new SplashAd(activity, slot, "ap-8", true, 600, 800);
        listen(splash);
        splash.request();
        waitForEvents(1);
        assertEquals(List.of(AdProduction.EVENT_ERROR), events);

        events.clear();
        // The container gives no load callback, so the splash is still waiting when onTimeout is
        // called.
        reportsLoad = false;
        splash.setContainerFactory(plugin);
        splash.setAdResponseInfo(new XAdResponseInfo(AD));
        splash.proceedWithResponse("");
        // the give-up the timeout calls: a later load shows nothing
        splash.onTimeout();
        Container container = containers.get(containers.size() - 1);
        // A load reported after the give-up still dispatches EVENT_LOADED but never starts the
        // container, so calls holds only "load".
        container.context.onAdLoaded(container, null);
        assertEquals(List.of(AdProduction.EVENT_LOADED), events);
        assertEquals(List.of("load"), calls);
    }

    @Test
    public void splashPreparesAPictureCreativeAndNoOther() throws Exception {
        SplashAd picture = new SplashAd(activity, slot, "ap-8", true, 600, 800);
        picture.setContainerFactory(plugin);
        // Inserts creativeType STATIC_IMAGE before the first adId, which marks the ad as a picture
        // creative.
        picture.setAdResponseInfo(new XAdResponseInfo(AD.replace("{\"adId\"", "{\"creativeType\":\"STATIC_IMAGE\",\"adId\"")));
        picture.proceedWithResponse("");
        IXAdInstanceInfo ad = picture.getAdResponseInfo().getPrimaryAdInstanceInfo();
        // A picture creative needs a local copy, and its URL is taken from mainPictureUrl.
        assertTrue(picture.needsLocalCreative());
        assertEquals("https://example.com/p.png", picture.getLocalCreativeUrl(ad));
        // prepareCreative() names the creative's folder, then ends in its hidden address "": no download starts
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator, localDir(picture));

        SplashAd html = new SplashAd(activity, slot, "ap-8", true, 600, 800);
        html.setContainerFactory(plugin);
        html.setAdResponseInfo(new XAdResponseInfo(AD));
        html.proceedWithResponse("");
        // Without a creativeType nothing is prepared: no URL and no folder.
        assertFalse(html.needsLocalCreative());
        assertNull(html.getLocalCreativeUrl(html.getAdResponseInfo().getPrimaryAdInstanceInfo()));
        assertNull(localDir(html));
    }

    private static Object localDir(SplashAd splash) throws Exception {
        // Read by reflection because SplashAd keeps the field private.
        Field field = SplashAd.class.getDeclaredField("localDir");
        field.setAccessible(true);
        return field.get(splash);
    }

    @Test
    public void aRequestThatLoadsNoAdInTimeEndsInTheTimeoutError() throws Exception {
        reportsLoad = false;
        BaiduNativeH5AdView view = new BaiduNativeH5AdView(activity, new BaiduNativeH5AdView.AdPlacement("ap-9"));
        FeedsH5Ad h5 = new FeedsH5Ad(activity, view);
        listen(h5);
        h5.setContainerFactory(plugin);
        h5.setAdResponseInfo(new XAdResponseInfo(AD));
        // a response already got is used again without a request
        h5.request();
        // The product's own event fires at once; the container's load gives nothing back because
        // reportsLoad is false.
        assertEquals(List.of("own"), events);
        // Moving the clock on 10.1 s passes the product's load timeout, which stops the container
        // and dispatches the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        assertEquals(List.of("own", AdProduction.EVENT_ERROR), events);
        assertEquals(List.of("load", "stop"), calls);
    }
}
