/*
 * Tests the reporting code under Robolectric: ManifestInitializer's queued manifest check,
 * HttpRequestTask against a local HTTP server, ReportHelper's stats parameters and uuid, and
 * ChannelReadTask's channel lookup in an installed APK. freshSingletons runs before each test so
 * no state carries over. Results are read back from callbacks or from the "union_sdk_settings"
 * preferences. The zip helpers build APKs in memory, and installApk registers them by package
 * name.
 */
package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.http.HttpRequestTask;
import com.vivo.unionsdk.http.RequestError;
import com.vivo.unionsdk.http.ResponseData;
import com.vivo.unionsdk.manifest.ManifestInitializer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest check, the HTTP POST, the stats report and the channel read. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The singletons keep the context of the test that made them; the channel is read on the first report. */
    @Before
    public void freshSingletons() throws Exception {
        // Reflection clears each static instance so the next use builds a new singleton.
        for (Class<?> type : new Class<?>[] {SdkSettings.class, StatsReporter.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Reset so the first report in a test starts a channel read even if an earlier test
        // already reported.
        Field channelRead = ReportHelper.class.getDeclaredField("channelRead");
        channelRead.setAccessible(true);
        channelRead.set(null, false);
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("union_sdk_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void manifestCheckWithoutTheSdkManifestThrowsOnTheMainThread() throws Exception {
        ManifestInitializer.init(app);
        assertThrows(IllegalArgumentException.class, () -> {
            // Up to 100 rounds of 20 ms allow time for the check to be queued. idle() runs
            // main-looper tasks on the test thread, so the exception surfaces here; if none comes,
            // assertThrows fails.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
    }

    @Test
    public void postWithTheHiddenMethodNameEndsInARequestError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            CompletableFuture<ResponseData> result = new CompletableFuture<>();
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "1");
            // The parser only builds a plain ResponseData, so a RequestError comes from the task's
            // error path.
            new HttpRequestTask(params, "http://127.0.0.1:" + server.getAddress().getPort() + "/", result::complete,
                    json -> new ResponseData()).execute();
            // The timeout turns a callback that never fires into a failure rather than a hang, and
            // the zero count shows the request failed before reaching the server.
            assertTrue(result.get(5, TimeUnit.SECONDS) instanceof RequestError);
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void statsReportKeepsOneUuidAndFillsTheParameters() {
        HashMap<String, String> params = new HashMap<>();
        ReportHelper.report(params, app, 1, "com.example.game", "key-1");
        String uuid = settings().getString("uuid", null);
        assertNotNull(uuid);
        // every hidden key is "": the last value put, the key, is the one left
        assertEquals(1, params.size());
        assertEquals("key-1", params.get(""));

        // The map is reused, so the "" entry now holds this call's last value: with 0 as the third
        // argument, that is the app's own package name plus ":0", not "com.example.game".
        ReportHelper.reportEventDefault(params, app, 0, "com.example.game", "key-2");
        assertEquals(uuid, settings().getString("uuid", null));
        assertEquals(app.getPackageName() + ":0", params.get(""));
    }

    private File installApk(String packageName, byte[] apk) throws Exception {
        File file = new File(app.getCacheDir(), packageName + ".apk");
        Files.write(file.toPath(), apk);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = file.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return file;
    }

    private static byte[] zip(String entry, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing writes the central directory and end record, so the bytes are taken only after
        // the stream is closed.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** An APK Signing Block holding one ID-value pair, put before the central directory. */
    private static byte[] withSigningBlock(byte[] zip, int id, String value) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // With no zip comment the end-of-central-directory record is the last 22 bytes, and its
        // offset 16 holds the start of the central directory.
        int eocd = zip.length - 22;
        int centralDirectory = in.getInt(eocd + 16);
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // blockSize counts all but the leading size field: pair length 8, ID 4, the value,
        // repeated size 8 and magic 16. For "store-9" (7 bytes) that is 43, so the whole block
        // takes 51 bytes.
        long blockSize = 8 + 4 + data.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize)).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(4 + data.length).putInt(id).put(data).putLong(blockSize)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, centralDirectory).put(block.array()).put(zip, centralDirectory, zip.length - centralDirectory);
        // The end record also moved by the block's size, so its offset field is rewritten at the
        // new position; a central directory at 100 with a 51-byte block moves to 151.
        out.putInt(eocd + block.capacity() + 16, centralDirectory + block.capacity());
        return out.array();
    }

    @Test
    public void channelIsReadFromTheApkAndSaved() throws Exception {
        installApk("com.example.v1", zip("META-INF/channel", "store-7\n"));
        // the first report reads the channel on the stats handler's thread
        ReportHelper.report(new HashMap<>(), app, 1, "com.example.v1", "key-1");
        // The read is asynchronous, so this polls up to 200 rounds of 25 ms (about 5 s) for the
        // saved value.
        for (int i = 0; i < 200 && settings().getString("channel", null) == null; i++) {
            Thread.sleep(25);
        }
        assertEquals("store-7", settings().getString("channel", null));

        // This APK has no META-INF/channel entry, so "store-9" can only come from the
        // signing-block pair.
        installApk("com.example.v2", withSigningBlock(zip("classes.dex", "dex"), 0x6368616e, "store-9"));
        new ChannelReadTask(app, "com.example.v2").run();
        assertEquals("store-9", settings().getString("channel", null));
    }

    @Test
    public void apkWithoutAChannelSavesNone() throws Exception {
        installApk("com.example.none", withSigningBlock(zip("classes.dex", "dex"), 0x12345678, "other"));
        new ChannelReadTask(app, "com.example.none").run();
        // A package that was never installed must neither throw from run() nor save anything.
        new ChannelReadTask(app, "com.example.missing").run();
        assertNull(settings().getString("channel", null));
    }
}
