/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.g;

import androidx.media3.common.Tracks;

/** The media's track groups. */
public class i {
    final Tracks tracks;

    public i(Tracks tracks) {
        this.tracks = tracks;
    }
}
