/*
 * Fixes the method to POST; only the URL and the body vary.
 */
package com.qq.e.comm.net.rr;

/**
 * 向服务器POST一段数据
 */
public class S2SSRequest extends Request {
    public S2SSRequest(String url, byte[] postData) {
        super(url, Method.POST, postData);
    }
}
