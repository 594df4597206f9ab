/*
 * Sends requests on two daemon threads. Each request is wrapped in a Task that opens the
 * connection, writes any body and passes the response or the failure to the callback. While both
 * threads are busy, tasks wait in a priority queue ordered first by priority and then by
 * submission number. The connection is closed once the callback returns, so the callback must read
 * the body before returning.
 */
package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 在网络线程上以HttpURLConnection发送请求，高优先级的请求先发
 */
public class NetworkClientImpl implements NetworkClient {
    private static final NetworkClientImpl INSTANCE = new NetworkClientImpl();
    private static final int TIMEOUT_MS = 30000;

    /**
     * Gives each task a unique, rising number that settles priority ties in favour of the earlier
     * submission.
     */
    private final AtomicLong sequence = new AtomicLong();
    /**
     * Two fixed threads that never time out; the first tasks start a thread directly, and only
     * tasks submitted while both are busy wait in the queue, where the ordering applies.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ad-network");
                    // Daemon threads do not keep the JVM alive once they are the only threads
                    // left.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static NetworkClientImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void submit(Request request) {
        submit(request, Priority.Low, null);
    }

    @Override
    public void submit(Request request, Priority priority, NetworkCallBack callBack) {
        executor.execute(new Task(request, priority, callBack, sequence.getAndIncrement()));
    }

    private static Response perform(HttpURLConnection conn, Request request) throws IOException {
        conn.setRequestMethod(request.getMethod().name());
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        byte[] body = request.getPostData();
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        int statusCode = conn.getResponseCode();
        // Codes of 400 and above carry their body on the error stream, and getInputStream would
        // throw for them.
        InputStream content = statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
        return new Response(statusCode, content);
    }

    private static final class Task implements Runnable, Comparable<Task> {
        private final Request request;
        private final Priority priority;
        private final NetworkCallBack callBack;
        private final long order;

        Task(Request request, Priority priority, NetworkCallBack callBack, long order) {
            this.request = request;
            this.priority = priority;
            this.callBack = callBack;
            this.order = order;
        }

        @Override
        public int compareTo(Task other) {
            // High is declared first, so it compares lower and leaves the queue first: Low #1
            // against High #5 runs High first, and Low #1 against Low #2 runs #1 first.
            int byPriority = priority.compareTo(other.priority);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                Response response = perform(conn, request);
                if (callBack != null) {
                    callBack.onResponse(request, response);
                }
            } catch (Exception e) {
                // Any failure, including a bad URL, an I/O error or an exception thrown by
                // onResponse, is logged and then reported through onException.
                GDTLogger.w("request failed: " + request.getUrl(), e);
                if (callBack != null) {
                    callBack.onException(e);
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
