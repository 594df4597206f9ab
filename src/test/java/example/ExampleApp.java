/*
 * Builds a set-up Activity with a RelativeLayout as its content view and uses it to host the
 * splash ad, the banner slot, the plug-in session and the WebView bridge. The ad request needs
 * only VivoAdManager to be initialized first. No result is asserted: failures appear as printed
 * error codes or events, and only an uncaught exception ends run() early. The session step idles
 * the main looper so work posted there runs before the state is printed.
 */
package example;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.banner.BannerSlot;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ic.jsbridge.BridgeSettings;
import com.vivo.ic.jsbridge.Callback;
import com.vivo.ic.jsbridge.WebViewHandler;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.request.HttpTask;
import com.vivo.mobilead.request.JsonRequest;
import com.vivo.mobilead.request.RequestException;
import com.vivo.unionsdk.UnionSdkManager;
import com.vivo.unionsdk.callback.SessionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * An app's use of the library, with Robolectric as its Android host: one call into each area,
 * printing what it returned. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    private static void print(String area, Object result) {
        System.out.println("[example] " + area + ": " + result);
    }

    private static void idle() {
        // Robolectric's main looper runs queued tasks only when idled, so anything the library
        // posts there waits for this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);

        // the splash ad shell
        new SplashAD(activity, new FrameLayout(activity), "app-id", "pos-id", new SplashADListener() {
            public void onADDismissed() { print("splash ad", "dismissed"); }
            public void onNoAD(AdError error) { print("splash ad", "no ad, code " + error.getErrorCode()); }
            public void onADPresent() { print("splash ad", "present"); }
            public void onADClicked() { print("splash ad", "clicked"); }
            public void onADTick(long millis) { print("splash ad", "tick " + millis); }
        });

        // an ad request
        VivoAdManager.getInstance().init(activity, "app-id");
        try {
            // send() reports a failed request by throwing RequestException, whose code is printed;
            // any other exception ends run().
            new HttpTask(new JsonRequest(1, "https://ads.example.com/list", null, null, new AdListParser())).send();
        } catch (RequestException e) {
            print("ad request", "RequestException " + e.getCode());
        }

        // an ad product
        BannerSlot banner = new BannerSlot(activity, layout, "ad-place-id", true);
        banner.addEventListener(AdProduction.EVENT_ERROR, event -> print("banner ad", "error event: " + event.getMessage()));
        banner.request();

        // the game service's plug-in session
        SessionController session = new SessionController(activity, "app-id", 0, false);
        session.connect();
        // Waits up to 100 rounds of 20 ms while the state stays 2, idling the main looper each
        // round so work posted there can change it.
        for (int i = 0; i < 100 && session.getState() == 2; i++) {
            Thread.sleep(20);
            idle();
        }
        print("plug-in session", "state " + session.getState() + ", the app sees " + UnionSdkManager.getInstance().getState());

        // the WebView JS bridge: the page asks for this app's version
        BridgeSettings webView = new BridgeSettings(activity);
        Callback bridge = new Callback(webView) {
            @Override
            public void invokeCallback(String callback, String error, String result) {
                print("JS bridge", "to the page: " + result);
            }
        };
        webView.setWebViewClient(new WebViewHandler(activity, bridge, webView));
        // The request is a method name, then "?=" and a URI-encoded JSON object that maps an empty
        // key to this app's package name. The encoding keeps the braces and quotes from breaking
        // the URL.
        bridge.setUrl("getAppVersionInfo?=" + android.net.Uri.encode("{\"\":\"" + activity.getPackageName() + "\"}"));
        bridge.execute();
    }
}
