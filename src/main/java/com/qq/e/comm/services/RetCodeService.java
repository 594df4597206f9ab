/*
 * Reports a request's result code, timing and sizes with a fire-and-forget GET to the URL carried
 * in the info, sending only a random sample of the calls it receives.
 */
package com.qq.e.comm.services;

import android.net.Uri;

import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;

import java.util.Random;

/**
 * 按采样率上报请求的返回码与耗时
 */
public class RetCodeService {
    private static final RetCodeService INSTANCE = new RetCodeService();
    private final Random random = new Random();

    public static RetCodeService getInstance() {
        return INSTANCE;
    }

    public void send(RetCodeInfo info) {
        // Sends with a chance of 1 in sampleRate: 1 always sends, 100 sends about once per hundred
        // calls, and 0 or less never sends.
        if (info.sampleRate <= 0 || random.nextInt(info.sampleRate) != 0) {
            return;
        }
        // Sent at low priority with no callback, so a failed report is only logged by the client.
        NetworkClientImpl.getInstance().submit(new PlainRequest(info.toUrl(), Request.Method.GET, null));
    }

    public static class RetCodeInfo {
        private final String url;
        private final String name;
        private final String extra;
        private final int retCode;
        private final int costTime;
        private final int reqSize;
        private final int rspSize;
        private final int sampleRate;

        /**
         * @param url        上报的地址
         * @param name       被统计的请求
         * @param sampleRate 每sampleRate次上报一次
         */
        public RetCodeInfo(String url, String name, String extra, int retCode, int costTime, int reqSize, int rspSize, int sampleRate) {
            this.url = url;
            this.name = name;
            this.extra = extra;
            this.retCode = retCode;
            this.costTime = costTime;
            this.reqSize = reqSize;
            this.rspSize = rspSize;
            this.sampleRate = sampleRate;
        }

        /**
         * Name and extra are URL-encoded and the numbers need no encoding; e.g. name load, code 0
         * and cost 120 give url?name=load&code=0&cost=120&..., so the base url is expected to
         * carry no query of its own.
         */
        String toUrl() {
            return url + "?name=" + Uri.encode(name) + "&code=" + retCode + "&cost=" + costTime
                    + "&req=" + reqSize + "&rsp=" + rspSize + "&ext=" + Uri.encode(extra);
        }
    }
}
