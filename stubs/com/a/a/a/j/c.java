/*
 * Stand-in for the obfuscated media player library com.a.a.a (outside code): an adapter with the
 * name the code uses, handing on to androidx.media3.
 */
package com.a.a.a.j;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.a.a.a.t;

/** The view the player draws into: a plain view with a TextureView. */
public class c extends FrameLayout {
    private final TextureView textureView;

    public c(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(t player) {
        player.setVideoView(textureView);
    }

    /** 0 fits the video in the view, the only mode used. */
    public void setResizeMode(int mode) {
    }

    /** This view has no playback controls. */
    public void setUseController(boolean useController) {
    }
}
