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

import com.a.a.a.d.c_2;
import com.a.a.a.e_2;
import com.a.a.a.f_2;
import com.a.a.a.g_2;
import com.a.a.a.k.j;
import com.a.a.a.k.l;
import com.a.a.a.o;
import com.a.a.a.t;
import com.a.a.a.u;
import com.nova.redwolf.StringDecoder;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;

@TargetApi(16)
public class VideoView extends BaseVideoView {
    private View progressBar;
    private Uri videoUri;
    j bandwidthMeter;
    com.a.a.a.k.f.a dataSourceFactory;
    com.a.a.a.d.i extractorsFactory;
    private Context context;
    Handler handler = null;
    t player = null;
    com.a.a.a.j.c playerView = null;
    // -1 error, 2 prepared, 3 started, 4 paused, 5 completed
    private int playerState = 0;
    private int position;
    private Boolean hasStarted = false;
    // onPrepared is told once for each source
    private boolean prepared = false;
    f_2.a eventListener = new f_2.a() {
        @Override // com.a.a.a.f.a
        public void a(com.a.a.a.g.i trackGroups, com.a.a.a.i.g trackSelections) {
        }

        @Override // com.a.a.a.f.a
        public void a(u timeline, Object manifest) {
        }

        @Override // com.a.a.a.f.a
        public void a(o parameters) {
        }

        @Override // com.a.a.a.f.a
        public void a(e_2 error) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            VADLog.e(tag, message, error);
            if (VideoView.this.callBack != null) {
                VideoView.this.playerState = -1;
                VideoView.this.callBack.onError2(0, 99, error.getMessage());
            }
        }

        @Override // com.a.a.a.f.a
        public void a(boolean playWhenReady, int playbackState) {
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

        @Override // com.a.a.a.f.a
        public void a(boolean isLoading) {
            VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isLoading);
            if (isLoading) {
                VideoView.this.showProgressBar();
            } else {
                VideoView.this.hideProgressBar();
            }
        }

        @Override // com.a.a.a.f.a
        public void a() {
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
        t currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.c();
            this.player.b(this.eventListener);
            this.player = null;
            AudioManager aum = (AudioManager) this.context.getSystemService(StringDecoder.decode("", ""));
            aum.abandonAudioFocus(null);
        }
    }

    private void initPlayer() {
        if (this.bandwidthMeter == null) {
            this.bandwidthMeter = new j();
        }
        com.a.a.a.i.a.a_2 videoTrackSelectionFactory = new com.a.a.a.i.a.a_2(this.bandwidthMeter);
        com.a.a.a.i.c trackSelector = new com.a.a.a.i.c(videoTrackSelectionFactory);
        if (this.player == null) {
            this.player = g_2.a(this.context, trackSelector);
            this.player.a(0.0f);
        }
        this.player.a(true);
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
        com.a.a.a.g.b mediaSource;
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
            com.a.a.a.i.a.a_2 videoTrackSelectionFactory = new com.a.a.a.i.a.a_2(this.bandwidthMeter);
            com.a.a.a.i.c trackSelector = new com.a.a.a.i.c(videoTrackSelectionFactory);
            if (this.player == null) {
                this.player = g_2.a(this.context, trackSelector);
            }
            this.player.a(0.0f);
            this.player.a(true);
            if (this.bandwidthMeter == null) {
                this.bandwidthMeter = new j();
            }
            if (this.dataSourceFactory == null) {
                this.dataSourceFactory = new l(this.context, DeviceInfo.getUserAgent(), this.bandwidthMeter);
            }
            if (this.extractorsFactory == null) {
                this.extractorsFactory = new c_2();
            }
            this.playerView.setPlayer(this.player);
            mediaSource = new com.a.a.a.g.b(this.videoUri, this.dataSourceFactory, this.extractorsFactory, null, null);
            showProgressBar();
            this.player.a(this.eventListener);
            this.player.a(mediaSource);
        } catch (Exception e) {
            VideoPlayCallBack videoPlayCallBack = this.callBack;
            if (videoPlayCallBack != null) {
                videoPlayCallBack.onError2(1, 99, e.getMessage());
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
        this.player.a(true);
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
        this.player.a((long) position);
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
        this.bandwidthMeter = new j();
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
        t currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.a(false);
        }
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public void resume() {
        t currentPlayer = this.player;
        if (currentPlayer != null) {
            if (this.callBack != null) {
                this.callBack.startProgressUpdates();
            }
            this.player.a(true);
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
        return hasPlayer() ? (int) this.player.g() : 0;
    }

    @Override // com.vivo.ad.video.BaseVideoView
    public int getDuration() {
        if (hasPlayer()) {
            return (int) this.player.f();
        }
        return 0;
    }

    public t getPlayer() {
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
