/*
 * Callbacks through which a feed container hears what happens to a native ad: impression, click,
 * close, full screen, playback start and completion, and onCstartcard. Each call carries the ad
 * instance, the app's request parameters and a free-form data map. isAdAvailable lets the caller
 * ask whether an ad instance can still be used before it is shown.
 */
package com.baidu.mobads.interfaces.feeds;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import java.util.Map;

/** A feed container, which tracks what the app does with its native ads. */
public interface IXAdDummyContainer {
    void onImpression(View view, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> data);

    /**
     * The click and full-screen callbacks also carry how long the ad has played, as an int.
     */
    void onClick(View view, IXAdInstanceInfo info, int playDuration, IXAdFeedsRequestParameters params,
                 Map<String, Object> data);

    void onClose(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> data);

    void onFullScreen(Context context, int playDuration, IXAdInstanceInfo info, IXAdFeedsRequestParameters params,
                      Map<String, Object> data);

    void onStart(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> data);

    void onComplete(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> data);

    void onCstartcard(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> data);

    /**
     * Returns only a verdict; each implementation decides what makes an ad unusable.
     */
    boolean isAdAvailable(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params);
}
