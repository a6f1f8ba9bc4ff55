package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Google Mobile Ads interstitial, no network: an empty ad unit id fails to load; a shown ad is opened and closed at once. */
public class InterstitialAd {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        String adUnitId = mAdUnitId;
        mHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                }
            } else {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Shows nothing when no ad is loaded. */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdOpened();
                mListener.onAdImpression();
                mListener.onAdClosed();
            }
        });
    }
}
