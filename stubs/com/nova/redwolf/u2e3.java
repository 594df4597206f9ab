/*
 * Stand-in for the outside string runtime (com.nova.redwolf) that hides the project's strings.
 * It decodes nothing: the call returns its first argument unchanged.
 */
package com.nova.redwolf;

public class u2e3 {
    public static String ֏(String str, String key) {
        return str;
    }
}
