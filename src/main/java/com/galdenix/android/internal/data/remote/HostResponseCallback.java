/*
 * Sits between the HTTP requester and the next host callback. A non-null host response has its
 * device number copied into the AppSession and DeviceInfoPrefs, and then the response, null or
 * not, is passed on. Failures are forwarded without side effects.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.data.DeviceInfoPrefs;
import com.galdenix.android.internal.data.model.HostResponse;

class HostResponseCallback implements DataActionCallback<HostResponse> {

    final DataActionCallback callback;
    final RemoteDataSourceImpl outer;

    HostResponseCallback(RemoteDataSourceImpl source, DataActionCallback cb) {
        this.outer = source;
        callback = cb;
    }

    @Override
    public void onSucceed(HostResponse hostResponse) {
        if (hostResponse != null) {
            // Sync deviceNum to AppSession
            outer.appSession.setDeviceNum(hostResponse.getDeviceNum());
            // Sync deviceNum to DeviceInfoPrefs
            DeviceInfoPrefs.getInstance().setDn(hostResponse.getDeviceNum());
        }
        callback.onSucceed(hostResponse);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }
}
