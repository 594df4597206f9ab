/*
 * Robolectric tests for the ad module. They cover the record cache's queued writes and its
 * reopening after a failed open, placeholder filling, JSON requests sent through HttpTask to a
 * local HttpServer, the parsers' error codes, and the URL and stream helpers. They also cover
 * AdFactory choosing an ad type from placement weights, and the network receiver refreshing
 * DeviceInfo's macro value. CacheDatabase, AdManager, PlaceholderFiller and VivoAdManager are
 * singletons that keep state between tests, so setUp resets them by reflection and runs init again
 * before every test. Tests whose results arrive later drain a Handler or the main Looper before
 * asserting.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.banner.BannerAdError;
import com.vivo.mobilead.banner.BannerAdVideo;
import com.vivo.mobilead.db.CacheDatabase;
import com.vivo.mobilead.db.CacheRecord;
import com.vivo.mobilead.db.ExtraInfo;
import com.vivo.mobilead.interstitial.InterstitialAdError;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.PlaceholderFiller;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdDetailInfo;
import com.vivo.mobilead.nativead.NativeAdError;
import com.vivo.mobilead.parser.AdDetailParser;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.request.AdRequestParams;
import com.vivo.mobilead.request.HttpTask;
import com.vivo.mobilead.request.JsonRequest;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.RequestPolicy;
import com.vivo.mobilead.request.UrlUtils;
import com.vivo.mobilead.splash.SplashAdError;
import com.vivo.mobilead.splash.SplashAdVideo;
import com.vivo.mobilead.strategy.AdFactory;
import com.vivo.mobilead.util.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The record cache, placeholders, signed request, parsing, URL helpers, strategy, network restore. */
@RunWith(RobolectricTestRunner.class)
public class MobileAdTest {
    /**
     * Robolectric's application: the Context passed to init, the one whose ConnectivityManager
     * setNetwork shadows, and the target of the broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new Activity for each test, built and moved through setup() so it can host every ad the
     * factory loads.
     */
    private Activity activity;

    /** The singletons keep the state and context of the test that made them. */
    @Before
    public void setUp() throws Exception {
        set(CacheDatabase.class, null, "instance", null);
        set(AdManager.class, AdManager.getInstance(), "adInfo", null);
        // Released before VivoAdManager.init, so init never sees the filler state of an earlier
        // test.
        PlaceholderFiller.getInstance().release();
        // init with app id app-1; the network test depends on this call having registered a
        // NetworkChangeReceiver on the application.
        VivoAdManager.getInstance().init(app, "app-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a private field by reflection; a null target sets a static field, as for
     * CacheDatabase.instance, where null drops the previous test's database.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * A negative type removes the active network (null NetworkInfo); any other value installs a
     * connected network of that ConnectivityManager type, such as TYPE_WIFI.
     */
    private static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void recordCacheWritesAsyncAndFindsNoTableUnderTheHiddenNames() throws Exception {
        CacheRecord record = new CacheRecord("key", "https://example.com/r");
        // A database that has not been through init has no context, so even queuing an insert
        // throws NullPointerException at once.
        assertThrows(NullPointerException.class, () -> CacheDatabase.getInstance().insertRecord(record));
        CacheDatabase db = CacheDatabase.getInstance();
        db.init(app);
        // Insert, update and delete are queued on the database's own handler, so these calls
        // return before any of the writes has run.
        db.insertRecord(record);
        db.updateRecord(record);
        db.deleteRecord(record);
        Field handler = CacheDatabase.class.getDeclaredField("handler");
        handler.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) handler.get(db)).post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The row id stays -1 and getAllRecords is empty: the insert found no table under the
        // names the database uses, so no row was made.
        assertEquals(-1, record.getRowId());
        assertTrue(db.getAllRecords().isEmpty());
    }

    @Test
    public void recordCacheOpensAgainAfterAFailedOpen() {
        AtomicInteger opens = new AtomicInteger();
        // The first getDatabasePath throws SQLiteFullException, as a full disk would while
        // opening. getApplicationContext returns the wrapper, so the database keeps using it for
        // later opens.
        ContextWrapper fullOnce = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getDatabasePath(String name) {
                if (opens.incrementAndGet() == 1) {
                    throw new SQLiteFullException("storage full");
                }
                return super.getDatabasePath(name);
            }
        };
        CacheDatabase db = CacheDatabase.getInstance();
        db.init(fullOnce);
        // A failed open yields an empty list rather than an exception.
        assertTrue(db.getAllRecords().isEmpty());
        db.getAllRecords();
        // The second call opened the database again, so one failed open does not disable the cache
        // for good.
        assertTrue(opens.get() > 1);
    }

    @Test
    public void placeholdersAreFilledAndExtraInfoKeepsOneKey() {
        Map<String, String> values = new HashMap<>();
        values.put("__ID__", "42");
        values.put("__EMPTY__", "");
        // Only keys mapped to non-empty values are replaced: __ID__ becomes 42, while __EMPTY__,
        // mapped to an empty value, stays in the URL as it was.
        assertEquals("https://example.com/c?id=42&e=__EMPTY__",
                CacheRecord.replacePlaceholders("https://example.com/c?id=__ID__&e=__EMPTY__", values));
        // A null map leaves the URL unchanged.
        assertEquals("https://example.com/c", CacheRecord.replacePlaceholders("https://example.com/c", null));

        ExtraInfo info = new ExtraInfo();
        info.setScene("s");
        info.setAdId("a");
        info.setExtra("x");
        // The three setters all write under the same key, so the JSON holds one entry with the
        // last value set, x.
        assertEquals("{\"\":\"x\"}", info.toJson().toString());
    }

    @Test
    public void requestsEndIn101BecauseTheHiddenMethodIsRejected() throws Exception {
        // Port 0 takes any free local port. The handler counts every request that reaches it, so
        // the count can prove that none arrived.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
            HashMap<String, String> params = new HashMap<>();
            params.put("unit", "u1");
            // Method 2 carries the params; the GET below, method 1 with no params, builds a URL
            // that begins with the base URL.
            JsonRequest post = new JsonRequest(2, url, params, new RequestPolicy(), new AdListParser());
            // every device parameter's key is hidden: one entry is added beside the app's
            assertEquals(java.util.Set.of("unit", ""), post.getHeaders().keySet());
            // send() reports the failure as RequestException with code 101.
            assertEquals(101, assertThrows(RequestException.class, () -> new HttpTask(post).send()).getCode());

            // The log is cleared so that the count below sees only the GET's attempts.
            ShadowLog.clear();
            JsonRequest get = new JsonRequest(1, url, null, new RequestPolicy(), new AdDetailParser());
            assertTrue(get.getUrl().startsWith(url));
            // sendWithCount(3) makes three attempts, each logging one ProtocolException: the log
            // count proves the retries, and the server count of 0 proves none went out.
            assertEquals(101, assertThrows(RequestException.class, () -> new HttpTask(get).sendWithCount(3)).getCode());
            long failedSends = ShadowLog.getLogs().stream().filter(log -> log.throwable instanceof ProtocolException).count();
            assertEquals(3, failedSends);
            assertEquals(0, requests.get());

            // With no active network, both a plain send and a retry count of 0 still end in code
            // 101.
            setNetwork(-1);
            assertEquals(101, assertThrows(RequestException.class, () -> new HttpTask(get).send()).getCode());
            assertEquals(101, assertThrows(RequestException.class, () -> new HttpTask(get).sendWithCount(0)).getCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void parsersCheckTheCodeUnderTheHiddenKey() throws Exception {
        // A null response gives code 103.
        assertEquals(103, assertThrows(RequestException.class, () -> new AdListParser().parse(null)).getCode());
        // code and payload share the key "": a code of 1 leaves no list
        assertEquals(102, assertThrows(RequestException.class, () -> new AdListParser().parse(new JSONObject("{\"\":1}"))).getCode());
        // Any other code in the response is thrown back as the exception's own code, here 7.
        assertEquals(7, assertThrows(RequestException.class, () -> new AdListParser().parse(new JSONObject("{\"\":7}"))).getCode());
        // An object with no code fails with code 0.
        assertEquals(0, assertThrows(RequestException.class, () -> new AdDetailParser().parse(new JSONObject("{}"))).getCode());
        // The detail parser accepts code 1, returns an AdDetailInfo whose parseState is NONE, and
        // stores that same object in AdManager.
        AdDetailInfo info = (AdDetailInfo) new AdDetailParser().parse(new JSONObject("{\"\":1}"));
        assertEquals(BaseParser.ParseState.NONE, info.parseState);
        assertSame(info, AdManager.getInstance().getAdInfo());
    }

    @Test
    public void urlHelpers() throws Exception {
        assertEquals("https://h/p?kv", AdRequestParams.fillTemplate("https://h/p?", "k", "v"));
        // An empty key returns the template unchanged, whatever the value.
        assertEquals("https://h/p", AdRequestParams.fillTemplate("https://h/p", "", "value"));
        // the hidden separator pattern has no group to read
        assertThrows(IndexOutOfBoundsException.class, () -> AdRequestParams.fillTemplate("https://h/p", "k", "abc"));

        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Arrays.asList("text/plain", "other"));
        headers.put(null, Arrays.asList("HTTP/1.1 200 OK"));
        // flattenHeaders keeps only the first value of each named header and drops the null key,
        // which holds the status line.
        assertEquals(Map.of("Content-Type", "text/plain"), UrlUtils.flattenHeaders(headers));
        // With no matching entry, the default argument is returned.
        assertEquals("utf", UrlUtils.findValueOrDefault(Map.of(), "utf"));

        // 20000 bytes of 7s, so reading and copying must loop unless a helper's buffer holds the
        // whole input.
        byte[] data = new byte[20000];
        Arrays.fill(data, (byte) 7);
        assertArrayEquals(data, UrlUtils.readAllBytes(new ByteArrayInputStream(data)));
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        UrlUtils.copyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());
        // the encoding's name is hidden, so nothing is encoded
        assertEquals("a b&c", UrlUtils.urlEncode("a b&c"));
    }

    @Test
    public void adTypeFollowsTheConfiguration() throws Exception {
        AdFactory factory = new AdFactory();
        // Before any placement configuration, a banner load returns an error with code 1.
        assertEquals(1, ((BannerAdError) factory.loadBannerAd(activity, "u1", null, false)).getCode());

        // After parseDetail(null), the load fails with code 2 instead.
        AdManager.getInstance().parseDetail(null);
        assertEquals(2, ((InterstitialAdError) factory.loadInterstitialAd(activity, "u1", null, false)).getCode());

        // u1 gives image weight 100, u2 gives image weight 0, and u3 has no weights or config.
        AdManager.getInstance().parseDetail(new JSONObject("{\"placements\":{"
                + "\"u1\":{\"weights\":{\"image\":100},\"config\":{}},"
                + "\"u2\":{\"weights\":{\"image\":0},\"config\":{}},"
                + "\"u3\":{}}}"));
        // With the flag true, banner and splash return their video variants for a weighted
        // placement.
        assertTrue(factory.loadBannerAd(activity, "u1", null, true) instanceof BannerAdVideo);
        assertTrue(factory.loadSplashAd(activity, new FrameLayout(activity), "u1", null, 3000, true) instanceof SplashAdVideo);
        // the type names are hidden: a drawn type matches neither
        assertEquals(-1, ((NativeAdError) factory.loadNativeAd(activity, "u1", null, false)).getCode());
        // Code 3 for a placement whose only weight is zero (u2) or that has none at all (u3); an
        // unknown placement still gives 1.
        assertEquals(3, ((SplashAdError) factory.loadSplashAd(activity, null, "u2", null, 0, false)).getCode());
        assertEquals(3, ((BannerAdError) factory.loadBannerAd(activity, "u3", null, false)).getCode());
        assertEquals(1, ((NativeAdError) factory.loadNativeAd(activity, "unknown", null, false)).getCode());

        // hasAdWeights is true only for u1, the one placement with a positive weight.
        assertTrue(factory.hasAdWeights("u1"));
        assertFalse(factory.hasAdWeights("u2"));
        assertFalse(factory.hasAdWeights("unknown"));
    }

    @Test
    public void networkRestoreRefreshesTheMacroValueOnce() {
        // setUp's VivoAdManager.init is what registered this receiver on the application.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkChangeReceiver));
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Mobile maps to 2.
        assertEquals("2", DeviceInfo.getMacroValue());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Changing the network alone leaves the value at 2: it is only refreshed when a
        // connectivity broadcast arrives.
        assertEquals("2", DeviceInfo.getMacroValue());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, and the receiver refreshes the value to 1
        // for Wi-Fi.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", DeviceInfo.getMacroValue());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast after switching back to mobile leaves 1, so the receiver refreshes
        // the value only once.
        assertEquals("1", DeviceInfo.getMacroValue());
    }
}
