package com.dueeeke.videoplayer.player;

/** Stand-in for the dkplayer video manager: keeps the current player. */
public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private IjkVideoView mCurrentPlayer;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return mCurrentPlayer;
    }

    public void setCurrentVideoPlayer(IjkVideoView player) {
        mCurrentPlayer = player;
    }

    /** Returns whether the player took the back press: this player has no full-screen mode to leave. */
    public boolean onBackPressed() {
        return false;
    }
}
