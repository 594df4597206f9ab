/*
 * Robolectric tests of the ad plug-in loading path: ContainerLoader's asynchronous load,
 * ContainerFactoryLoader making and caching the plug-in's factory, PluginFile's signature check,
 * and CrashReporter. ContainerLoader installs CrashReporter as the default uncaught-exception
 * handler, and CrashReporter chains to the handler that was there before it. CrashReporter and
 * ContainerLoader both hold static state, so setUp clears it by reflection. tearDown restores the
 * default handler and drops the cached factory, so each test starts as if the process were new.
 * Asynchronous results are awaited with latches or by polling for up to about five seconds.
 */
package com.baidu.mobads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.download.activate.IXMonitorActivation;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.production.AdProduction;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The container load, the plug-in update probe and the crash capture. */
@RunWith(RobolectricTestRunner.class)
public class ContainerLoaderTest {
    /**
     * Robolectric's application, new for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default handler from before the test, put back in tearDown so a CrashReporter installed
     * here does not outlive the test.
     */
    private Thread.UncaughtExceptionHandler saved;

    /** The ad plug-in's factory class, as the plug-in jar would hold it. */
    public static class PluginFactory implements IXAdContainerFactory {
        /**
         * Static because the loader creates the instance itself; cleared at the start of the test
         * that reads it.
         */
        static final List<String> calls = new ArrayList<>();

        public PluginFactory(Context context) {
            calls.add("created");
        }

        public double getRemoteVersion() {
            // Read back by the loader into remoteVersion.
            return 1.2;
        }

        public void setDebugMode(Boolean debug) {
            calls.add("debug " + debug);
        }

        public void handleShakeVersion(double sdkVersion, String extra) {
            calls.add("shake " + sdkVersion);
        }

        public IXAppInfo createAppInfo() {
            return null;
        }

        public IXMonitorActivation getXMonitorActivation(Context context, IXAdLogger logger) {
            return null;
        }

        public com.baidu.mobads.interfaces.IXAdContainer createXAdContainer(
                com.baidu.mobads.interfaces.IXAdContainerContext context) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // Nulls the static singleton and its saved handler, so CrashReporter.getInstance builds a
        // new reporter that captures the current default handler.
        for (String name : new String[] {"instance", "defaultHandler"}) {
            Field field = CrashReporter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Also nulled, so a new ContainerLoader installs its handler again; the first test checks
        // that it does.
        Field handler = ContainerLoader.class.getDeclaredField("uncaughtHandler");
        handler.setAccessible(true);
        handler.set(null, null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        // reset drops the cached factory, so the next test does not reuse it.
        new ContainerFactoryLoader(PluginFactory.class, app, 1.0, false).reset();
    }

    @Test
    public void loadWithoutAPluginJarFinishesFalse() throws Exception {
        ContainerLoader loader = new ContainerLoader(app);
        // The constructor itself installs CrashReporter as the default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        CountDownLatch done = new CountDownLatch(1);
        List<Boolean> results = new ArrayList<>();
        // The callback may run on another thread; the latch makes its result visible to the test
        // thread before it is read.
        loader.load(ok -> {
            results.add(ok);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // the bundled version is hidden: "" is no number, so the bundled jar is not taken
        assertEquals(List.of(false), results);
        // A failed load leaves no factory, either on the loader or in AdProduction.
        assertNull(loader.getFactory());
        assertNull(AdProduction.getContainerFactory());
    }

    @Test
    public void pluginClassIsMadeAndHandedTheSdkVersionOnce() throws Exception {
        PluginFactory.calls.clear();
        ContainerFactoryLoader factoryLoader = new ContainerFactoryLoader(PluginFactory.class, app, 1.0, false);
        IXAdContainerFactory factory = factoryLoader.getFactory();
        // getFactory creates the factory on the first call only; the second call returns the same
        // instance.
        assertSame(factory, factoryLoader.getFactory());
        assertEquals(1.2, factoryLoader.remoteVersion, 0.0);
        // Order of calls: the constructor, then setDebugMode with the false debug flag given to
        // the loader, then handleShakeVersion with the loader's SDK version 1.0.
        assertEquals(List.of("created", "debug false", "shake 1.0"), PluginFactory.calls);
        // Making the factory also hands it to AdProduction for the ad products.
        assertSame(factory, AdProduction.getContainerFactory());

        // Cleared first, so the next getFactory tries String instead of returning the cached
        // factory.
        factoryLoader.reset();
        // a class with no (Context) constructor is refused, and the reason is kept
        ContainerLoader.ContainerException refused = assertThrows(ContainerLoader.ContainerException.class,
                () -> new ContainerFactoryLoader(String.class, app, 1.0, false).getFactory());
        assertTrue(refused.getMessage().contains("init"));
    }

    @Test
    public void downloadedPluginIsRefusedWhenItsSignatureCannotBeRead() throws Exception {
        // the hidden public key does not parse, so the signature cannot be read
        File jar = new File(app.getFilesDir(), "downloaded.jar");
        Files.write(jar.toPath(), new byte[] {1, 2, 3});
        PluginFile plugin = new PluginFile(jar.getPath(), app, new PluginInfo("{\"\":1}"));
        // verify reports the failure as a ContainerException, so a caller catching only that type
        // also catches this refusal.
        assertThrows(ContainerLoader.ContainerException.class, plugin::verify);
    }

    @Test
    public void pluginProbeAnswerUnderTheHiddenTypeReachesThePreviousHandler() throws Exception {
        List<Throwable> previous = new CopyOnWriteArrayList<>();
        // Installed before the ContainerLoader is built, so the CrashReporter it installs keeps
        // this lambda as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previous.add(error));
        CountDownLatch done = new CountDownLatch(1);
        new ContainerLoader(app).load(ok -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // the probe is posted 5 s on, just after the result; its answer's type "" reads the stored
        // version string as a float
        for (int i = 0; i < 200 && previous.isEmpty(); i++) {
            Thread.sleep(25);
            // Each round moves the main looper's clock on by 5 s, so the delayed probe runs within
            // the first rounds; the sleep gives background threads time between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        // The ClassCastException thrown by the probe reaches the previous handler through
        // CrashReporter.
        assertTrue(previous.get(0) instanceof ClassCastException);
    }

    @Test
    public void storedCrashIsReportedAtStartAndNewOnesGoOnToThePreviousHandler() throws Exception {
        // a crash an earlier run stored
        app.getSharedPreferences("", 0).edit().putString("", "com.example.plugin").commit();
        List<Throwable> previous = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previous.add(error));
        // getInstance reports the stored crash in the background and then clears the preference;
        // the loop polls until it is empty, for at most about 5 s.
        CrashReporter reporter = CrashReporter.getInstance(app);
        for (int i = 0; i < 200 && !reporter.getStringPref("").isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals("", reporter.getStringPref(""));

        IllegalStateException crash = new IllegalStateException("boom");
        // Called directly on the test thread; the reporter forwards the same throwable, once, to
        // the previous handler.
        reporter.uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), previous);
    }
}
