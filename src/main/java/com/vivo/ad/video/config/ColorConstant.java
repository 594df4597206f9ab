/*
 * Turns colour text into an Android colour int and never throws.
 */
package com.vivo.ad.video.config;

import android.graphics.Color;

public class ColorConstant {
    /**
     * @return the colour of a "#RRGGBB" or "#AARRGGBB" text, or white when it cannot be read
     */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }
}
