/*
 * Stand-in for the outside string runtime (com.nova.redwolf) that hides the project's strings.
 * It decrypts nothing: each call returns its first argument unchanged.
 */
package com.nova.redwolf;

public class StringDecryptor {
    public static String decrypt(String str, String key) {
        return str;
    }
}
