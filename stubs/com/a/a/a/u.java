/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a;

import androidx.media3.common.Timeline;

/** The timeline of the media. */
public class u {
    final Timeline timeline;

    u(Timeline timeline) {
        this.timeline = timeline;
    }
}
