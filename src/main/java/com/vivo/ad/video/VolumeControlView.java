/*
 * Draws a translucent grey oval behind whatever image is set, keeping that image centred inside
 * the view.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * The mute toggle: a plain grey circle behind the mute icon the ad view sets.
 */
public class VolumeControlView extends ImageView {

    public VolumeControlView(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // Alpha 0x99 is 153 of 255, about 60% opaque.
        circle.setColor(Color.argb(0x99, 0x33, 0x33, 0x33));
        setBackground(circle);
        // CENTER_INSIDE shrinks a large icon to fit the circle but never enlarges a small one.
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
