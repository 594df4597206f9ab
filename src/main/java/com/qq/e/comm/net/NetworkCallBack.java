/*
 * Receives the outcome of one request: either the response or the exception that ended it.
 */
package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;

/**
 * 网络请求的结果，在网络线程上回调
 */
public interface NetworkCallBack {
    void onResponse(Request request, Response response);

    void onException(Exception e);
}
