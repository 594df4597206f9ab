/*
 * The callback side of a container. The container reads the response from it and reports each
 * stage, passing itself and a map of details.
 */
package com.baidu.mobads.interfaces;

import java.util.HashMap;

/**
 * What a product gives its container: the response to show, and where to report the ad loaded,
 * shown and closed.
 */
public interface IXAdContainerContext {
    IXAdResponseInfo getAdResponseInfo();

    void onAdLoaded(IXAdContainer container, HashMap<String, Object> data);

    void onAdShown(IXAdContainer container, HashMap<String, Object> data);

    void onAdClosed(IXAdContainer container, HashMap<String, Object> data);
}
