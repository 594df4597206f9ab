/*
 * Plays one video through MediaPlayer drawn onto a TextureView and forwards prepare, completion
 * and error events to the callBack. setVideoPath builds a fresh player and prepares it
 * asynchronously; play, pause and resume then drive it, and stop or release discard it. The
 * surface may become ready before or after the player exists, so whichever of setVideoPath and
 * onSurfaceTextureAvailable runs second attaches it.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.vivo.mobilead.util.VADLog;

/**
 * Plays the video with Android's MediaPlayer, for when the player library cannot be used.
 */
public class LegacyVideoView extends BaseVideoView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "LegacyVideoView";
    private final TextureView textureView;
    private MediaPlayer player;
    /**
     * Set by the prepare callback; pause, resume and the position queries act only once it is
     * true.
     */
    private boolean prepared;
    /**
     * Makes onVideoStart and its first progress start fire only once for this view.
     */
    private boolean started;

    public LegacyVideoView(Context context) {
        super(context, null, 0);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVideoPath(String path) {
        // Releases any earlier player first.
        stop();
        prepared = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (callBack != null) {
                callBack.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (callBack != null) {
                callBack.onVideoComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (callBack != null) {
                callBack.onError(what, 99, "MediaPlayer error " + extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(path);
            if (textureView.isAvailable()) {
                player.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            // Returns at once, and the prepared listener runs later.
            player.prepareAsync();
        } catch (Exception e) {
            VADLog.e(TAG, "cannot play " + path, e);
            if (callBack != null) {
                // A bad path or a state error while setting up is reported with code 1.
                callBack.onError(1, 99, e.getMessage());
            }
        }
    }

    @Override
    public void setVideoPlayCallBack(VideoPlayCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void play() {
        if (player == null) {
            return;
        }
        player.start();
        if (!started && callBack != null) {
            started = true;
            callBack.onVideoStart();
            callBack.startProgressUpdates();
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (player != null && prepared) {
            player.start();
            if (callBack != null) {
                callBack.startProgressUpdates();
            }
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public int getCurrentPosition() {
        // Zero before preparation and after stop.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
