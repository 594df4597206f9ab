/*
 * Plays a video ad full screen and lays a tip label, a volume toggle, a countdown close button and
 * an ad button over the video. Player callbacks and public methods post numbered messages to a
 * main-looper Handler, which does all pausing, resuming, stopping and listener notification on the
 * main thread. A once-per-second progress task feeds position and elapsed time to that handler,
 * which updates the countdown and reveals the close button once enough of the video has played.
 * Close clicks either close at once, report an error close, or pause and ask for confirmation in a
 * dialog. Set the listener before setVideoConfig so source errors reach it.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nova.redwolf.StringDecoder;
import com.vivo.ad.video.config.ColorConstant;
import com.vivo.mobilead.listener.OnDialogButtonListener;
import com.vivo.mobilead.util.AssetsUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewIdUtil;

import java.util.Timer;

public class VideoAdView extends RelativeLayout implements VideoPlayCallBack {

    /**
     * Chosen in initViews and also the parent of every overlay control, so the overlays sit inside
     * the video view rather than directly in this layout.
     */
    private BaseVideoView videoView;
    private TextView tipText;
    private EndCardDialog continueDialog;
    private VolumeControlView ctrlVolView;
    private CloseButtonView closeView;
    private ADButtonView adButton;
    private VideoPlayerListener playerListener;
    private Timer timer;
    /**
     * Bound to the main looper; message codes are 0 prepared, 1 started, 2 progress tick, 3 pause,
     * 4 resume, 5 close, 6 completed, 7 error, 8 show close button, 9 finish.
     */
    private Handler handler;
    private int ctrlSize;

    private int dialogWidth;
    private int dialogHeight;
    /**
     * Video length in milliseconds, set in onPrepared; it stays 0 until then, and the progress
     * tick treats 0 as an unknown length.
     */
    private int duration;
    private boolean muted = false;
    /**
     * True while the close confirmation dialog is up; a resume (code 4) arriving in that state is
     * immediately followed by a pause.
     */
    private boolean closeDialogPending = false;
    /**
     * When true, close clicks stop the video without a dialog and the close button is shown as
     * soon as the controls appear.
     */
    private boolean autoClose = false;
    private boolean isFinalAd = true;
    /**
     * Milliseconds counted by progress ticks: each tick sends the current value as arg2, then adds
     * 1000.
     */
    private volatile int elapsedTime = 0;

    /**
     * Set by a source failure or an error with code 99; once set, close requests go to
     * onErrorClickClose instead of stopping the video.
     */
    private boolean hasError = false;
    /**
     * Together with continueDialogShown, this keeps at most one dialog on screen, since both
     * dialog methods check both flags and share the continueDialog field.
     */
    private boolean closeDialogShown = false;
    private boolean continueDialogShown = false;

    /**
     * Config value with default 80: the close button is revealed once (position + 1 s) / duration
     * exceeds this percentage.
     */
    private int closeRatioPercent = com.vivo.mobilead.manager.ConfigManager.getInstance().getInt(StringDecoder.decode("",""), 80);
    /**
     * Config value with default 5: with an unknown duration, the close button appears once elapsed
     * ticks pass this many seconds.
     */
    private int closeDelaySeconds = com.vivo.mobilead.manager.ConfigManager.getInstance().getInt(StringDecoder.decode("",""), 5);

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initSizes must run first because initViews uses ctrlSize and the dialog sizes rely on it,
     * and the handler must exist before any callback arrives.
     */
    public VideoAdView(Context context, AttributeSet attrs, int defNum) {
        super(context, attrs, defNum);
        initSizes();
        initViews();
    }

    private void initSizes(){
        // The volume toggle is 33 dp square and dialogs are 320 by 165 dp, all converted to pixels
        // for this device.
        ctrlSize = com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 33.0f);
        dialogWidth = com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 320.0f);
        dialogHeight = com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 165.0f);
        timer = new Timer();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Prepared: show the overlays and set the countdown from the position in arg1,
                    // using the duration stored just before this message was sent.
                    case 0:
                        showControls();
                        updateRemainingTime(msg.arg1);
                        break;
                    case 1:
                        // Started: reports the live position, or 0 when there is no video view.
                        if (playerListener != null) {
                            int currentPosition = videoView != null ? videoView.getCurrentPosition() : 0;
                            playerListener.onStart(currentPosition);
                        }
                        break;
                    case 2:
                        // With an unknown duration, the close button appears once elapsed time in
                        // arg2 exceeds the delay; with the default 5 s, ticks carry 0, 1000, ...
                        // and the seventh (6000) is the first to pass.
                        if(duration == 0 && msg.arg2 > closeDelaySeconds * 1000) {
                            closeView.setVisibility(View.VISIBLE);
                            showCloseButton();
                        }

                        if(duration == 0) {
                            return;
                        }

                        // Example with duration 30000 and ratio 80: position 23000 gives
                        // 24000/30000 = 0.8, not above 0.8, so nothing happens; position 23500
                        // gives about 0.817, so the close button is shown.
                        int percent = (msg.arg1 + 1000) / (float) duration > closeRatioPercent / 100.0f ? 100 : 0;
                        if(percent == 100) {
                            showCloseButton();
                        }

                        updateRemainingTime(msg.arg1);
                        break;
                    // Pause: stops the progress chain first so the countdown freezes while paused.
                    case 3:
                        handler.removeCallbacks(progressTask);
                        videoView.pause();
                        break;
                    case 4:
                        // Resume does not restart the progress task here; if the close dialog is
                        // pending, a pause is queued right after.
                        videoView.resume();
                        if(closeDialogPending) {
                            handler.sendEmptyMessage(3);
                        }
                        break;
                    // Close: stops the progress chain and video, then reports the position
                    // computed by the sender in arg1.
                    case 5:
                        handler.removeCallbacks(progressTask);
                        videoView.stop();
                        if (playerListener != null) {
                            playerListener.onClose(msg.arg1);
                        }
                        break;
                    // Completion reports the full duration as the end position.
                    case 6:
                        videoView.stop();
                        if (playerListener != null) {
                            playerListener.onCompletion(duration);
                        }
                        break;
                    // Error: makes the close area visible and enables its button so the user can
                    // leave, then forwards the combined error text.
                    case 7:
                        closeView.setVisibility(View.VISIBLE);
                        showCloseButton();
                        if (playerListener != null) {
                            playerListener.onError((String)msg.obj);
                        }
                        break;
                    case 8:
                        showCloseButton();
                        break;
                    // Finish notifies the listener and then falls through to default, which does
                    // nothing.
                    case 9:
                        if (playerListener != null) {
                            playerListener.onCloseWhenFinish();
                        }
                    default:
                        break;
                }
            }
        };
    }

    private void initViews(){

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        setBackgroundColor(Color.BLACK);

        // On API 16 and later the VideoView implementation is tried first; if its constructor
        // throws, LegacyVideoView is used, as on older versions.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                videoView = new VideoView(getContext().getApplicationContext());
            } catch (Exception e) {
                videoView = new LegacyVideoView(getContext().getApplicationContext());
            }
        } else {
            videoView = new LegacyVideoView(getContext().getApplicationContext());
        }

        // Registering this view as the callback routes prepared, start, error and completion
        // events into the handler.
        videoView.setVideoPlayCallBack(this);
        videoView.setLayoutParams(layoutParams);
        videoView.setId(ViewIdUtil.generateId());
        addView(videoView);

        int margin = com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 15.0f);
        tipText = new TextView(getContext());
        tipText.setTextColor(ColorConstant.getColor(StringDecoder.decode("","")));
        tipText.setTextSize(16.0f);
        tipText.setText(StringDecoder.decode("",""));
        tipText.setGravity(Gravity.CENTER);
        tipText.setPadding(0, com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 4.0f), 0, com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 8.0f));
        LayoutParams tipTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
        tipTextLayoutParams.addRule(ALIGN_PARENT_TOP);
        tipTextLayoutParams.setMargins(margin, margin, 0, 0);
        tipText.setLayoutParams(tipTextLayoutParams);
        tipText.setVisibility(GONE);
        // Overlays start GONE and appear together in showControls once the video is prepared.
        videoView.addView(tipText);

        LayoutParams ctrlVolLayoutParams = new LayoutParams(ctrlSize, ctrlSize);
        ctrlVolView = new VolumeControlView(getContext());
        // Each click swaps the icon and sets the player volume based on the current flag, then
        // flips the flag.
        ctrlVolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VADLog.e(StringDecoder.decode("",""), StringDecoder.decode("","") + muted);
                if(muted){
                    ctrlVolView.setImageBitmap(AssetsUtil.getBitmap(getContext(), StringDecoder.decode("","")));
                    // Volume is changed only for the VideoView implementation; with
                    // LegacyVideoView the click just swaps the icon and flips the flag.
                    if (videoView instanceof VideoView) {
                        ((VideoView) videoView).getPlayer().setVolume(0.0f);

                    }
                }else{
                    ctrlVolView.setImageBitmap(AssetsUtil.getBitmap(getContext(), StringDecoder.decode("","")));
                    if (videoView instanceof VideoView) {
                        ((VideoView) videoView).getPlayer().setVolume(1.0f);
                    }
                }
                muted = !muted;
            }
        });
        ctrlVolView.setId(ViewIdUtil.generateId());
        ctrlVolLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        ctrlVolLayoutParams.addRule(ALIGN_PARENT_LEFT);
        ctrlVolLayoutParams.setMargins(margin,0,0,margin);
        ctrlVolView.setLayoutParams(ctrlVolLayoutParams);
        ctrlVolView.setVisibility(GONE);
        videoView.addView(ctrlVolView);

        LayoutParams closeViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeView = new CloseButtonView(getContext());
        closeView.setId(ViewIdUtil.generateId());
        closeViewLayoutParams.addRule(ALIGN_PARENT_TOP);
        closeViewLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        closeViewLayoutParams.setMargins(0, margin, margin, 0);
        closeView.setLayoutParams(closeViewLayoutParams);
        closeView.setVisibility(GONE);
        // The close control is present but its button is held back until showCloseButton is
        // called.
        closeView.setShowCloseButton(false);
        closeView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        videoView.addView(closeView);

        adButton = new ADButtonView(getContext());
        adButton.setId(ViewIdUtil.generateId());
        LayoutParams adButtonLayoutParams = new LayoutParams(com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 100.0f), com.vivo.mobilead.util.DensityUtil.dp2px(getContext(), 36.0f));
        adButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        adButtonLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        adButtonLayoutParams.setMargins(0, 0, margin, margin);
        adButton.setLayoutParams(adButtonLayoutParams);
        adButton.setVisibility(GONE);
        // Forwards the button's type and id straight to the player listener.
        adButton.setOnAWClickListener(new ADButtonView.OnAdButtonClickListener() {
            @Override
            public void onClick(int type, int id) {
                playerListener.onADBtnClick(type, id);
            }
        });
        videoView.addView(adButton);
    }

    /**
     * Example: duration 30000 and position 12500 leave 17500 ms, shown as 17 because integer
     * division drops the fraction.
     */
    private void updateRemainingTime(int currentPosition) {
        int remaining = duration - currentPosition;
        closeView.setVideoLength(remaining / 1000);
    }

    /**
     * Rebuilds the close position from the countdown: duration 30000 with 17 s remaining reports
     * 13000 ms.
     */
    private void sendCloseMessage(){
        Message closeMsg = handler.obtainMessage();
        closeMsg.what = 5;
        closeMsg.arg1 = duration - closeView.getCurrentLength() * 1000;
        handler.sendMessage(closeMsg);
    }
    private void sendFinishMessage(){
        Message closeMsg = handler.obtainMessage();
        closeMsg.what = 9;
        handler.sendMessage(closeMsg);
    }

    /**
     * Shows the label, volume toggle, close area and ad button at once; with autoClose the close
     * button is enabled immediately.
     */
    private void showControls(){
        tipText.setVisibility(View.VISIBLE);
        ctrlVolView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        adButton.setVisibility(View.VISIBLE);
        if(autoClose){
            showCloseButton();
        }
    }

    /**
     * Stops progress ticks before queuing the error message so no countdown update follows the
     * error.
     */
    @Override
    public void onError(int what, int code, String msg){
        VADLog.d(StringDecoder.decode("",""), StringDecoder.decode("","") + what + StringDecoder.decode("","") + code + StringDecoder.decode("","") + msg);
        handler.removeCallbacks(progressTask);
        final Message errorMsg = handler.obtainMessage();
        errorMsg.what = 7;
        errorMsg.obj = what + StringDecoder.decode("","") + code + StringDecoder.decode("","") + msg;
        // Only code 99 marks the view as failed; other errors still show the close button but
        // leave close handling unchanged.
        if (code == 99) {
            hasError = true;
        }
        handler.sendMessage(errorMsg);
    }

    /**
     * Disables the three overlay controls while the dialog is up; nothing happens if either dialog
     * is already shown.
     */
    public void showContinueDialog(String continueText, OnDialogButtonListener listener){
        if(!closeDialogShown && !continueDialogShown){

            closeView.setEnabled(false);
            ctrlVolView.setEnabled(false);
            adButton.setEnabled(false);
            continueDialog = new EndCardDialog(getContext());
            LayoutParams continueLayoutParams = new LayoutParams(dialogWidth, dialogHeight);
            continueLayoutParams.addRule(CENTER_IN_PARENT);

            continueDialog.setText(StringDecoder.decode("",""));
            continueDialog.setCloseButtonText(StringDecoder.decode("",""));
            continueDialog.setContinueButtonTextColor(StringDecoder.decode("",""));
            continueDialog.setContinueButtonText(continueText);
            // The close choice leaves the dialog in place and sends the finish message instead of
            // stopping the video.
            continueDialog.setCloseButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueDialogShown = false;
                    sendFinishMessage();
                    if (listener != null) {
                        listener.closeButton();
                    }
                }
            });
            // The continue choice removes the dialog, re-enables the controls and hands control
            // back to the listener.
            continueDialog.setContinueButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueDialogShown = false;
                    removeView(continueDialog);
                    closeView.setEnabled(true);
                    ctrlVolView.setEnabled(true);
                    adButton.setEnabled(true);
                    if (listener != null) {
                        listener.continueButton();
                    }
                }
            });
            addView(continueDialog, continueLayoutParams);
            continueDialogShown = true;
        }
    }

    public boolean isContinueDialogShown(){
        return continueDialogShown;
    }

    /**
     * Acts only after an error or with autoClose; otherwise the call does nothing.
     */
    public void closeVideo(){
        if (hasError && playerListener != null) {
            playerListener.onErrorClickClose();
            return;
        }

        if (autoClose) {
            Message closeMsg = handler.obtainMessage();
            closeMsg.what = 5;
            closeMsg.arg1 = duration - closeView.getCurrentLength() * 1000;
            handler.sendMessage(closeMsg);
        }
    }

    /**
     * Without autoClose, the first click pauses the video and opens the confirmation dialog, and
     * further clicks while it is shown are ignored.
     */
    public void onCloseClick(){
        if (hasError && playerListener != null) {
            playerListener.onErrorClickClose();
            return;
        }

        if (autoClose) {
            Message closeMsg = handler.obtainMessage();
            closeMsg.what = 5;
            closeMsg.arg1 = duration - closeView.getCurrentLength() * 1000;
            handler.sendMessage(closeMsg);
        }else{
            if(closeDialogShown){//already shown;Do nothing;
            }else{
                handler.sendEmptyMessage(3);
                showCloseDialog();
            }
        }
    }

    /**
     * The duration is read before the message is sent so that case 0 computes the countdown
     * against the real length.
     */
    @Override
    public void onPrepared() {
        VADLog.d(StringDecoder.decode("",""), StringDecoder.decode("","") );
        Message msg = handler.obtainMessage();
        msg.what =  0;
        duration = videoView.getDuration();
        msg.arg1 = videoView.getCurrentPosition();
        handler.sendMessage(msg);
    }


    @Override
    public void onVideoStart() {
        VADLog.d( StringDecoder.decode("","") ,StringDecoder.decode("","") );
        handler.sendEmptyMessage(1);
    }

    /**
     * Starts the one-second tick chain; the null check covers calls before the handler is created.
     */
    @Override
    public void startProgressUpdates(){
        if(null !=handler){
            handler.post(progressTask);
        }
    }

    //startProgressUpdates
    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            // Removing pending posts first keeps a single chain, so a second startProgressUpdates
            // call does not double the tick rate.
            handler.removeCallbacks(progressTask);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = videoView == null ? 0 : videoView.getCurrentPosition();
            msg.arg2 = elapsedTime;
            elapsedTime += 1000;

            handler.sendMessage(msg);
            handler.postDelayed(progressTask, 1000);
        }
    };

    /**
     * Progress ticks are removed before completion is queued, so no countdown update follows
     * completion.
     */
    @Override
    public void onVideoComplete(){
        VADLog.d( StringDecoder.decode("",""),StringDecoder.decode("","") );
        handler.removeCallbacks(progressTask);
        handler.sendEmptyMessage(6);
    }

    public VolumeControlView getCtrlVolView() {
        return ctrlVolView;
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }

    public CloseButtonView getmCloseView() {
        return closeView;
    }


    public BaseVideoView getmVideoView() {
        return videoView;
    }

    /**
     * Sets closeDialogPending so any resume request re-pauses until the user chooses; the dialog
     * texts come from fixed decoded strings.
     */
    public void showCloseDialog(){
        if(!closeDialogShown && !continueDialogShown){

            closeView.setEnabled(false);
            ctrlVolView.setEnabled(false);
            adButton.setEnabled(false);
            closeDialogPending = true;
            continueDialog = new EndCardDialog(getContext());
            LayoutParams continueLayoutParams = new LayoutParams(dialogWidth, dialogHeight);
            continueLayoutParams.addRule(CENTER_IN_PARENT);

            continueDialog.setText(StringDecoder.decode("",""));
            continueDialog.setCloseButtonText(StringDecoder.decode("",""));
            continueDialog.setContinueButtonText(StringDecoder.decode("",""));
            // Confirming close clears both flags and sends close with the position derived from
            // the countdown; the dialog stays until the view is torn down.
            continueDialog.setCloseButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialogShown = false;
                    closeDialogPending = false;
                    sendCloseMessage();
                }
            });
            // Clearing closeDialogPending before sending resume is required; otherwise case 4
            // would pause again immediately.
            continueDialog.setContinueButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialogPending = false;
                    closeDialogShown = false;
                    removeView(continueDialog);
                    closeView.setEnabled(true);
                    ctrlVolView.setEnabled(true);
                    adButton.setEnabled(true);
                    handler.sendEmptyMessage(4);
                }
            });
            addView(continueDialog, continueLayoutParams);
            closeDialogShown = true;
        }
    }

    public interface VideoPlayerListener {
        /**
         * 播放出错
         */
        void onError(String code);
        /**
         * 播放开始
         * @param currentPosition 开始时的播放进度
         */
        void onStart(int currentPosition);

        /**
         * 关闭视频
         * @param currentPosition 关闭时的播放进度
         */
        void onClose(int currentPosition);

        /**
         * 播放完成
         * @param currentPosition 播放结束时的进度
         */
        void onCompletion(int currentPosition);

        /**
         * Called when the user picks close in the continue dialog.
         */
        void onCloseWhenFinish();

        /**
         * Receives the type and id passed by the ad button's click callback.
         */
        void onADBtnClick(int currentPosition, int clickStatus);

        /**
         * Called instead of a normal close once hasError is set.
         */
        void onErrorClickClose();
    }


    /**
     * Has no lasting effect while the close dialog is pending, because case 4 then queues a pause.
     */
    public void resumeAfterDialog(){
        handler.sendEmptyMessage(4);
    }

    public void pauseVideo(){
        handler.sendEmptyMessage(3);
    }

    public void showCloseButton(){
        closeView.setShowCloseButton(true);
    }

    /**
     * Any configuration change releases the player.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoView.release();
    }


    public void setADBtnViewText(String text){
        adButton.setText(text);
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * isFinalAd is set by comparing end against a fixed decoded string, so end must not be null.
     */
    public void setVideoConfig(String url, String end, boolean autoClose) {
        this.autoClose = autoClose;
        isFinalAd = end.equals(StringDecoder.decode("","") );
        setVideoSource(url);
    }

    public void setVideoSource(String path) {
        try {
            // Null or empty paths mark the view as failed; the error and close button appear only
            // if a listener is already set.
            if (path == null ||path.equals("")) {
                hasError = true;
                if (playerListener != null) {
                    playerListener.onError(StringDecoder.decode("",""));
                    closeView.setVisibility(View.VISIBLE);
                    showCloseButton();
                }
                return;
            }
            videoView.setVideoPath(path);
            videoView.play();
        } catch (Exception e) {
            hasError = true;
            if (playerListener != null) {
                playerListener.onError(String.format(StringDecoder.decode("",""), e.getMessage()));
                closeView.setVisibility(View.VISIBLE);
                showCloseButton();
            }
        }
    }

}
