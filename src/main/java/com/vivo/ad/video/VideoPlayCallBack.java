/*
 * Playback events a video view reports to the ad view, from preparation through progress and
 * completion, or an error.
 */
package com.vivo.ad.video;

/**
 * What a video view tells the ad view about playback.
 */
public interface VideoPlayCallBack {
    /** code 99: the video cannot be played. */
    void onError(int what, int code, String msg);

    void onPrepared();

    void onVideoStart();

    void startProgressUpdates();

    void onVideoComplete();
}
