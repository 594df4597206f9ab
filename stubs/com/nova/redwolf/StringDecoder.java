/*
 * Stand-in for the outside string runtime (com.nova.redwolf) that hides the project's strings.
 * It decodes nothing: each call returns its first argument unchanged.
 */
package com.nova.redwolf;

public class StringDecoder {
    public static String decode(String str) {
        return str;
    }

    public static String decode(String str, String key) {
        return str;
    }
}
