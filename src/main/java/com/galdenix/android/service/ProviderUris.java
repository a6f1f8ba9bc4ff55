/*
 * Builds the content uris that reach SdkProvider, one per path it handles.
 */
package com.galdenix.android.service;

import android.content.Context;
import android.net.Uri;

/**
 * Uris of the SDK provider (SdkProvider), whose authority is "<package>.galdenix.provider".
 */
public final class ProviderUris {
    private ProviderUris() {
    }

    private static Uri build(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".galdenix.provider/" + path);
    }

    public static Uri getDebugUri(Context context) {
        return build(context, "debug");
    }

    public static Uri getConfigUri(Context context) {
        return build(context, "config");
    }
}
