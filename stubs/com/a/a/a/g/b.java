/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.g;

import android.net.Uri;
import android.os.Handler;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

/** A media file read from a URI. */
public class b {
    public final MediaSource source;

    public b(Uri uri, com.a.a.a.k.f.a dataSourceFactory, com.a.a.a.d.i extractorsFactory, Handler eventHandler, Object eventListener) {
        source = new ProgressiveMediaSource.Factory(dataSourceFactory.factory(), extractorsFactory.factory())
                .createMediaSource(MediaItem.fromUri(uri));
    }
}
