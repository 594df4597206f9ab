/*
 * Tests the link between the SDK and the service app. PluginServiceClient binds the service, which
 * Robolectric's shadow maps to FakeService, registers the client and then sends commands;
 * SessionController drives the state that UnionSdkManager reports. Commands queued before the bind
 * completes go out after registration, and payment callbacks reach the app's listener only once
 * the main looper runs. A reconnect sends the signed-in account from AccountManager again. Tests
 * idle the main looper so the bind and posted steps have run before they assert.
 */
package com.vivo.unionsdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.UserAccount;
import com.vivo.unionsdk.UnionSdkManager;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The session, the plug-in load, payment results and the sign-in restore. The service
 * app is the test's binder, given through Robolectric's shadows under the component the code binds.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    // the service's package and class as the code names them: hidden, so the encoded tokens
    private static final ComponentName SERVICE = new ComponentName("BAcCGQNcAwQESwMDH1sAUhwF",
            "BAgMKRNaRmENPJgoLT2lLgMDUoMKOHDFTYa2RSioIW3NTDTMNpYURW==");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each payment result the app's listener received, formatted as order number, success, code
     * and message.
     */
    private final List<String> payments = new ArrayList<>();
    private final FakeService service = new FakeService();

    /** The other app that serves sign-in and payment. */
    static class FakeService extends ExecuteServiceAIDL.Stub {
        /**
         * Every call in the order it arrived, compared as strings by the tests.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Kept from registerCallBack so tests can report payment results the way the service
         * would.
         */
        IPayAndRechargeCallBack pay;
        ISinglePayCallBack singlePay;
        /**
         * When true, both registration calls throw RemoteException; registerProcessDeath and
         * execute are still recorded.
         */
        boolean failing;

        public void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
                                     ISinglePayCallBack singlePay) throws RemoteException {
            check();
            calls.add("registerCallBack " + pkg);
            this.pay = pay;
            this.singlePay = singlePay;
        }

        public void registerClient(IClient client, String pkg, String appId, int mode, int sdkVersion) throws RemoteException {
            check();
            calls.add("registerClient " + appId + " " + mode + " " + sdkVersion);
        }

        public void registerProcessDeath(IBinder token, String pkg) {
            calls.add("registerProcessDeath");
        }

        public void execute(String pkg, String command, String params) {
            calls.add(command + " " + params);
        }

        private void check() throws RemoteException {
            if (failing) {
                throw new RemoteException("refused");
            }
        }
    }

    @Before
    public void setUp() {
        // The listener is set again before each test, so results are collected in this test's
        // list.
        UnionSdkManager.getInstance().setPayListener((orderNo, success, code, message) ->
                payments.add(orderNo + " " + success + " " + code + " " + message));
    }

    /**
     * Runs the main-looper tasks that fall due within the given span of simulated time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Binds with the given service version; idling for 150 ms lets the bind and the registration
     * finish before the client is returned.
     */
    private PluginServiceClient connect(int serviceVersion) {
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);
        PluginServiceClient client = new PluginServiceClient(app, "app-1", 2, serviceVersion,
                new SessionController(app, "app-1", 2, false));
        client.start();
        idle(150);
        return client;
    }

    @Test
    public void sessionEndsInStatus5WithoutThePluginAsset() throws Exception {
        SessionController controller = new SessionController(app, "app-1", 0, false);
        controller.connect();
        // The first connect leaves the controller in state 2 while the load is under way.
        assertEquals(2, controller.getState());
        controller.connect();
        // Polls up to 100 times at 20 ms each, about 2 seconds, idling the looper each time, until
        // the state leaves 2.
        for (int i = 0; i < 100 && controller.getState() == 2; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // With no plug-in asset the load ends in state 5, which UnionSdkManager reports too, and
        // the controller has no handler.
        assertEquals(5, controller.getState());
        assertEquals(5, UnionSdkManager.getInstance().getState());
        assertEquals(null, controller.getHandler());
    }

    @Test
    public void boundServiceRegistersTheClientAndSendsTheCommandHeldBeforeTheBind() {
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);
        PluginServiceClient client = new PluginServiceClient(app, "app-1", 2, 620,
                new SessionController(app, "app-1", 2, false));
        client.start();
        SendChannelInfoCommand command = new SendChannelInfoCommand();
        command.setParams("store-7");
        client.sendCommand(command);
        // Nothing reaches the service before the looper runs the bind, so the command is held
        // until then.
        assertTrue(service.calls.isEmpty());

        idle(150);
        // registerClient comes first, with mode 2 and SDK version 1540, then registerProcessDeath,
        // then the held command with its params as JSON.
        assertEquals(List.of("registerClient app-1 2 1540", "registerProcessDeath",
                "SendChannelInfoCommand {\"channel\":\"store-7\"}"), service.calls.subList(0, 3));
        // A successful registration leaves UnionSdkManager in state 0.
        assertEquals(0, UnionSdkManager.getInstance().getState());
    }

    @Test
    public void refusedRegistrationAndUnbindableServiceAreReported() {
        service.failing = true;
        // Registration throws, so the state becomes 4 and a toast is shown.
        connect(620);
        assertEquals(4, UnionSdkManager.getInstance().getState());
        assertNotNull(ShadowToast.getLatestToast());

        // A component that cannot be bound gives state 3.
        shadowOf(app).declareComponentUnbindable(SERVICE);
        new PluginServiceClient(app, "app-1", 2, 620, new SessionController(app, "app-1", 2, false)).start();
        idle(150);
        assertEquals(3, UnionSdkManager.getInstance().getState());
    }

    @Test
    public void paymentOutcomesReachTheAppWithTheirOrderNumbers() throws Exception {
        // With service version 500 the first call is registerCallBack, which hands the payment
        // callbacks to the fake; with 620 the first call is registerClient.
        connect(500);
        assertEquals("registerCallBack " + app.getPackageName(), service.calls.get(0));
        service.pay.payResult("order-1", true, "0", "ok", null);
        // the cancel code is hidden: "" under the stand-in
        service.pay.rechargeResult("order-2", false, "", "cancelled", null);
        service.pay.payResult("order-3", false, "E7", "declined", null);
        service.singlePay.payResult("order-4", false, "E8", "no funds", null);
        // Results are posted to the main looper, so none has arrived before idling.
        assertTrue(payments.isEmpty());
        idle(0);
        // Success and the cancel code report a null code and message, while other failures pass
        // their code and message through.
        assertEquals(List.of("order-1 true null null", "order-2 false null null", "order-3 false E7 declined",
                "order-4 false E8 no funds"), payments);
    }

    @Test
    public void reconnectRestoresTheSignedInAccount() {
        AccountManager accounts = AccountManager.getInstance();
        accounts.init(app);
        UserAccount user = new UserAccount();
        user.setUserId("u1");
        UserAccount parent = new UserAccount();
        parent.setUserId("p1");
        // Registered for the app's own package, so the manager keeps both accounts for the restore
        // below.
        accounts.register(app.getPackageName(), user, parent);

        connect(620);
        // The connection made by connect; calling it by hand acts out the service dying and coming
        // back.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(SERVICE);
        service.calls.clear();
        connection.onServiceConnected(SERVICE, service);

        // After the reconnect the client registers again, sends ClientReconnectRemoteCommand, then
        // RestoreLoginStateCommand carrying the user's id and the parent as a nested JSON string.
        assertEquals(List.of("registerClient app-1 2 1540", "registerProcessDeath", "ClientReconnectRemoteCommand {}",
                "RestoreLoginStateCommand {\"\":\"u1\",\"parent\":\"{\\\"\\\":\\\"p1\\\"}\"}"), service.calls);
    }

    @Test
    public void pluginCopyReplacesTheFolder() throws Exception {
        java.io.File dir = new java.io.File(app.getFilesDir(), "plugins");
        java.io.File stale = new java.io.File(dir, "old.apk");
        dir.mkdirs();
        stale.createNewFile();
        // no such asset: the copy fails and the folder is left empty
        assertFalse(PluginLoader.copyAssetToFile(app, "p.apk", new java.io.File(dir, "p.apk")));
        // The failed copy has still removed the old file, so the folder is cleared before the copy
        // is tried.
        assertFalse(stale.exists());
        // deleteRecursively removes the folder itself, not only what it holds.
        PluginLoader.deleteRecursively(dir);
        assertFalse(dir.exists());
    }
}
