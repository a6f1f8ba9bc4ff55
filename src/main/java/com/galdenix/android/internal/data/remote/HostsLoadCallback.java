/*
 * Stores the result of a host fetch and reports it. A response with a non-empty host list is saved
 * to the cache together with the country code and app id, and a success report is sent. A null or
 * empty list, or a failure, removes the "host" entry from the cache and fails the caller.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.SdkHelper;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.utils.AppUtils;

class HostsLoadCallback implements DataActionCallback<HostResponse> {

    final DataActionCallback callback;
    final CachingRemoteDataSource outer;

    HostsLoadCallback(CachingRemoteDataSource source, DataActionCallback cb) {
        this.outer = source;
        callback = cb;
    }

    @Override
    public void onSucceed(HostResponse response) {
        // A list that is present but empty counts as a failure, just like a null response.
        if (response == null || response.getHostInfoList() == null || response.getHostInfoList().isEmpty()) {
            outer.getLocalDataSource().removeHost("host");
            callback.onFailed(new Exception("hosts is empty"));
            return;
        }

        outer.getLocalDataSource().saveHosts(response.getHostInfoList());
        AppUtils.saveCountryCode(outer.mContext, response.getCountryCode());
        SdkHelper.saveAppId(outer.mContext, outer.appId);

        ErrorReporter.report("0", "Success");

        callback.onSucceed(response);
    }

    @Override
    public void onFailed(Exception e) {
        // The caller is told of the failure first; the cache reset and the error report follow it.
        callback.onFailed(e);
        // The report code defaults to "1". A GaldeNixException supplies its own numeric code
        // instead.
        String reportCode = "1";
        if (e instanceof GaldeNixException) {
            reportCode = String.valueOf(((GaldeNixException)e).getCode());
        }
        // Reset Host
        outer.getLocalDataSource().removeHost("host");
        ErrorReporter.report(reportCode, e.getMessage());
    }
}
