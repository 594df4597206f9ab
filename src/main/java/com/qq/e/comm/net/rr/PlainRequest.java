/*
 * A request whose method and body the caller chooses, with no other behaviour.
 */
package com.qq.e.comm.net.rr;

public class PlainRequest extends Request {
    public PlainRequest(String url, Method method, byte[] postData) {
        super(url, method, postData);
    }
}
