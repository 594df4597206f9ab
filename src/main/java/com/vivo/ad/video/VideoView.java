package com.vivo.ad.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ExtractorsFactory;

import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;

@TargetApi(16)
public class VideoView extends BaseVideoView {
    private View progressBar;
    private Uri videoUri;
    DefaultBandwidthMeter bandwidthMeter;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    private Context context;
    Handler handler = null;
    ExoPlayer player = null;
    com.a.a.a.j.c playerView = null;
    // -1 error, 2 prepared, 3 started, 4 paused, 5 completed
    private int playerState = 0;
    private int position;
    private Boolean hasStarted = false;
    // onPrepared is told once for each source
    private boolean prepared = false;
    Player.Listener eventListener = new Player.Listener() {
        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            VADLog.e(tag, message, error);
            if (VideoView.this.callBack != null) {
                VideoView.this.playerState = -1;
                VideoView.this.callBack.onError(0, 99, error.getMessage());
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            String stateLabel = StringDecoder.decode("", "");
            String playerStateLabel = StringDecoder.decode("", "");
            VADLog.d(tag, message + playWhenReady + stateLabel + playbackState + playerStateLabel + VideoView.this.playerState);
            // playback state 3: ready, 4: ended
            if (VideoView.this.callBack != null && playWhenReady) {
                if (3 == playbackState) {
                    if (!VideoView.this.prepared) {
                        VideoView.this.prepared = true;
                        VideoView.this.callBack.onPrepared();
                        VideoView.this.playerState = 2;
                    } else if (VideoView.this.playerState != 3) {
                        VideoView.this.playerState = 3;
                    }
                }
                VideoView.this.hideProgressBar();
            }
            if (VideoView.this.callBack != null && 4 == playbackState) {
                VideoView.this.playerState = 5;
                VideoView.this.callBack.onVideoComplete();
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isLoading);
            if (isLoading) {
                VideoView.this.showProgressBar();
            } else {
                VideoView.this.hideProgressBar();
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initView(context);
        initPlayer();
    }

    private void releasePlayer(boolean hasReleaseSurface) {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        VADLog.e(tag, message);
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.release();
            this.player.removeListener(this.eventListener);
            this.player = null;
            AudioManager aum = (AudioManager) this.context.getSystemService(StringDecoder.decode("", ""));
            aum.abandonAudioFocus(null);
        }
    }

    private void initPlayer() {
        if (this.bandwidthMeter == null) {
            this.bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this.context);
        }
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, videoTrackSelectionFactory);
        if (this.player == null) {
            this.player = new ExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();
            this.player.setVolume(0.0f);
        }
        this.player.setPlayWhenReady(true);
    }

    private void initProgressBar() {
        this.progressBar = new ProgressBar(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13);
        this.progressBar.setLayoutParams(params);
        this.progressBar.setVisibility(8);
        addView(this.progressBar);
    }

    private void preparePlayer() {
        MediaSource mediaSource;
        Uri uri = this.videoUri;
        if (uri == null) {
            return;
        }
        releasePlayer(false);
        this.prepared = false;
        // a new source starts again
        this.hasStarted = false;
        this.playerState = 0;
        AudioManager aum = (AudioManager) this.context.getSystemService(StringDecoder.decode("", ""));
        aum.requestAudioFocus(null, 3, 1);
        try {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, videoTrackSelectionFactory);
            if (this.player == null) {
                this.player = new ExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();
            }
            this.player.setVolume(0.0f);
            this.player.setPlayWhenReady(true);
            if (this.bandwidthMeter == null) {
                this.bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this.context);
            }
            if (this.dataSourceFactory == null) {
                this.dataSourceFactory = new DefaultDataSource.Factory(this.context, new DefaultHttpDataSource.Factory().setUserAgent(DeviceInfo.getUserAgent()))
                        .setTransferListener(this.bandwidthMeter);
            }
            if (this.extractorsFactory == null) {
                this.extractorsFactory = new DefaultExtractorsFactory();
            }
            this.playerView.setPlayer(this.player);
            mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory, this.extractorsFactory).createMediaSource(MediaItem.fromUri(this.videoUri));
            showProgressBar();
            this.player.addListener(this.eventListener);
            this.player.setMediaSource(mediaSource);
            this.player.prepare();
        } catch (Exception e) {
            VideoPlayCallBack videoPlayCallBack = this.callBack;
            if (videoPlayCallBack != null) {
                videoPlayCallBack.onError(1, 99, e.getMessage());
            }
        }
    }

    protected void showProgressBar() {
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(0);
        }
    }

    private boolean hasPlayer() {
        return this.player != null;
    }

    protected void hideProgressBar() {
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(8);
        }
        this.playerView.setBackgroundColor(0);
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void play() {
        if (!hasPlayer()) {
            return;
        }
        this.player.setPlayWhenReady(true);
        if (this.callBack != null && this.playerState != 3 && !this.hasStarted.booleanValue()) {
            this.hasStarted = true;
            this.playerState = 3;
            this.callBack.onVideoStart();
            this.callBack.startProgressUpdates();
        }
    }

    public void seekTo(int position) {
        if (!hasPlayer()) {
            return;
        }
        this.player.seekTo((long) position);
    }

    protected void initView(Context context) {
        if (isInEditMode()) {
            return;
        }
        setBackgroundColor(-16777216);
        com.a.a.a.j.c newPlayerView = new com.a.a.a.j.c(context);
        this.playerView = newPlayerView;
        newPlayerView.setResizeMode(0);
        this.playerView.setUseController(false);
        this.handler = new Handler();
        this.bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(13);
        this.playerView.setLayoutParams(params);
        addView(this.playerView);
        initProgressBar();
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void pause() {
        if (!hasPlayer()) {
            return;
        }
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        VADLog.d(tag, message + this.position);
        this.position = getCurrentPosition();
        this.playerState = 4;
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void resume() {
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            if (this.callBack != null) {
                this.callBack.startProgressUpdates();
            }
            this.player.setPlayWhenReady(true);
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            VADLog.d(tag, message + this.position);
            seekTo(this.position);
        }
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void stop() {
        releasePlayer(false);
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void release() {
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public int getCurrentPosition() {
        return hasPlayer() ? (int) this.player.getCurrentPosition() : 0;
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public int getDuration() {
        if (hasPlayer()) {
            return (int) this.player.getDuration();
        }
        return 0;
    }

    public ExoPlayer getPlayer() {
        if (this.player == null) {
            initPlayer();
        }
        return this.player;
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void setVideoPath(String localPath) {
        this.videoUri = Uri.parse(localPath);
        preparePlayer();
        requestLayout();
        invalidate();
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void setVideoPlayCallBack(VideoPlayCallBack videoPlayCallBack) {
        this.callBack = videoPlayCallBack;
    }
}
