package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's set-up: there is nothing to set up, so it reports ready at once. */
public class FacebookSdk {

    /** Called once the SDK is ready. */
    public interface InitializeCallback {
        void onInitialized();
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
