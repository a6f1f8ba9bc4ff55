package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * Stand-in for the dkplayer controller (the app's modified one): a layer over the video with a
 * container for in-stream ads and an "ad coming" notice. It passes the player's states and
 * seconds to the PlayVideoCallBack, and a tap shows or hides its controls.
 */
public class StandardVideoController extends FrameLayout {

    /** Told of the player's states, of each second played and of the controls showing. */
    public interface PlayVideoCallBack {
        void onError();

        void pause();

        void finish();

        void onPreparing();

        void onPrepared();

        void onPlaying();

        void fullScreen(boolean isFullScreen);

        void onHide();

        void onShow();

        void onProgress(int currentTime);
    }

    private final FrameLayout mAdContainer;
    private final TextView mAdComingView;
    private IjkVideoView mPlayer;
    private PlayVideoCallBack mPlayVideoListener;
    private boolean mShowing;

    public StandardVideoController(Context context) {
        super(context);
        mAdContainer = new FrameLayout(context);
        mAdContainer.setVisibility(GONE);
        addView(mAdContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdComingView = new TextView(context);
        mAdComingView.setText("Ad coming soon");
        mAdComingView.setTextColor(Color.WHITE);
        mAdComingView.setBackgroundColor(0x99000000);
        mAdComingView.setVisibility(GONE);
        addView(mAdComingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
        setOnClickListener(v -> {
            mShowing = !mShowing;
            if (mPlayVideoListener != null) {
                if (mShowing) {
                    mPlayVideoListener.onShow();
                } else {
                    mPlayVideoListener.onHide();
                }
            }
        });
    }

    public void setPlayVideoListener(PlayVideoCallBack listener) {
        mPlayVideoListener = listener;
    }

    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    public void showAdCommingView() {
        mAdComingView.setVisibility(VISIBLE);
    }

    public void hideAdCommingView() {
        mAdComingView.setVisibility(GONE);
    }

    /** Plays on a paused video, else pauses it (one still being prepared waits paused). */
    public void doPause() {
        if (mPlayer.getCurrentPlayState() == IjkVideoView.STATE_PAUSED) {
            mPlayer.resume();
        } else {
            mPlayer.pause();
        }
    }

    /** Called by the player it is set on. */
    public void setMediaPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    /** Called by the player with each new state. */
    public void setPlayState(int state) {
        if (mPlayVideoListener == null) {
            return;
        }
        switch (state) {
            case IjkVideoView.STATE_ERROR:
                mPlayVideoListener.onError();
                break;
            case IjkVideoView.STATE_PREPARING:
                mPlayVideoListener.onPreparing();
                break;
            case IjkVideoView.STATE_PREPARED:
                mPlayVideoListener.onPrepared();
                break;
            case IjkVideoView.STATE_PLAYING:
                mPlayVideoListener.onPlaying();
                break;
            case IjkVideoView.STATE_PAUSED:
                mPlayVideoListener.pause();
                break;
            case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                mPlayVideoListener.finish();
                break;
            default:
                break;
        }
    }

    /** Called by the playing player each second with the second it has reached. */
    public void setProgress(int currentTime) {
        if (mPlayVideoListener != null) {
            mPlayVideoListener.onProgress(currentTime);
        }
    }
}
