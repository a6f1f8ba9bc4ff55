/*
 * Stores the push app id in its own SharedPreferences file through SharedPrefs, with instances
 * made only through create(). A null or empty id is ignored, so an id stored earlier stays in
 * place.
 */
package com.galdenix.android.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.galdenix.android.service.PushService;
import com.galdenix.android.utils.SharedPrefs;

/**
 * Registers the app id in the push prefs, which the push process reads.
 */
public class PushServiceImpl implements PushService {
    private final SharedPrefs prefs;

    private PushServiceImpl(Context context) {
        prefs = new SharedPrefs(context, "GALDENIX%PREF_PUSH");
    }

    public static PushService create(Context context) {
        return new PushServiceImpl(context);
    }

    @Override
    public void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            prefs.put("push_app_id", appId);
        }
    }
}
