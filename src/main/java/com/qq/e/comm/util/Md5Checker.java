/*
 * Compares two hex digests ignoring case, so upper-case input matches Md5Util's lower-case output;
 * a null or empty expected value always fails, and so does a null actual value.
 */
package com.qq.e.comm.util;

/**
 * 校验插件的md5
 */
public class Md5Checker {
    private static final Md5Checker INSTANCE = new Md5Checker();

    public static Md5Checker getInstance() {
        return INSTANCE;
    }

    public boolean verify(String expected, String actual) {
        return !StringUtil.isEmpty(expected) && expected.equalsIgnoreCase(actual);
    }
}
