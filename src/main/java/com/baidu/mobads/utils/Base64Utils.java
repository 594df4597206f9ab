/*
 * Decodes Base64 text with Android's default flags into a UTF-8 string, giving an empty string
 * when decoding fails.
 */
package com.baidu.mobads.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    /**
     * @return the UTF-8 text of the Base64 data, or "" when it is not Base64
     */
    public String decodeStr(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
