/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a;

/** The player's events. */
public interface f_2 {
    interface a {
        void a(com.a.a.a.g.i trackGroups, com.a.a.a.i.g trackSelections);

        void a(u timeline, Object manifest);

        void a(o parameters);

        void a(e_2 error);

        void a(boolean playWhenReady, int playbackState);

        void a(boolean isLoading);

        void a();
    }
}
