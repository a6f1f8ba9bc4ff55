package com.djt.ads.splash;

import com.djt.ads.data.AdData;

/** Stand-in for the DJT splash ad listener. onAdClicked returns whether the app opened the link itself. */
public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onNoAd(String msg);

    void onAdReceive(AdData data);

    boolean onAdClicked(String clickUrl);
}
