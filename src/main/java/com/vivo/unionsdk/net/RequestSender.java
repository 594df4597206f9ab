/*
 * Builds an HttpRequestTask from a URL, its parameters, a callback and a response parser and
 * starts it at once, so callers only supply the pieces and never hold the task.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.http.HttpRequestTask;
import com.vivo.unionsdk.http.RequestCallback;
import com.vivo.unionsdk.http.ResponseParser;

import java.util.HashMap;

public class RequestSender {
    /**
     * POSTs the parameters to the URL in the background.
     */
    public static void send(String url, HashMap<String, String> params, RequestCallback callback, ResponseParser parser) {
        new HttpRequestTask(params, url, callback, parser).execute();
    }
}
