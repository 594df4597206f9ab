/*
 * Call-to-action button that remembers where the last press began, in screen coordinates, and
 * passes that point to its click listener. Its background helper is shared with the other video
 * views for their buttons.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The ad's call-to-action button: a plain rounded button with white text, "AD" until the app sets
 * its own. A click is reported with the point touched.
 */
public class ADButtonView extends TextView {
    private static final int DISABLED = Color.GRAY;

    public interface OnAdButtonClickListener {
        void onClick(int x, int y);
    }

    private int touchX;
    private int touchY;

    public ADButtonView(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackground(background(Color.rgb(0x1e, 0x6f, 0xd9)));
    }

    /** A rounded background in the colour given, grey while disabled. */
    static Drawable background(int enabledColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(12f);
        // The not-enabled set comes first and the empty set matches any state, so order matters:
        // in reverse order the button would never turn grey.
        drawable.setColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}},
                new int[] {DISABLED, enabledColor}));
        return drawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is recorded; the click fires on release, so the listener gets the point
        // where the finger went down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        // Calling super keeps the normal press and click handling working.
        return super.onTouchEvent(event);
    }

    public void setOnAWClickListener(final OnAdButtonClickListener listener) {
        // Replaces any OnClickListener set earlier; the coordinates are read when the click
        // happens.
        setOnClickListener(v -> listener.onClick(touchX, touchY));
    }
}
