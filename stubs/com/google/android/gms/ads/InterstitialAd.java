package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Google Mobile Ads interstitial, no network: an empty or no-fill ad unit id fails to load; a shown ad is opened and closed at once. */
public class InterstitialAd {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NO_FILL = 3;
    private static Set<String> sNoFill = new HashSet<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    /** Sets the ad unit ids that have no ad to serve, as the ad server would (the run or the test sets them). */
    public static void setNoFill(String... adUnitIds) {
        sNoFill = new HashSet<>(Arrays.asList(adUnitIds));
    }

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
            } else if (sNoFill.contains(adUnitId)) {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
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
