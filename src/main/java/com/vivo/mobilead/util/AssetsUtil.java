/*
 * Loads a named image from the app's assets and gives null when the asset cannot be opened.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    /**
     * @return the image of the app's assets under that name, or null when there is none
     */
    public static Bitmap getBitmap(Context context, String name) {
        // try-with-resources closes the asset stream whether decoding succeeds or not. A missing
        // name throws IOException, which is logged as a warning, and undecodable data makes
        // decodeStream return null.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            VADLog.w("AssetsUtil", "no image " + name);
            return null;
        }
    }
}
