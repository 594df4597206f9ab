/*
 * Static helpers for the request layer: signing URLs or parameter maps with RequestSigner, filling
 * macros into URLs, reading header values and streams, and URL encoding. fetchWithSignature parses
 * a URL's own query into a map, signs URL and map together, and appends the signature to the URL;
 * putSignature instead stores the signature in the map it is given. flattenHeaders and
 * findValueOrDefault together pick a charset for decoding a response, and readAllBytes drains the
 * response stream. Markers, separators and key names are all obtained at run time through
 * StringDecoder.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlUtils extends  BaseNetwork{

    /**
     * 用url进行签名
     *
     * @param url
     */
    public static String fetchWithSignature(String url) {
        //url签名
        HashMap postParams = parseQuery(url);
        try {
            // Any failure while signing or appending is printed and the URL is returned unsigned.
            String sig = RequestSigner.sign(StringDecoder.decode("", ""), url, postParams);
            String token = StringDecoder.decode("", "");
            VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sig);
            url = UrlUtils.appendSignature(url, token, sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 替换路径中的变量
     *
     * @param path
     */
    public static String replacePlaceholders(String path, long srcId,int type, float startY, float endY) {
        //宏替换
        if (path.contains(StringDecoder.decode("", ""))) {
            // Each macro is replaced in turn, so later checks see the text produced by earlier
            // replacements; srcId and type are URL-encoded, while the device macro value is
            // inserted as given.
            path = path.replace(StringDecoder.decode("", ""), UrlUtils.urlEncode(String.valueOf(srcId)));
        }
        if (path.contains(StringDecoder.decode("", ""))) {
            path = path.replace(StringDecoder.decode("", ""), DeviceInfo.getMacroValue());
        }
        if (path.contains(StringDecoder.decode("", ""))) {
            path = path.replace(StringDecoder.decode("", ""), UrlUtils.urlEncode(String.valueOf(type)));
        }
        if (path.contains(StringDecoder.decode("", ""))) {
            // Floats are inserted as String.valueOf writes them, so 1.5f becomes 1.5 and 2f
            // becomes 2.0.
            path = path.replace(StringDecoder.decode("", ""), String.valueOf(startY));
        }

        if (path.contains(StringDecoder.decode("", ""))) {
            path = path.replace(StringDecoder.decode("", ""), String.valueOf(endY));
        }
        return path;
    }


    /**
     * 把签名拼接到URL上
     *
     * @param url
     * @param sigkey
     * @param sigval
     */
    private static String appendSignature(String url, String sigkey, String sigval) {
        // One of two joiners is chosen depending on whether the URL already contains the checked
        // marker; only the signature value is URL-encoded, the key is used as is.
        if (url.contains(StringDecoder.decode("", ""))) {
            url += StringDecoder.decode("", "") + sigkey + StringDecoder.decode("", "") + urlEncode(sigval);
        } else {
            url += StringDecoder.decode("", "") + sigkey + StringDecoder.decode("", "") + urlEncode(sigval);
        }
        return url;
    }

    /**
     * 从头信息中查找字符集，找不到时返回默认值
     *
     * @param headers
     * @param defaultVal
     */
    public static String findValueOrDefault(Map<String, String> headers, String defaultVal) {
        String charset = headers.get(StringDecoder.decode("", ""));
        if (charset != null) {
            // The header value is split into segments and segment 0 is skipped; each later segment
            // is trimmed and split, and the first with exactly two parts and the matching name
            // gives the result. A missing header or no match returns defaultVal.
            final String[] params = charset.split(StringDecoder.decode("", ""));
            for (int i = 1; i < params.length; i++) {
                final String[] pair = params[i].trim().split(StringDecoder.decode("", ""));
                if (pair.length == 2 && pair[0].equals(StringDecoder.decode("", ""))) {
                    return pair[1];
                }
            }
        }
        return defaultVal;
    }

    /**
     * 将头文件转换为键值对
     *
     * @param headers
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> flattened = new HashMap<String, String>();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // The null key that HttpURLConnection uses for the status line is skipped; for a
                // name with several values only the first is kept, so {X=[a, b]} becomes {X=a}.
                if (entry.getKey() != null) {
                    flattened.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return flattened;
    }


    /**
     * 拷贝stream对象
     *
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        final int read_size = 1024;
        byte[] response = new byte[read_size];
        try {
            int nread = 0;
            // Copies in 1024-byte chunks until end of stream.
            while ((nread = in.read(response, 0, read_size)) != -1) {
                out.write(response, 0, nread);
            }
        } finally {
            // out is flushed and closed even when reading fails, but in is left open for the
            // caller.
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * 获取签名
     * @param url
     * @param postParams
     */
    public static void putSignature(String url, Map<String, String> postParams) {
        String content = null;
        try {
            // The signature is stored into the given map itself, so the caller's parameters
            // change; on any failure no signature entry is added and the error is only printed.
            content = RequestSigner.sign(StringDecoder.decode("", ""),url,postParams);
            VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + content);
            postParams.put(StringDecoder.decode("", ""),content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drains the stream in 8 KB chunks into memory without closing it; an empty stream gives an
     * empty array.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] data = new byte[1024*8];

        int n = 0;
        try {
            while ((n = is.read(data, 0, data.length)) != -1) {
                bos.write(data, 0, n);
            }
        } finally {
            bos.flush();
        }

        byte[] b  = bos.toByteArray();
        if(b != null){
            return b;
        } else {
            return new byte[0];
        }
    }

    static String identity(String s) {
        return s;
    }

    /**
     * 编码
     * @param params
     */
    public static String urlEncode(String params) {
        try {
            // If encoding throws, the error is logged and the input is returned unencoded.
            return URLEncoder.encode(params, StringDecoder.decode("", ""));
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            return params;
        }
    }


    private static HashMap parseQuery(String url) {
        HashMap<String, String> postParams = new HashMap<>();
        // When the URL lacks the marker, the whole string is treated as the query.
        String query = url;
        if (url.contains(StringDecoder.decode("", ""))) {
            try {
                // The second piece after splitting is taken as the query; if there is none, the
                // index error is caught and the query becomes empty.
                query = url.split(StringDecoder.decode("", ""))[1];
            } catch (Exception ex) {
                ex.printStackTrace();
                query = "";
            }
        }
        if (!TextUtils.isEmpty(query) && query.contains(StringDecoder.decode("", ""))) {
            String[] params = query.split(StringDecoder.decode("", ""));
            for (String keyValue : params) {
                String[] param = keyValue.split(StringDecoder.decode("", ""));
                String value = "";
                String key = null;
                // A pair with a value is URL-decoded, keeping the raw value if decoding fails; a
                // key without a value maps to an empty string, and duplicate keys keep the last
                // value.
                if (param.length > 1) {
                    if (TextUtils.isEmpty(param[1])) param[1] = "";
                    value = param[1];
                    try {
                        value = URLDecoder.decode(value, StringDecoder.decode("", ""));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    key = param[0];
                } else if (param.length == 1) {
                    key = param[0];
                }
                // A piece whose split yields no parts has no key and is skipped.
                if (key == null) continue;
                postParams.put(key, value);
            }
        } else {
            // Without a usable query the error is logged and an empty map is returned.
            VADLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        return postParams;
    }


}
