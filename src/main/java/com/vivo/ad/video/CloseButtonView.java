/*
 * A row holding a countdown label and a close button that starts hidden. The owner pushes the
 * seconds left and decides when the close button shows and whether it is enabled.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The seconds left of the video, and a "Close" button once closing is allowed.
 */
public class CloseButtonView extends LinearLayout {
    private final TextView countdown;
    private final TextView closeButton;
    /**
     * Holds only the last value passed to setVideoLength; the view does not count down by itself.
     */
    private int currentLength;

    public CloseButtonView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countdown = new TextView(context);
        countdown.setTextColor(Color.WHITE);
        countdown.setPadding(16, 8, 16, 8);
        addView(countdown);
        closeButton = new TextView(context);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(16, 8, 16, 8);
        closeButton.setBackground(ADButtonView.background(Color.rgb(0x44, 0x44, 0x44)));
        closeButton.setVisibility(GONE);
        addView(closeButton);
    }

    public void setShowCloseButton(boolean show) {
        closeButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /** The seconds left. */
    public void setVideoLength(int seconds) {
        currentLength = seconds;
        // E.g. 5 shows 5s.
        countdown.setText(seconds + "s");
    }

    public int getCurrentLength() {
        return currentLength;
    }

    /**
     * Passes the state on to the close button, so its shared background turns grey while disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        closeButton.setEnabled(enabled);
    }
}
