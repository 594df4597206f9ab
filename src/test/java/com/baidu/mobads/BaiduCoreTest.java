/*
 * Robolectric tests of the ad SDK's core pieces, run against a local HTTP server that answers
 * every path with 1000 zero bytes and counts the requests that reach it. Each test starts an SDK
 * part, such as the HTTP loader, the file downloader, an ad command, the reporter or the error
 * formatter. It then polls shared lists or the request counter from the test thread until the
 * background work ends or about five seconds pass. A counter still at zero shows that the SDK's
 * own request never reached the server.
 */
package com.baidu.mobads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.command.XAdLandingPageExtraInfo;
import com.baidu.mobads.command.c.OpenUrlCommand;
import com.baidu.mobads.command.download.AppDownloadCommand;
import com.baidu.mobads.e.ErrorCodeFormatter;
import com.baidu.mobads.e.ErrorTexts;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.location.LocationInfoCollector;
import com.baidu.mobads.openad.download.DownloadDatabase;
import com.baidu.mobads.openad.download.DownloadSegment;
import com.baidu.mobads.openad.download.FileDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader.DownloadStatus;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.net.HttpLoader;
import com.baidu.mobads.openad.net.RequestParams;
import com.baidu.mobads.report.AdReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdInstanceInfo;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** HTTP events, file download, reports, app-download click, landing page, location, errors. */
@RunWith(RobolectricTestRunner.class)
public class BaiduCoreTest {
    /**
     * Made fresh in each test; it is also the context the SDK facade is initialised with.
     */
    private Activity activity;
    private HttpServer server;
    private String base;
    /**
     * Incremented by the server handler on the server's own thread, hence atomic; it counts only
     * requests the handler actually received.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** The ad slot the app shows the ad in. */
    private IXNonLinearAdSlot slot() {
        // Builds a banner slot on the test activity; the landing-page and app-download tests read
        // "SLOT_TYPE_BANNER" back from it as the product type.
        return new com.baidu.mobads.production.banner.BannerSlot(activity, new android.widget.RelativeLayout(activity), "apid-1", true);
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The facade must know the application context and the app sid before any SDK part runs;
        // the landing-page test reads "sid-1" back from its extras.
        XAdSDKFoundationFacade.getInstance().initializeApplicationContext(activity);
        XAdSDKFoundationFacade.getInstance().getAdConstants().setAppSid("sid-1");
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The length is declared in sendResponseHeaders, so the body written must be exactly
            // these 1000 bytes.
            byte[] body = new byte[1000];
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once, so the next test can bind a new one.
        server.stop(0);
    }

    /**
     * Polls every 25 ms for at most 200 rounds, about 5 s, and returns quietly on timeout; the
     * caller's assertion then reports the shortfall.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void httpLoaderDispatchesAnErrorEventForTheHiddenMethod() throws Exception {
        HttpLoader loader = new HttpLoader();
        List<IOAdEvent> events = new CopyOnWriteArrayList<>();
        // The listener is registered under the event type the loader dispatches its error with, so
        // every dispatched event lands in the list.
        loader.addEventListener("", events::add);
        loader.load(new RequestParams(base + "/probe", ""));
        waitFor(events, 1);
        assertEquals(1, events.size());
        // The message names a ProtocolException raised while the request was being set up, which
        // is why the server counter stays at zero below.
        assertTrue(events.get(0).getMessage().contains("ProtocolException"));
        // The event's target is the loader itself, so a listener can tell which loader failed.
        assertEquals(loader, events.get(0).getTarget());

        // loadAndRead(..., TRUE) sends without telling anything
        loader.loadAndRead(new RequestParams(base + "/report", ""), Boolean.TRUE);
        // Disposed straight after the silent send; the 200 ms sleep gives any late event time to
        // arrive before the counts are checked.
        loader.dispose();
        Thread.sleep(200);
        assertEquals(1, events.size());
        // Neither call reached the server handler.
        assertEquals(0, requests.get());
    }

    @Test
    public void downloadEndsInErrorAsTheHeaderNamedEmptyIsRefused() throws Exception {
        // The file goes to /tmp/app.apk; the observer records the downloader's state at each
        // notification and ignores the data passed to it.
        FileDownloader downloader = new FileDownloader(activity, new URL(base + "/app.apk"), "/tmp/", "app.apk", 2, "App", "com.example.app");
        List<DownloadStatus> states = new CopyOnWriteArrayList<>();
        downloader.addObserver((observable, data) -> states.add(downloader.getState()));
        downloader.start();
        waitFor(states, 2);
        // the request's header name is hidden: the server refuses the malformed request
        assertEquals(List.of(DownloadStatus.INITING, DownloadStatus.ERROR), states);
        // Zero requests: the error came before any request reached the server handler.
        assertEquals(0, requests.get());
        assertFalse(downloader.isPausedManually());
        // Pausing after the error still moves the state to PAUSED and marks the pause as manual;
        // cancel then replaces it with CANCELLED.
        downloader.pause();
        assertEquals(DownloadStatus.PAUSED, downloader.getState());
        assertTrue(downloader.isPausedManually());
        downloader.cancel();
        assertEquals(DownloadStatus.CANCELLED, downloader.getState());

        DownloadDatabase db = new DownloadDatabase(activity);
        db.insertSegments(List.of(new DownloadSegment(1, "u", "p", 0, 99, 10), new DownloadSegment(2, "u", "p", 100, 199, 0)));
        // Updating segment 1 changes only that row: the query still returns both segments, the
        // first now with 99 downloaded.
        db.updateSegments(List.of(new DownloadSegment(1, "u", "p", 0, 99, 99)));
        List<DownloadSegment> saved = db.querySegments("u", "p");
        assertEquals(2, saved.size());
        assertEquals(99, saved.get(0).getDownloaded());
        // Lookups are keyed by both url and path, so another path with the same url finds nothing.
        assertFalse(db.containsSegments("u", "other"));
    }

    @Test
    public void appDownloadClickStartsADownloadAndAResumeOnTheSecondClick() throws Exception {
        // The click-through URL points at the local server; the package name is the key the saved
        // command is later loaded by.
        XAdInstanceInfo info = new XAdInstanceInfo(new JSONObject().put("appPackageName", "com.example.game")
                .put("clickThroughUrl", base + "/game.apk").put("title", "Game").put("adId", "ad-7").put("popNotif", true));
        new AppDownloadCommand(slot(), info, null).handleClick();
        AdCommand saved = null;
        // Polls the command stored under the package name until its status is ERROR, for at most
        // about 5 s.
        for (int i = 0; i < 200 && (saved == null || saved.status != DownloadStatus.ERROR); i++) {
            Thread.sleep(25);
            saved = AdCommand.load(activity, "com.example.game");
        }
        assertEquals(DownloadStatus.ERROR, saved.status);
        assertEquals("ad-7", saved.getAdId());
        // The product type comes from the banner slot the command was made with.
        assertEquals("SLOT_TYPE_BANNER", saved.getProd());

        // the second click resumes the failed download and pings the click URL
        new AppDownloadCommand(slot(), info, null).handleClick();
        // The counter covers both clicks, so one request in total means the first click's download
        // never reached the server.
        for (int i = 0; i < 200 && requests.get() < 1; i++) {
            Thread.sleep(25);
        }
        assertEquals(1, requests.get());
        // no plug-in is loaded, so no app info can be made for its reports
        assertNull(AppDownloadCommand.toAppInfo(saved));
    }

    @Test
    public void landingPageStartsTheSdkActivityWithTheAdsExtras() throws Exception {
        XAdInstanceInfo info = new XAdInstanceInfo(new JSONObject().put("adId", "ad-9").put("title", "Shoes").put("queryKey", "qk-1"));
        // The landing URL is passed in directly; lpShoubaiStyle is set on the field before execute
        // and is expected back unchanged in the extras.
        OpenUrlCommand command = new OpenUrlCommand(slot(), info, null, "https://example.com/lp");
        command.lpShoubaiStyle = "style";
        command.execute();
        // Robolectric records started activities instead of launching them; the next one is the
        // intent that execute produced.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is checked by mask, since other flags may be set as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The extra key is the literal the command stores the landing-page info under, used here
        // as it stands.
        XAdLandingPageExtraInfo extra = (XAdLandingPageExtraInfo) started.getSerializableExtra("IjA7ZTRqMSp+eQ==");
        assertEquals("https://example.com/lp", extra.url);
        assertEquals("ad-9", extra.adid);
        assertEquals("sid-1", extra.appsid);
        assertEquals("SLOT_TYPE_BANNER", extra.prodType);
        assertEquals("style", extra.lpShoubaiStyle);
    }

    @Test
    public void reportsAreSignedAndLocationAndErrorTextsFollowTheHiddenStrings() throws Exception {
        // Clears earlier log entries, so the first two XAdSDK messages are the ones this report
        // writes.
        ShadowLog.clear();
        // An anonymous IXAppInfo with a fixed ad id; its setters ignore whatever the reporter
        // writes.
        AdReporter.getInstance().reportAppInfo(activity, new IXAppInfo() {
            public String getAdId() { return "ad-3"; }
            public void setAdId(String adId) { }
            public void setAppSize(long size) { }
            public void setClickTime(long time) { }
            public void setPackageName(String packageName) { }
            public void setQk(String qk) { }
            public void setProd(String prod) { }
            public void setTooLarge(boolean tooLarge) { }
        });
        // every hidden key is "": the signing time is the one value left, and the URL ends with its MD5
        List<String> logs = ShadowLog.getLogsForTag("XAdSDK").stream().map(log -> log.msg).toList();
        String signed = logs.get(0);
        // BigInteger(1, digest) reads the 16 digest bytes as a positive number, and %032x pads it
        // to 32 lowercase hex digits with leading zeros kept, so a digest starting with byte 0x0a
        // gives "0a…" rather than "a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes())));
        // The second log line is the first one with its MD5 appended.
        assertEquals(signed + md5, logs.get(1));

        // the telephony and wifi services are named by hidden strings
        assertNull(new LocationInfoCollector(activity).getLocationInfo());

        // The formatter logs through the facade's shared logger.
        ErrorCodeFormatter errors = new ErrorCodeFormatter(XAdSDKFoundationFacade.getInstance().getAdLogger());
        // The error code "7" is placed between two fixed parts, so the expected string is built
        // from the same parts around it.
        assertEquals("IhodWAd2Gg9PAkcz" + "7" + "OlM=", errors.genErrorMessage("7", "", null));
        // With no error code, the complete message is empty whatever extra text is given.
        assertEquals("", errors.genCompleteErrorMessage(null, "x"));
        Map<String, Object> args = new HashMap<>();
        // A message entry on its own is returned as it is.
        args.put("AhodWAdqGA5ZSwYPCg==", "plain");
        assertEquals("plain", errors.getMessage(args));
        // Once an XAdErrorCode is also present it wins over the plain message, and the result
        // equals genCompleteErrorMessage for that code with empty extra text.
        args.put("ChsI", XAdErrorCode.REQUEST_PARAM_ERROR);
        assertEquals(errors.genCompleteErrorMessage(XAdErrorCode.REQUEST_PARAM_ERROR, ""), errors.getMessage(args));
        // A code entry of any other type gives an empty message rather than the plain one.
        args.put("ChsI", "not a code");
        assertEquals("", errors.getMessage(args));
        // Unknown keys map to the empty string, not null.
        assertEquals("", ErrorTexts.get("no such key"));
    }
}
