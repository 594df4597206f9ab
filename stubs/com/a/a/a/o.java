/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a;

import androidx.media3.common.PlaybackParameters;

/** Playback speed and pitch. */
public class o {
    final PlaybackParameters parameters;

    o(PlaybackParameters parameters) {
        this.parameters = parameters;
    }
}
