/*
 * Static helper that turns a parameter map and a key into a fixed-length hex signature.
 */
package com.vivo.mobilead.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {
    /**
     * @return the MD5 of the parameters sorted by name, then the key, in hex
     */
    public static String sign(String key, String url, Map params) throws NoSuchAlgorithmException {
        StringBuilder content = new StringBuilder();
        // TreeMap orders keys by their natural order, so the result does not depend on the map's
        // iteration order; the keys must be mutually comparable.
        for (Object entry : new TreeMap<Object, Object>(params).entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            content.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
        }
        // E.g. {b=2, a=1} with key K hashes the text a=1&b=2&K.
        content.append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x on a byte prints its unsigned value as two lowercase digits, giving 32
            // characters for MD5's 16 bytes.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
