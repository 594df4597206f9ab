/*
 * Wraps the status code and body stream of one reply; getStringContent drains that stream into a
 * UTF-8 string.
 */
package com.qq.e.comm.net.rr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 一次请求的响应；内容流在回调返回后关闭
 */
public class Response {
    private final int statusCode;
    private final InputStream content;

    public Response(int statusCode, InputStream content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getStreamContent() {
        return content;
    }

    /**
     * Reads to the end of the stream, so it works once: a second call or a later read of
     * getStreamContent gets no more data. Returns null when there was no body stream.
     */
    public String getStringContent() throws IOException {
        if (content == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = content.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
