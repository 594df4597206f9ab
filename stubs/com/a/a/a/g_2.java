/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

/** Makes players. */
public final class g_2 {
    public static t a(Context context, com.a.a.a.i.c trackSelector) {
        return new t(new ExoPlayer.Builder(context).setTrackSelector(trackSelector.selector).build());
    }
}
