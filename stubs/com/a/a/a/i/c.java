/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.i;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/** Selects the tracks to play. */
public class c {
    public final DefaultTrackSelector selector;

    public c(com.a.a.a.i.a.a_2 factory) {
        selector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, factory.factory);
    }
}
