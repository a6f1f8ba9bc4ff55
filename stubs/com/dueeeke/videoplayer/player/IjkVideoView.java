package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the dkplayer video view: keeps the playing state, decodes nothing. */
public class IjkVideoView extends FrameLayout {

    private boolean mPlaying;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        mPlaying = false;
    }

    /** Stops the player and leaves the manager when it is the current one. */
    public void release() {
        mPlaying = false;
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            VideoViewManager.instance().setCurrentVideoPlayer(null);
        }
    }
}
