/*
 * Relays a config response from RemoteDataSourceImpl to the caller after copying its sn into the
 * source's AppSession and into DeviceInfoPrefs. A null response skips the copy but is still passed
 * on, and failures are forwarded unchanged.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.data.DeviceInfoPrefs;
import com.galdenix.android.internal.data.model.ConfigResponse;

class ConfigResponseCallback implements DataActionCallback<ConfigResponse> {
    final DataActionCallback callback;
    final RemoteDataSourceImpl outer;

    ConfigResponseCallback(RemoteDataSourceImpl source, DataActionCallback cb) {
        outer = source;
        callback = cb;
    }

    @Override
    public void onSucceed(ConfigResponse data) {
        if (data != null) {
            // Sync sn to AppSession
            outer.appSession.setSn(data.getSn());
            // Sync sn to DeviceInfoPrefs
            DeviceInfoPrefs.getInstance().setSn(data.getSn());
        }
        callback.onSucceed(data);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }
}
