/*
 * The error-formatting contract that ErrorCodeFormatter implements: build a message from a code or
 * from parts, pick one out of a map, or log it.
 */
package com.baidu.mobads.interfaces.error;

import java.util.Map;

public interface IXAdErrorCode {
    String genCompleteErrorMessage(XAdErrorCode error, String errorDesc);

    String getMessage(Map<String, Object> args);

    void printErrorMessage(XAdErrorCode error, String errorDesc);

    void printErrorMessage(String msgCode, String msgDetail, String msgDesc);
}
