/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.k;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

/** Reads local files, assets and http(s) URLs, with the given user agent. */
public class l implements f.a {
    private final DefaultDataSource.Factory factory;

    public l(Context context, String userAgent, j bandwidthMeter) {
        factory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(userAgent))
                .setTransferListener(bandwidthMeter.meter(context));
    }

    @Override
    public DataSource.Factory factory() {
        return factory;
    }
}
