/*
 * Signs a parameter map: entries are sorted by key, joined as key=value&, hashed with MD5 and
 * written as lowercase hex.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamPairs {
    /**
     * @return the signature pair [name, value] sent with the request's parameters: the MD5 of the
     *         parameters sorted by name, or an empty array when it cannot be computed
     */
    public static String[] getExtraPair(HashMap params) {
        StringBuilder sorted = new StringBuilder();
        // TreeMap sorts keys by natural order, so they must be mutually comparable and non-null or
        // the copy throws. For example, {b=2, a=1} becomes a=1&b=2&, with the trailing & included.
        for (Object entry : new TreeMap<Object, Object>(params).entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            sorted.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sorted.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints a negative byte as its unsigned
                // value, giving 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b));
            }
            return new String[] {"sign", hex.toString()};
        } catch (NoSuchAlgorithmException e) {
            // Failure is signalled by an empty array instead of a pair, so callers must check the
            // length.
            return new String[0];
        }
    }
}
