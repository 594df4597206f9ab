/*
 * Stand-in for the player view of the obfuscated media player library com.a.a.a (outside code),
 * under the name the code uses. media3's own player view needs resources that this build does not
 * make, so this is a plain view with a TextureView that the media3 player draws into.
 */
package com.a.a.a.j;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;

/** The view the player draws into: a plain view with a TextureView. */
public class c extends FrameLayout {
    private final TextureView textureView;

    public c(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(ExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    /** 0 fits the video in the view, the only mode used. */
    public void setResizeMode(int mode) {
    }

    /** This view has no playback controls. */
    public void setUseController(boolean useController) {
    }
}
