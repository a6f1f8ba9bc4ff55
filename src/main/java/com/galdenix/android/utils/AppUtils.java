package com.galdenix.android.utils;

import android.content.Context;
import android.text.TextUtils;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Keeps the country code the vendor server resolved for this device.
     */
    public static void saveCountryCode(Context context, String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            new SharedPrefs(context, "GALDENIX%PREF_FLAGS").put("country_code", countryCode);
        }
    }
}
