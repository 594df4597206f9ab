/*
 * Error codes that pair a fixed numeric code with a readable message, both set where each constant
 * is declared.
 */
package com.baidu.mobads.interfaces.error;

public enum XAdErrorCode {
    REQUEST_PARAM_ERROR(1001, "request parameters are missing or invalid");

    private final int code;
    private final String message;

    XAdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
