/*
 * Builds a request whose parameters become either URL template values (type 1) or a signed body
 * map (other types), and turns the JSON response into an object through a ResponseParser. The
 * constructor adds device info to the map, getUrl signs once and caches the result, getHeaders
 * exposes the same map that HttpTask encodes as the body, and execute decodes and parses the
 * response bytes.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.VADLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest {
    /**
     * Holds the signed URL after the first getUrl call.
     */
    private String cachedBody;
    protected HashMap<String, String> params; // POST参数
    private ResponseParser parser;

    public JsonRequest(int type, String url, HashMap<String, String> params, RequestPolicy policy, ResponseParser parser) {
        super(type, url, policy);
        this.params = params;
        this.parser = parser;
        if (params == null) {
            this.params = new HashMap<>();
        }

        // Device info is added to this.params, which is the caller's own map object when one was
        // passed in.
        AdRequestParams.addDeviceInfo(this.params);
    }

    @Override
    public String getUrl() {
        // An empty cache means not yet built; if the base URL itself is empty the work, including
        // adding the signature, repeats on each call.
        if (TextUtils.isEmpty(cachedBody)) {
            String url = super.getUrl();
            if (getType() == 1) {// 对URL进行签名
                // Type 1 fills the template from params first, so the signature covers the final
                // URL with its filled values.
                url = UrlUtils.fetchWithSignature(AdRequestParams.fillTemplate(url, params));
                VADLog.d(StringDecoder.decode("", ""),StringDecoder.decode("", "") + url);
                cachedBody = url;
            } else {
                cachedBody = url;
                // Other types leave the URL unchanged and add the signature into params, which
                // HttpTask then sends as part of the body.
                UrlUtils.putSignature(cachedBody,params);
            }
        }
        return cachedBody;
    }

    @Override
    public Map<String, String> getHeaders() {
        return params;
    }


    @Override
    public Object execute(Response response) throws RequestException {
        try {
            //返回读取的字节
            byte[] data = new byte[0];
            try {
                // Reading runs to end of stream; closing the stream is left to HttpTask.
                data = UrlUtils.readAllBytes(response.stream);

            } catch (IOException e) {
                e.printStackTrace();
                // 读取响应中断属于网络错误
                throw new RequestException(101);
            }

            // The charset comes from the response headers, falling back to the given default; an
            // unknown name makes new String throw UnsupportedEncodingException, which becomes code
            // 102.
            String charset = UrlUtils.findValueOrDefault(response.headers, StringDecoder.decode("", ""));
            String json = new String(data, charset);
            JSONObject jso = null;
            // Any failure while building the JSON object is reported as code 104.
            try {
                json = UrlUtils.identity(json);
                jso = new JSONObject(json);
                VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + json);
            } catch (JSONException e) {
                VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
                throw new RequestException(104);
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
                throw new RequestException(104);
            }
            // Without a parser the response is still read and checked but null is returned; a
            // JSONException from the parser becomes code 102.
            return parser != null ? parser.parse(jso) : null;
        } catch (UnsupportedEncodingException | JSONException e) {
            VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            throw new RequestException(102);
        }
    }
}
