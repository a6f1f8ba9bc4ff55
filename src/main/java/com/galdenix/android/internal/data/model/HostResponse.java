/*
 * Server answer to a host request: the service hosts plus a country code and a deviceNum value,
 * the same name AppSession keeps.
 */
package com.galdenix.android.internal.data.model;

import java.util.List;

public class HostResponse {
    private List<HostInfo> hostInfoList;
    private String countryCode;
    private String deviceNum;

    public List<HostInfo> getHostInfoList() {
        return hostInfoList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceNum() {
        return deviceNum;
    }
}
