/*
 * Base for the player views: subclasses implement loading, playback control and position queries,
 * and report events through the shared callBack field that setVideoPlayCallBack assigns.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A view that plays one video and reports to its VideoPlayCallBack.
 */
public abstract class BaseVideoView extends RelativeLayout {
    /**
     * Null until it is set, so subclasses check it before each event.
     */
    protected VideoPlayCallBack callBack;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setVideoPath(String path);

    public abstract void setVideoPlayCallBack(VideoPlayCallBack callBack);

    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    /** In milliseconds. */
    public abstract int getCurrentPosition();

    /** In milliseconds. */
    public abstract int getDuration();
}
