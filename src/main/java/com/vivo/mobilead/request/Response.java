/*
 * Pairs the body stream of a successful reply with its headers, both set once and readable within
 * the package.
 */
package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** The body and headers of a 200 response. */
public class Response {
    final InputStream stream;
    final Map<String, String> headers;

    public Response(InputStream stream, Map<String, String> headers) {
        this.stream = stream;
        this.headers = headers;
    }
}
