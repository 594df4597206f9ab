/*
 * Runs the plug-in download, version record and loading code against a local HTTP server that is
 * started before each test and stopped after it. The server counts every request in requests,
 * answers paths starting with /plugin with a fixed body and sends 404 for anything else. Each
 * PluginUpdater built by updater() writes its outcome into results and releases the done latch. A
 * test that waits on more than one download must therefore swap in a fresh latch between the
 * waits.
 */
package com.qq.ads.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.StringUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in download and record, and loading the plug-in through PM. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the listener may add from the network client's thread while the test
     * thread reads the list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Counts requests that reached the local server. A count of zero proves a download was refused
     * before any network call was made.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Not final because a latch counts down only once, so a test that waits on two downloads
     * replaces it between them.
     */
    private CountDownLatch done = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound,
        // so runs never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "plugin bytes".getBytes();
            boolean found = exchange.getRequestURI().getPath().startsWith("/plugin");
            // A length of -1 sends the 404 with no body, which the download callback sees as a
            // failed request.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private PluginUpdater updater() {
        PluginUpdater updater = new PluginUpdater(context);
        // Both callbacks record the outcome before counting down, so when await returns the entry
        // is already in results.
        updater.setListener(new PM.PluginEvents.Listener() {
            @Override
            public void onDownloadSuccess() {
                results.add("success");
                done.countDown();
            }

            @Override
            public void onDownloadFailure() {
                results.add("failure");
                done.countDown();
            }
        });
        return updater;
    }

    @Test
    public void downloadIsRefusedBelowTheMinimumVersion() {
        // the version is read from the URL by a hidden pattern: under the stand-in it reads none
        updater().downloadPlugin("0123456789abcdef0123456789abcdef", base + "/plugin_600.jar");
        // The failure arrives synchronously and requests stays 0, so the refusal happens before
        // anything is sent.
        assertEquals(List.of("failure"), results);
        assertEquals(0, requests.get());

        // results still holds a single entry afterwards, so this refusal of an empty checksum
        // reaches neither listener method.
        updater().downloadPlugin("", base + "/plugin_600.jar");
        assertEquals(List.of("failure"), results);
    }

    @Test
    public void downloadedFileFailsItsCheckAndAMissingOneFails() throws Exception {
        PluginUpdater updater = updater();
        // Submits straight to the network client with a PluginDownloadCallback created as an inner
        // instance of the updater, which skips the version gate in downloadPlugin; 600 is the
        // version handed to the callback.
        NetworkClientImpl.getInstance().submit(new PlainRequest(base + "/plugin_600.jar", Request.Method.GET, null),
                NetworkClient.Priority.High, updater.new PluginDownloadCallback("0123456789abcdef0123456789abcdef", 600));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Without a fresh latch, the second await would return at once on the already counted-down
        // one.
        done = new CountDownLatch(1);
        // /missing gets a 404, which drives the callback's path for a failed request rather than a
        // failed file check.
        NetworkClientImpl.getInstance().submit(new PlainRequest(base + "/missing", Request.Method.GET, null),
                NetworkClient.Priority.High, updater.new PluginDownloadCallback("0123456789abcdef0123456789abcdef", 600));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // the digest's name is hidden, so no MD5 is computed and the check refuses the file
        assertEquals(List.of("failure", "failure"), results);
        // Both requests reached the server, so both failures came from the callback, and neither
        // left a plug-in file in place.
        assertEquals(2, requests.get());
        assertFalse(PluginFiles.getPluginFile(context).exists());
    }

    @Test
    public void versionRecordIsCheckedAgainstThePluginAndMoved() throws Exception {
        File dir = context.getDir("test", Context.MODE_PRIVATE);
        File plugin = new File(dir, "p.jar");
        File info = new File(dir, "p.info");
        StringUtil.writeTo("plugin bytes", plugin);
        // The info file holds the version immediately followed by the MD5 of the plug-in file,
        // with nothing between them.
        StringUtil.writeTo("600" + Md5Util.encode(plugin), info);
        PluginVersionInfo record = new PluginVersionInfo(plugin, info);
        // the record's separator is hidden: "" splits it into single characters
        assertFalse(record.loadVersionRecord());
        // A two-character record that holds no usable version and checksum is rejected as well.
        StringUtil.writeTo("7x", info);
        assertFalse(record.loadVersionRecord());
        // A record whose plug-in file does not exist fails whatever the info file holds.
        assertFalse(new PluginVersionInfo(new File(dir, "none"), info).loadVersionRecord());

        File movedPlugin = new File(dir, "moved.jar");
        File movedInfo = new File(dir, "moved.info");
        // moveFiles moves both files even though the record did not load: the moved info keeps its
        // last contents and the source plug-in is gone.
        assertTrue(record.moveFiles(movedPlugin, movedInfo));
        assertEquals("plugin bytes", StringUtil.readAll(movedPlugin));
        assertEquals("7x", StringUtil.readAll(movedInfo));
        assertFalse(plugin.exists());
        // A null target makes moveFiles return false instead of throwing.
        assertFalse(record.moveFiles(null, movedInfo));
    }

    @Test
    public void noValidPluginCannotBeLoaded() throws Exception {
        // a download whose record does not hold is not moved to the loaded plug-in
        StringUtil.writeTo("plugin bytes", PluginFiles.getPluginFile(context));
        StringUtil.writeTo("600" + Md5Util.encode(PluginFiles.getPluginFile(context)), PluginFiles.getInfoFile(context));
        // PM is built over a plug-in and record sitting in the download place. Version 0, a null
        // signature and a PluginException from getPOFactory show that nothing was loaded, and the
        // downloaded file stays where it was.
        PM pm = new PM(context);
        assertEquals(0, pm.getPluginVersion());
        assertEquals(null, pm.getLocalSig());
        assertThrows(PluginException.class, pm::getPOFactory);
        assertTrue(PluginFiles.getPluginFile(context).exists());
        assertFalse(PluginFiles.getLoadedPluginFile(context).exists());
    }
}
