/*
 * Turns the server's JSON into ResponseData; any exception it throws is left to the caller.
 */
package com.vivo.unionsdk.http;

import org.json.JSONObject;

public interface ResponseParser {
    ResponseData parse(JSONObject json) throws Exception;
}
