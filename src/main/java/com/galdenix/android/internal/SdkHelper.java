/*
 * Plugin that writes its app key to shared preferences when start runs. Other code can then read
 * the key back without a SdkHelper instance. init only stores the context, so start must follow
 * init.
 */
package com.galdenix.android.internal;

import android.content.Context;
import android.text.TextUtils;

import com.galdenix.android.utils.SharedPrefs;

/**
 * Keeps the app id the SDK runs for, for the SDK's other processes.
 */
public class SdkHelper implements SdkPlugin {
    private final String appKey;
    private Context mContext;

    SdkHelper(String appKey) {
        this.appKey = appKey;
    }

    public static void saveAppId(Context context, String appId) {
        // Null or empty ids are skipped, so an id that is already stored is never overwritten by
        // an empty one.
        if (!TextUtils.isEmpty(appId)) {
            new SharedPrefs(context, "GALDENIX%PREF_FLAGS").put("app_id", appId);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        saveAppId(mContext, appKey);
    }
}
