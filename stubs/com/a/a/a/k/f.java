/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.k;

import androidx.media3.datasource.DataSource;

/** Where the media's bytes are read from. */
public interface f {
    interface a {
        DataSource.Factory factory();
    }
}
