package com.vivo.unionsdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.ParamPairs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask {
    private HashMap params;
    private String url;
    private RequestCallback callback;
    private ResponseParser parser;

    public HttpRequestTask(HashMap params, String url, RequestCallback callback, ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
    }

    private String encodeParams(Map params, String encoding) {
        StringBuilder result = new StringBuilder();
        try {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                result.append(URLEncoder.encode(entry.getKey(), encoding));
                result.append('=');
                String value = entry.getValue();
                result.append(value == null ? "" : URLEncoder.encode(value, encoding));
                result.append('&');
            }
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        HttpURLConnection conn = null;
        String paramString2;
        String paramString1;
        ResponseData reqObj;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(StringDecoder.decode("", ""));
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            if (this.params != null) {
                String res[] = ParamPairs.getExtraPair(this.params);
                if (res.length > 1) {
                    paramString2 = res[0];
                    paramString1 = res[1];
                } else {
                    paramString1 = null;
                    paramString2 = null;
                }
                if (!TextUtils.isEmpty(paramString2) && !TextUtils.isEmpty(paramString1)) {
                    this.params.put(paramString2, paramString1);
                }
                conn.setDoOutput(true);
                PrintWriter pw = new PrintWriter(conn.getOutputStream());
                pw.write(this.encodeParams(this.params, StringDecoder.decode("", "")));
                pw.flush();
            }
            if (conn.getResponseCode() == 200 && callback != null) {
                try {
                    // the JSON is in the response body, not in the status message
                    StringBuilder body = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(body.toString());
                    reqObj = parser.parse(json);
                    callback.onResult(reqObj);
                } catch (Exception ee) {
                    callback.onResult(new RequestError(1));
                }
            } else {
                if (callback != null) {
                    callback.onResult(new RequestError(2));
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(new RequestError(0));
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            if (callback != null) {
                callback.onResult(new RequestError(0));
            }
        } finally {
            if (conn != null) conn.disconnect();
        }
        return null;
    }
}
