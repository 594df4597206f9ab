/*
 * Drives the video ad's player wrapper VideoView and its ad view VideoAdView without real media.
 * Player state changes are fed in through VideoView's eventListener, and VideoAdView's callback
 * methods are called directly, in the order a player would call them. The main looper is idled so
 * posted UI work and listener calls run before the assertions. Calls to both VideoPlayCallBack and
 * VideoPlayerListener go into one events list. Dialogs are found as the ad view's last child.
 */
package com.vivo.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.listener.OnDialogButtonListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The video ad view and playback. The audio service's name is hidden, so loading a video
 * fails; the player's events are given through VideoView's own listener, as the player gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private Activity activity;
    /**
     * Shared by both listeners, so the order of calls across the two interfaces is kept in a
     * single sequence.
     */
    private final List<String> events = new ArrayList<>();

    private final VideoPlayCallBack callBack = new VideoPlayCallBack() {
        public void onError(int what, int code, String msg) { events.add("error " + code); }
        public void onPrepared() { events.add("prepared"); }
        public void onVideoStart() { events.add("start"); }
        public void startProgressUpdates() { events.add("progress"); }
        public void onVideoComplete() { events.add("complete"); }
    };

    private final VideoAdView.VideoPlayerListener listener = new VideoAdView.VideoPlayerListener() {
        public void onError(String code) { events.add("onError " + code); }
        public void onStart(int position) { events.add("onStart " + position); }
        public void onClose(int position) { events.add("onClose"); }
        public void onCompletion(int position) { events.add("onCompletion"); }
        public void onCloseWhenFinish() { events.add("onCloseWhenFinish"); }
        public void onADBtnClick(int x, int y) { events.add("onADBtnClick"); }
        public void onErrorClickClose() { events.add("onErrorClickClose"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks waiting on the main looper. Work the view posts is done only when this is
        // called, and an exception thrown by that work surfaces here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog's close (0) or continue (1) button, in its row of buttons. */
    private static View button(EndCardDialog dialog, int index) {
        // Child 1 of the dialog is taken to be the row of buttons, so a change to the dialog's
        // layout breaks this lookup.
        return ((ViewGroup) dialog.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void playbackTellsItsCallbackOnceAndSeeksWithoutTouchingTheVolume() {
        VideoView view = new VideoView(activity);
        view.setVideoPlayCallBack(callBack);
        view.play();
        view.play();
        view.eventListener.onPlayerStateChanged(true, 3);
        view.pause();
        view.resume();
        view.eventListener.onPlayerStateChanged(true, 3);
        view.eventListener.onPlayerStateChanged(false, 4);
        // play runs twice and state 3 arrives twice, yet start and prepared each appear once while
        // progress appears twice. State 4 gives complete.
        assertEquals(List.of("start", "progress", "prepared", "progress", "complete"), events);

        view.seekTo(5000);
        // seekTo sets the reported position straight to 5000, with no media loaded.
        assertEquals(5000, view.getCurrentPosition());
        // the audio service's name is hidden: loading a video and stopping the player fail
        assertThrows(NullPointerException.class, () -> view.setVideoPath("file:///sdcard/ad.mp4"));
        // After the failed load, the position reads 0 again.
        assertEquals(0, view.getCurrentPosition());
    }

    @Test
    public void adViewShowsTheErrorAndCloseButtonWhenTheVideoCannotLoad() {
        VideoAdView view = new VideoAdView(activity);
        activity.setContentView(view);
        view.setVideoPlayerListener(listener);
        // A source that cannot be loaded makes the view call onError with an empty code and show
        // the close view's second child.
        view.setVideoConfig("https://example.com/ad.mp4", "", false);
        assertEquals(List.of("onError "), events);
        assertEquals(View.VISIBLE, view.getmCloseView().getChildAt(1).getVisibility());
        // Each close in the error state gives onErrorClickClose, and setVideoSource with an empty
        // source reports the error again.
        view.onCloseClick();
        view.setVideoSource("");
        view.closeVideo();
        assertEquals(List.of("onError ", "onErrorClickClose", "onError ", "onErrorClickClose"), events);
    }

    @Test
    public void playbackEventsDriveControlsDialogsAndListener() {
        VideoAdView view = new VideoAdView(activity);
        activity.setContentView(view);
        view.setVideoPlayerListener(listener);
        view.setVideoSource("https://example.com/ad.mp4");
        // Cleared so only the playback sequence is compared, not what setting the source reported.
        events.clear();

        // After the three callbacks and an idle, the volume control and close button are shown and
        // the listener gets onStart at position 0.
        view.onPrepared();
        view.onVideoStart();
        view.startProgressUpdates();
        idle();
        assertEquals(View.VISIBLE, view.getCtrlVolView().getVisibility());
        assertEquals(View.VISIBLE, view.getmCloseView().getChildAt(1).getVisibility());
        assertEquals(List.of("onStart 0"), events);

        view.showCloseDialog();
        // The dialog just shown is the view's last child.
        EndCardDialog dialog = (EndCardDialog) view.getChildAt(view.getChildCount() - 1);
        // Button 1 dismisses this dialog. Button 0 on the second dialog gives onClose.
        button(dialog, 1).performClick();
        view.showCloseDialog();
        button((EndCardDialog) view.getChildAt(view.getChildCount() - 1), 0).performClick();
        idle();

        List<String> answers = new ArrayList<>();
        view.showContinueDialog("Next", new OnDialogButtonListener() {
            public void closeButton() { answers.add("close"); }
            public void continueButton() { answers.add("continue"); }
        });
        assertTrue(view.isContinueDialogShown());
        // Closing the continue dialog calls closeButton on the listener that was passed in.
        button((EndCardDialog) view.getChildAt(view.getChildCount() - 1), 0).performClick();
        idle();

        view.onVideoComplete();
        idle();
        view.onError(1, 99, "decoder");
        idle();
        // The error code passed to the listener joins what, code and message: 1, 99 and decoder
        // give 199decoder.
        assertEquals(List.of("onStart 0", "onClose", "onCloseWhenFinish", "onCompletion", "onError 199decoder"),
                events.subList(0, 5));
        assertEquals(List.of("close"), answers);

        // the mute toggle sets the volume of a new player; stopping it then fails on the hidden
        // audio service's name
        ShadowLog.clear();
        // Two clicks toggle the mute state, logging false and then true, and a player exists
        // afterwards.
        view.getCtrlVolView().performClick();
        view.getCtrlVolView().performClick();
        assertEquals(List.of("false", "true"), ShadowLog.getLogsForTag("").stream().map(log -> log.msg).toList());
        assertNotNull(((VideoView) view.getVideoView()).getPlayer());
        view.onVideoComplete();
        // onVideoComplete itself returns normally. The exception comes from the posted work, so it
        // is thrown by idle.
        assertThrows(NullPointerException.class, VideoTest::idle);
    }
}
