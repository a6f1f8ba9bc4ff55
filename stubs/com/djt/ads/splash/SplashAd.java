package com.djt.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.djt.ads.data.AdData;

/** Stand-in for the DJT splash ad, no network: an empty ad id gets no ad; else a placeholder shows for a 3 s countdown, then is dismissed. */
public class SplashAd {

    private static final long COUNTDOWN_MS = 3000;
    private static long sOrderCount;
    private static String sClickUrl;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final SplashAdListener mListener;
    private final String mAdId;

    public SplashAd(Activity activity, ViewGroup container, SplashAdListener listener, String adId,
            String extra1, String extra2) {
        mActivity = activity;
        mContainer = container;
        mListener = listener;
        mAdId = adId;
    }

    /** Sets the landing url of the served ads, as the ad server would give it (the run or the test sets it); null by default. */
    public static void setClickUrl(String clickUrl) {
        sClickUrl = clickUrl;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                mListener.onNoAd("No ad for an empty ad id");
                return;
            }
            AdData data = new AdData();
            data.title = "Ad " + mAdId;
            data.orderId = ++sOrderCount;
            mListener.onAdReceive(data);
            TextView placeholder = new TextView(mActivity);
            placeholder.setText(data.title);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.DKGRAY);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setOnClickListener(v -> mListener.onAdClicked(sClickUrl));
            mContainer.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onAdPresent();
            mHandler.postDelayed(() -> {
                mContainer.removeView(placeholder);
                mListener.onAdDismissed();
            }, COUNTDOWN_MS);
        });
    }
}
