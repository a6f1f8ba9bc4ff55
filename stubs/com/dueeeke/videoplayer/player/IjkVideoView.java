package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.StandardVideoController;

/**
 * Stand-in for the dkplayer video view: decodes nothing, but keeps the play state as the real one
 * does. start() goes preparing -> prepared -> playing on the main looper, a playing video advances
 * one second per second and completes after DURATION_MILLIS (every video lasts that long); a paused
 * one stands still; an empty URL fails. Each state is passed to the controller.
 */
public class IjkVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** How long every video lasts here. */
    public static final int DURATION_MILLIS = 30000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private StandardVideoController mController;
    private String mUrl;
    private int mState = STATE_IDLE;
    private int mPosition;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Puts the controller over the video and passes it every state from now on. */
    public void setVideoController(StandardVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Prepares and plays from the start when idle, failed or completed; plays on when paused. */
    public void start() {
        if (mState == STATE_PAUSED) {
            resume();
            return;
        }
        if (mState == STATE_PREPARING || mState == STATE_PREPARED || mState == STATE_PLAYING) {
            return;
        }
        if (mPlayerConfig.mAddToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        mPosition = 0;
        setState(STATE_PREPARING);
        mHandler.post(() -> {
            if (mState != STATE_PREPARING) {
                return;
            }
            if (TextUtils.isEmpty(mUrl)) {
                setState(STATE_ERROR);
                return;
            }
            setState(STATE_PREPARED);
            if (mState == STATE_PREPARED) { // not paused while it was told of the state
                play();
            }
        });
    }

    /** Pauses a video that plays or is being prepared; one being prepared waits paused. */
    public void pause() {
        if (mState == STATE_PLAYING || mState == STATE_PREPARING || mState == STATE_PREPARED) {
            mHandler.removeCallbacks(mTick);
            setState(STATE_PAUSED);
        }
    }

    /** Plays on from where a pause left the video. */
    public void resume() {
        if (mState == STATE_PAUSED) {
            play();
        }
    }

    /** Stops the player and leaves the manager when it is the current one. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        mState = STATE_IDLE;
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            VideoViewManager.instance().setCurrentVideoPlayer(null);
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /** Always false: this player has no full-screen mode. */
    public boolean isFullScreen() {
        return false;
    }

    /** The length in milliseconds, 0 until the video is prepared. */
    public int getDuration() {
        return mState == STATE_IDLE || mState == STATE_PREPARING || mState == STATE_ERROR ? 0 : DURATION_MILLIS;
    }

    public int getCurrentPlayState() {
        return mState;
    }

    private void play() {
        setState(STATE_PLAYING);
        mHandler.postDelayed(mTick, 1000);
    }

    private void tick() {
        mPosition += 1000;
        if (mPosition >= DURATION_MILLIS) {
            setState(STATE_PLAYBACK_COMPLETED);
            return;
        }
        if (mController != null) {
            mController.setProgress(mPosition / 1000);
        }
        if (mState == STATE_PLAYING) { // the clock stops while paused; one tick at a time
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.setPlayState(state);
        }
    }
}
