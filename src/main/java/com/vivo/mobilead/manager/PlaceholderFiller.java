/*
 * Singleton that caches the connection-type code as text. The code is read lazily and dropped by
 * release, so the next read asks NetUtils again; fill is a plain text replace.
 */
package com.vivo.mobilead.manager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;

/**
 * Fills the placeholders of report and click URLs, and keeps the network-dependent value they
 * carry until the network changes.
 */
public class PlaceholderFiller {
    private static final PlaceholderFiller INSTANCE = new PlaceholderFiller();
    private String connectionType;

    public static PlaceholderFiller getInstance() {
        return INSTANCE;
    }

    /** Replaces every occurrence of the placeholder key in the URL with the value. */
    public static String fill(String url, String key, String value) {
        // String.replace is literal, not a regex; e.g. fill("n=__N__", "__N__", "1") gives "n=1".
        return url.replace(key, value);
    }

    public synchronized String getConnectionType() {
        // The first read after release reads the network again; the three methods share one lock.
        if (connectionType == null) {
            refresh();
        }
        return connectionType;
    }

    /** Drops the value read for the old network. */
    public synchronized void release() {
        connectionType = null;
    }

    /** Reads the value for the current network. */
    public synchronized void refresh() {
        // Stores the NetUtils code 0 to 3 as decimal text, and needs BaseLib.init to have run
        // first.
        connectionType = String.valueOf(NetUtils.getConnectionType(BaseLib.getContext()));
    }
}
