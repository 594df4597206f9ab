/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.i;

import androidx.media3.common.Tracks;

/** The tracks selected for playback. */
public class g {
    final Tracks tracks;

    public g(Tracks tracks) {
        this.tracks = tracks;
    }
}
