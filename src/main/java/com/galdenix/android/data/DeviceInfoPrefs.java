/*
 * Keeps device identifiers and a preload URL blacklist in one shared-preferences store, reached
 * through a lazily created singleton. Getters return null for a key that was never written.
 * Setters skip null or empty input, so this class can replace a stored value but never clear it.
 * The blacklist is saved as one comma-joined string and split back into a list when read.
 */
package com.galdenix.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.mbs.base.component.AppContext;
import com.galdenix.android.utils.SharedPrefs;
import com.galdenix.android.utils.TDRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceInfoPrefs {
    private static DeviceInfoPrefs INSTANCE;
    private SharedPrefs prefs;

    private DeviceInfoPrefs(Context context) {
        this.prefs = new SharedPrefs(context, "GALDENIX%PREF_FLAGS");
    }

    /**
     * Uses the application context from AppContext. Whichever getInstance overload runs first
     * fixes the context for the rest of the process.
     */
    public static DeviceInfoPrefs getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceInfoPrefs(AppContext.getContext());
        }
        return INSTANCE;
    }

    /**
     * The given context is used only when no instance exists yet; later calls return the existing
     * instance and ignore it.
     */
    public static DeviceInfoPrefs getInstance(Context c) {
        if (INSTANCE == null) {
            INSTANCE = new DeviceInfoPrefs(c);
        }
        return INSTANCE;
    }

    public String getDn() {
        return this.prefs.getString("info_dn", null);
    }

    public void setDn(String value) {
        if (!TextUtils.isEmpty(value)) {
            this.prefs.put("info_dn", value);
        }
    }

    public String getDeviceId() {
        return this.prefs.getString("info_device_id", null);
    }

    public void setDeviceId(String value) {
        if (!TextUtils.isEmpty(value)) {
            this.prefs.put("info_device_id", value);
        }
    }

    public String getSn() {
        return this.prefs.getString("info_sn", null);
    }

    public void setSn(String value) {
        if (!TextUtils.isEmpty(value)) {
            this.prefs.put("info_sn", value);
        }
    }

    /**
     * Example: a stored "a.com,b.com" becomes the list [a.com, b.com]. An absent key gives null,
     * and a stored empty string splits to no entries and also gives null.
     */
    public List<String> getPreloadUrlBlackList() {
        String data = this.prefs.getString("preload_url_black_list", null);
        if (data == null) {
            return null;
        }
        String[] tmp = TextUtils.split(data, ",");
        List<String> list = null;
        if (tmp != null && tmp.length > 0) {
            list = new ArrayList<>(tmp.length);
            Collections.addAll(list, tmp);
        }
        return list;
    }

    public void saveSdkVersion() {
        this.prefs.put("sdk_ver", TDRuntime.SDK_VERSION);
    }

    /**
     * Entries are joined with commas, so an entry that itself contains a comma is read back as two
     * entries.
     */
    public void setPreloadUrlBlackList(List<String> data) {
        if (data != null && !data.isEmpty()) {
            this.prefs.put("preload_url_black_list", TextUtils.join(",", data));
        }
    }
}
