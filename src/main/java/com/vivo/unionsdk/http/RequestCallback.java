/*
 * Receives each request's outcome once, as parsed data or an error.
 */
package com.vivo.unionsdk.http;

/** Told on the request's worker thread. */
public interface RequestCallback {
    void onResult(ResponseData data);
}
