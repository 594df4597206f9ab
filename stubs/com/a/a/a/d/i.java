/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.d;

import androidx.media3.extractor.ExtractorsFactory;

/** Makes extractors for the media's container formats. */
public interface i {
    ExtractorsFactory factory();
}
