/*
 * Shared static timestamp slots. Each is volatile, so a value written on one thread is seen by
 * readers on others.
 */
package com.baidu.mobads.a;

/** Timestamps of a splash ad's steps, for its reports. */
public class SplashTimes {
    public static volatile long l;
    public static volatile long m;
    public static volatile long n;
    public static volatile long o;
    public static volatile long p;
    public static volatile long q;
    public static volatile long r;
}
