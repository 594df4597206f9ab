/*
 * Connects an AdProduction to the network. request runs an HttpLoader with a timeout, and
 * takeResponse accepts a body that is already built. Both send the outcome back through
 * handleResponse or onError. Every callback is posted to a handler bound to the main looper, so
 * production code always runs on the UI thread, whichever thread the loader reports from.
 */
package com.baidu.mobads.production;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.openad.event.DataEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.net.HttpLoader;
import com.baidu.mobads.openad.net.RequestParams;

/**
 * Sends a product's ad request, or takes a body the product made itself, and hands the answer
 * back to the product on the main thread.
 */
public class AdRequester {
    private final AdProduction production;
    /**
     * Bound to the main looper, not the current thread, so it works even when the requester is
     * created off the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdRequester(AdProduction production) {
        this.production = production;
    }

    /** Requests the ad from the server. */
    public void request(RequestParams params, int timeoutMs) {
        HttpLoader loader = new HttpLoader() {
            @Override
            public void dispatchEvent(final IOAdEvent event) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A DataEvent carries the response body. Any other event type counts as a
                        // failure, and its message goes to onError.
                        if (event instanceof DataEvent) {
                            production.handleResponse(event.getMessage());
                        } else {
                            production.onError(event.getMessage());
                        }
                    }
                });
            }
        };
        loader.loadWithTimeout(params, timeoutMs);
    }

    /** Takes the body as the server's answer. */
    public void takeResponse(RequestParams params, final String body) {
        // Posted rather than called directly, so the body reaches handleResponse on the main
        // thread after the current call returns. params is not used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                production.handleResponse(body);
            }
        });
    }
}
