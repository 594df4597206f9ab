/*
 * Immutable description of one HTTP call: URL, method and an optional body, which the client
 * writes only when it is non-null.
 */
package com.qq.e.comm.net.rr;

public abstract class Request {
    public enum Method {
        GET, POST
    }

    private final String url;
    private final Method method;
    private final byte[] postData;

    protected Request(String url, Method method, byte[] postData) {
        this.url = url;
        this.method = method;
        this.postData = postData;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public byte[] getPostData() {
        return postData;
    }
}
