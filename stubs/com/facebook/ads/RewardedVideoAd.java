package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Audience Network rewarded video, no network: an empty placement id fails to load; a shown ad is watched to the end and closed at once. */
public class RewardedVideoAd implements Ad {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onError(this, new AdError("No placement id"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    /** Returns false when no ad is loaded. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        post(() -> {
            mListener.onLoggingImpression(this);
            mListener.onRewardedVideoCompleted();
            mListener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }

    private void post(Runnable callback) {
        mHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                callback.run();
            }
        });
    }
}
