package com.vivo.unionsdk.http;

/**
 * The result of a request: what a ResponseParser makes of the server's JSON, or a RequestError.
 */
public class ResponseData {
}
