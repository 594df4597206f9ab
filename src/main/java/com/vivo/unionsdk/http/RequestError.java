package com.vivo.unionsdk.http;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.ConfigStore;

public class RequestError extends ResponseData {
    private String message;
    private int code = -1;
    private boolean cancelled = false;
    public RequestError(int type) {
        switch (type) {
            case 0:
                message = ConfigStore.getString(StringDecoder.decode("", ""));
                break;
        }
    }
}
