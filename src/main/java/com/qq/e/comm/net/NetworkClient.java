/*
 * Contract for queuing requests with a priority and an optional callback for the result.
 */
package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;

public interface NetworkClient {
    enum Priority {
        High, Low
    }

    void submit(Request request, Priority priority, NetworkCallBack callBack);

    /**
     * 不关心结果的请求，以低优先级发送
     */
    void submit(Request request);
}
