/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.d;

import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ExtractorsFactory;

/** The extractors of the common container formats. */
public class c_2 implements i {
    private final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();

    @Override
    public ExtractorsFactory factory() {
        return factory;
    }
}
