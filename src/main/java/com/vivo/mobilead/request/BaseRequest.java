/*
 * Base of server requests. It keeps the method type, URL and policy given at construction, and
 * subclasses turn a Response into their result in execute or throw RequestException.
 */
package com.vivo.mobilead.request;

import java.util.Map;

/**
 * A request to the ad server: 1 GET, 2 POST.
 */
public abstract class BaseRequest {
    private final int type;
    private final String url;
    private final RequestPolicy policy;

    public BaseRequest(int type, String url, RequestPolicy policy) {
        this.type = type;
        this.url = url;
        this.policy = policy;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    /** The parameters of a POST body. */
    public Map<String, String> getHeaders() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public String getEncoding() {
        return "UTF-8";
    }

    public abstract Object execute(Response response) throws RequestException;
}
