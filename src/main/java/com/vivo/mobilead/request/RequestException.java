/*
 * Checked exception that carries an int code next to its message.
 */
package com.vivo.mobilead.request;

/**
 * A request that failed: 101 network, 102 charset or JSON, 103 no JSON, 104 bad JSON, or the
 * server's own code.
 */
public class RequestException extends Exception {
    private final int code;

    public RequestException(int code) {
        // Leaves the message null, so the code alone tells the failure.
        this(code, null);
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
