package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for MobSDK: nothing to set up, and a privacy grant result is taken at once, on the main looper. */
public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
    }
}
