package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/** Stand-in for the Audience Network native ad, no network: an empty placement id fails to load; a loaded ad has a placeholder headline; a click on its registered view is an ad click. */
public class NativeAd implements Ad {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private NativeAdListener mListener;
    private boolean mLoaded;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onError(this, new AdError("No placement id"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    public String getAdHeadline() {
        return mLoaded ? "Ad " + mPlacementId : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Learn more" : null;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(this);
            }
        });
    }
}
