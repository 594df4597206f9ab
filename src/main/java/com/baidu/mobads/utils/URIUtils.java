/*
 * Gives the SDK its URL helpers: adding https to protocol-relative URLs, appending query
 * parameters, cutting off the query, opening connections with fixed timeouts, and firing a
 * background request whose body is read and dropped. pintHttpInNewThread opens its connection
 * through getHttpURLConnection, so it gets the same timeouts, and it reports failures to the
 * facade's logger.
 */
package com.baidu.mobads.utils;

import android.net.Uri;

import com.baidu.mobads.interfaces.utils.IXAdURIUitls;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class URIUtils implements IXAdURIUitls {
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 10000;

    /** A protocol-relative URL ("//host/...") is given https. */
    @Override
    public String replaceURLWithSupportProtocol(String url) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }

    @Override
    public String addParameters(String url, HashMap<String, String> params) {
        // Parameters already in the URL are kept and the new ones follow them, each key and value
        // encoded, so a key present in both appears twice; the HashMap gives no fixed order.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /** The URL without its query, which names the same resource on every request. */
    @Override
    public String getFixedString(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    @Override
    public HttpURLConnection getHttpURLConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /** Requests the URL on a new thread and ignores the answer, as a tracking ping. */
    @Override
    public void pintHttpInNewThread(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = getHttpURLConnection(new URL(url));
                    // The body is read to its end so the request completes; try-with-resources
                    // closes the stream even when a read fails.
                    try (InputStream in = connection.getInputStream()) {
                        while (in.read() >= 0) {
                            continue;
                        }
                    }
                } catch (IOException e) {
                    // MalformedURLException is an IOException, so a bad URL is logged here as
                    // well.
                    XAdSDKFoundationFacade.getInstance().getAdLogger().w("ping failed", url, e);
                } finally {
                    // connection is still null when the URL or opening failed before it was
                    // assigned.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
