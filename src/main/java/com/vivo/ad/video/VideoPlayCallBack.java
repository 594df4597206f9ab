package com.vivo.ad.video;

/**
 * What a video view tells the ad view about playback.
 */
public interface VideoPlayCallBack {
    /** error2 99: the video cannot be played. */
    void onError2(int error1, int error2, String msg);

    void onPrepared();

    void onVideoStart();

    void startProgressUpdates();

    void onVideoComplete();
}
