package com.baidu.mobads.interfaces.feeds;

/** The app's parameters of a feed request, passed on to the container. */
public interface IXAdFeedsRequestParameters {
}
