/*
 * URL helpers: rewrite a URL to a supported protocol, append parameters from a map, open an
 * HttpURLConnection, plus getFixedString and pintHttpInNewThread.
 */
package com.baidu.mobads.interfaces.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public interface IXAdURIUitls {
    String replaceURLWithSupportProtocol(String url);

    String addParameters(String url, HashMap<String, String> params);

    String getFixedString(String url);

    HttpURLConnection getHttpURLConnection(URL url) throws IOException;

    void pintHttpInNewThread(String url);
}
