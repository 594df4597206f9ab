/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.k;

import android.content.Context;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

/** Measures the bandwidth of the reads. */
public class j {
    DefaultBandwidthMeter meter(Context context) {
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }
}
