/*
 * Stand-in for the outside string runtime (com.nova.redwolf) that hides the project's strings.
 * It decodes nothing: the call returns its argument unchanged.
 */
package com.nova.redwolf;

public class u2b2 {
    public static String ֏(String str) {
        return str;
    }
}
