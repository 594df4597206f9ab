/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a;

/** A playback error. */
public class e_2 extends Exception {
    public e_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
