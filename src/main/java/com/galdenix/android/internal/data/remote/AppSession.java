/*
 * Shared, mutable identity state. sn and deviceNum start from device prefs and can be replaced
 * later, while appId stays null until setAppId is called.
 */
package com.galdenix.android.internal.data.remote;

import android.content.Context;

import com.galdenix.android.data.DeviceInfoPrefs;

/**
 * Identity sent with every vendor request: app id, serial number and device number.
 */
public class AppSession {
    /**
     * Volatile so that a value set on one thread is seen by readers on others, such as
     * OkHttpRequester building headers. Each field is read on its own, with no lock across them.
     */
    private volatile String appId;
    private volatile String sn;
    private volatile String deviceNum;

    public AppSession(Context context) {
        DeviceInfoPrefs prefs = DeviceInfoPrefs.getInstance(context);
        sn = prefs.getSn();
        deviceNum = prefs.getDn();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
