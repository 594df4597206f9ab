/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.i.a;

import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;

/** Adapts the video track to the bandwidth; the player measures the bandwidth itself. */
public class a_2 {
    public final AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();

    public a_2(com.a.a.a.k.j bandwidthMeter) {
    }
}
