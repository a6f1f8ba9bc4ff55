package com.facebook.applinks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Facebook deferred app links: no install here came through a link, so the data is null. */
public class AppLinkData {

    /** Receives the deferred link data, or null when there is none. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onDeferredAppLinkDataFetched(null));
    }
}
