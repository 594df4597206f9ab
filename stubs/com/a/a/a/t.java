/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashMap;
import java.util.Map;

/** The player. */
public class t {
    final ExoPlayer player;
    private final Map<f_2.a, Player.Listener> listeners = new HashMap<>();

    t(ExoPlayer player) {
        this.player = player;
    }

    /** Sets the volume, 0 to 1. */
    public void a(float volume) {
        player.setVolume(volume);
    }

    /** Plays when ready, or pauses. */
    public void a(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /** Seeks to the position in milliseconds. */
    public void a(long positionMs) {
        player.seekTo(positionMs);
    }

    public void a(final f_2.a listener) {
        Player.Listener adapter = new Player.Listener() {
            @Override
            public void onTracksChanged(Tracks tracks) {
                listener.a(new com.a.a.a.g.i(tracks), new com.a.a.a.i.g(tracks));
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                listener.a(new u(timeline), null);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                listener.a(new o(parameters));
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.a(new e_2(error));
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                listener.a(playWhenReady, playbackState);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                listener.a(isLoading);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                listener.a();
            }
        };
        listeners.put(listener, adapter);
        player.addListener(adapter);
    }

    public void b(f_2.a listener) {
        Player.Listener adapter = listeners.remove(listener);
        if (adapter != null) {
            player.removeListener(adapter);
        }
    }

    /** Prepares the media source. */
    public void a(com.a.a.a.g.b source) {
        player.setMediaSource(source.source);
        player.prepare();
    }

    public void setVideoView(android.view.TextureView view) {
        player.setVideoTextureView(view);
    }

    /** Releases the player. */
    public void c() {
        player.release();
    }

    /** The duration in milliseconds, or C.TIME_UNSET. */
    public long f() {
        return player.getDuration();
    }

    /** The position in milliseconds. */
    public long g() {
        return player.getCurrentPosition();
    }
}
