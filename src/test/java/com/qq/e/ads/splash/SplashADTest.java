/*
 * Covers the splash ad's start-up checks, the interstitial listener's default methods, the
 * one-time init report and error reporting. setUp builds a fresh activity holding a container. It
 * also uses reflection to clear the initialized flag on GDTADManager and the reported flag on
 * DeviceInfoReporter, because both singletons would otherwise carry that state from one test into
 * the next. Network outcomes happen on another thread and are seen only through the AdSDK log tag,
 * which requestFailed polls.
 */
package com.qq.e.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.services.DeviceInfoReporter;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The splash ad, the interstitial listener's defaults, the init report and the error report. */
@RunWith(RobolectricTestRunner.class)
public class SplashADTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Records every listener callback in order, together with its argument, so a test can compare
     * the whole sequence at once.
     */
    private final List<String> events = new ArrayList<>();

    private final SplashADListener listener = new SplashADListener() {
        public void onADDismissed() { events.add("dismissed"); }
        public void onNoAD(AdError error) { events.add("noAD " + error.getErrorCode()); }
        public void onADPresent() { events.add("present"); }
        public void onADClicked() { events.add("clicked"); }
        public void onADTick(long millis) { events.add("tick " + millis); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        reset(GDTADManager.getInstance(), "initialized");
        reset(DeviceInfoReporter.getInstance(), "reported");
    }

    /**
     * Sets the named boolean field to false on the given object. getDeclaredField looks only at
     * the object's own class, so the flag must be declared there and not in a superclass.
     */
    private static void reset(Object singleton, String flag) throws Exception {
        Field field = singleton.getClass().getDeclaredField(flag);
        field.setAccessible(true);
        field.set(singleton, false);
    }

    /** Waits for the network thread to log a failed request whose URL starts with the prefix. */
    private static boolean requestFailed(String urlPrefix) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, before reporting
        // that no such failure was logged.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSDK")) {
                if (item.msg.startsWith("request failed: " + urlPrefix)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void splashEndsInTheEnvironmentCheck() {
        // Built before any permission is granted, so this ad fails the environment check.
        new SplashAD(activity, container, "app-1", "pos-1", listener);
        shadowOf(activity.getApplication()).grantPermissions("");
        new SplashAD(activity, container, null, "app-1", "pos-1", listener, 3000);
        new SplashAD(activity, container, "", "pos-1", listener);
        new SplashAD(activity, null, "app-1", "pos-1", listener);
        // Both ads built with a valid app id get 4002, the one before and the one after the grant.
        // The empty app id and the null container each get 2001.
        assertEquals(List.of("noAD 4002", "noAD 4002", "noAD 2001", "noAD 2001"), events);
        // None of the four ads gets as far as initializing the manager.
        assertFalse(GDTADManager.getInstance().isInitialized());
    }

    @Test
    public void interstitialDefaultsOnlyLog() {
        AbstractInterstitialADListener appListener = new AbstractInterstitialADListener() {
            @Override
            public void onADClosed() {
                events.add("closed");
            }
        };
        // Only onADClosed is overridden, so the next two calls run the abstract listener's
        // defaults, which add nothing to events.
        appListener.onADClosed();
        appListener.onADClicked();
        appListener.onADLeftApplication();
        assertEquals(List.of("closed"), events);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdSDK");
        // One log line for each of the two default methods, the first at INFO level.
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
    }

    @Test
    public void initReportsOnceAndTheHiddenAddressFails() throws Exception {
        // An empty app id is refused. A real one initializes the manager and starts the report in
        // the background.
        assertFalse(GDTADManager.getInstance().initWith(activity, ""));
        assertTrue(GDTADManager.getInstance().initWith(activity, "app-1"));
        // the report's address is hidden: "" is no URL, and the failure is counted by RetCodeService
        assertTrue(requestFailed("?name=&code=-1"));
        // Clearing the log means any entry seen after this point comes from the second report
        // call.
        ShadowLog.clear();
        DeviceInfoReporter.getInstance().report(activity, GDTADManager.getInstance().getSM(),
                GDTADManager.getInstance().getPM(), null, null, System.nanoTime());
        // Waits briefly for the background thread. An empty log afterwards shows the reporter does
        // not send again while its reported flag is set.
        Thread.sleep(200);
        assertTrue(ShadowLog.getLogsForTag("AdSDK").isEmpty());
    }

    @Test
    public void errorsAreReportedOnlyAfterInit() throws Exception {
        GDTLogger.report("before init");
        // Index 1 means the warning is the second AdSDK line that the call writes before init.
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("AdSDK").get(1).type);
        GDTADManager.getInstance().initWith(activity, "app-1");
        // Init triggers a report, and its failure is logged with the name parameter in the URL.
        assertTrue(requestFailed("?name="));
        ShadowLog.clear();
        DeviceInfoReporter.reportError("crash", new IllegalStateException("boom"));
        // The empty prefix matches any failure line, so this only checks that reportError sent
        // something after init.
        assertTrue(requestFailed(""));
    }
}
