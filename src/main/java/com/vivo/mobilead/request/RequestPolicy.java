package com.vivo.mobilead.request;

/** How a request is to be sent; the requests here take the default. */
public class RequestPolicy {
}
