/*
 * Sends one HTTP request described by a BaseRequest and hands a 200 response to that request's own
 * execute method. send checks connectivity, reads the URL and type from the request, for type 2
 * encodes the request's getHeaders map as a query string and writes it as the body, then opens the
 * connection and checks the status. Every non-200 status and every caught I/O failure ends in
 * RequestException code 101, which sendWithCount treats as retryable. getUrl is called before the
 * body map is read, which matters when getUrl itself adds entries to that map.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.nova.redwolf.StringDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpTask extends BaseNetwork {
    /**
     * Supplies URL, type, body map, encoding and response handling; send asks it for each of these
     * on every call.
     */
    private BaseRequest request;

    public HttpTask(BaseRequest request) {
        this.request = request;
    }


    /**
     * 发送请求
     */
    public Object send() throws RequestException {
        // Without a connection send fails fast with the same code 101 as a network error, so
        // sendWithCount also retries this case.
        if (NetUtils.isConnectNull(BaseLib.getContext())) {
            throw new RequestException(101);
        }
        String url = request.getUrl();
        VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url + StringDecoder.decode("", ""));

        int httpType = request.getType();
        //encode
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 carries a body; Uri.Builder percent-encodes each key and value and joins
        // them, so a map {a=1, b=x y} becomes an encoded query such as a=1&b=x%20y, in the map's
        // iteration order.
        if (httpType == 2) {
            Map<String, String> encodeMap = request.getHeaders();
            // A null map is treated as empty.
            if (encodeMap == null) {
                encodeMap = new HashMap<String, String>();
            }
            Iterator iterator = encodeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                builder.appendQueryParameter(key, val);
            }
        }
        Uri uri = builder.build();
        String params = uri.getEncodedQuery();
        VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);

        HttpURLConnection conn = null;
        InputStream input = null;
        OutputStream reqOS = null;
        BufferedOutputStream reqWriter = null;
        try {
            conn = openConnection(url);
            // Connect and read each give up after 10 seconds, raising an IOException that the
            // catch below turns into code 101.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (httpType == 2) {
                conn.setDoOutput(true);
                // Fixed-length streaming sends the body without buffering it, using the byte
                // length computed here as the declared length.
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestMethod(StringDecoder.decode("", ""));
                reqOS = conn.getOutputStream();
                reqWriter = new BufferedOutputStream(reqOS);
                reqWriter.write(params.getBytes(request.getEncoding()));
                reqWriter.flush();
                reqWriter.close();
                // 已关闭的流在finally中不再重复关闭
                reqWriter = null;
                // The underlying stream is closed and nulled as well, so finally only closes what
                // is still open.
                reqOS.close();
                reqOS = null;
            } else if (httpType == 1) {
                conn.setRequestMethod(StringDecoder.decode("", ""));
            }
            // Header values are flattened to the first value per name; Response receives this map
            // together with the input stream.
            Map<String, String> headers = UrlUtils.flattenHeaders(conn.getHeaderFields());
            int responseCode = conn.getResponseCode();
            VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                // The result is returned from inside try, yet finally still closes input and
                // disconnects, so execute must read the whole stream before it returns.
                return request.execute(new Response(input, headers));
            } else {
                VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + "");
            }
        } catch (EOFException e) {
            VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
        } catch (IOException e) {
            VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
        } finally {
            try {
                if (reqWriter != null) reqWriter.close();
                if (reqOS != null) reqOS.close();
                if (input != null) input.close();
                if (conn != null) conn.disconnect();
            } catch (IOException e) {
                VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
            }
        }
        // Reached after a non-200 status or a caught EOFException or IOException; the cause is
        // only logged.
        throw new RequestException(101);
    }

    /**
     * 带请求次数的请求
     *
     * @param tryCount
     * @throws RequestException
     */
    public Object sendWithCount(int tryCount) throws RequestException {
        // A count of zero or less sends nothing.
        if (tryCount <= 0) {
            throw new RequestException(101);
        }
        VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + "");
        // a network failure (101) is tried again, up to tryCount sends in all
        for (int i = 1; ; i++) {
            // Example with tryCount 3: sends happen at i = 1, 2 and 3, and the third 101 is
            // rethrown; any other code is rethrown at once without a retry.
            try {
                return send();
            } catch (RequestException e) {
                if (e.getCode() != 101 || i >= tryCount) {
                    throw e;
                }
            }
        }
    }

    /**
     * 返回一个请求连接
     *
     * @param urlString
     * @throws IOException
     */
    private HttpURLConnection openConnection(String urlString) throws IOException {
        // A MalformedURLException from a bad URL is an IOException, so send maps it to code 101
        // too.
        URL url = new URL(urlString);
        return (HttpURLConnection) url.openConnection();
    }
}
