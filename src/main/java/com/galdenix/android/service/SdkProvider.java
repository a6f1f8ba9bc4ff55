/*
 * Content provider used only as a write channel. update is its one working operation, while query,
 * getType, insert and delete answer null or 0. Any update carrying values can switch debug
 * whatever its uri. Only a uri whose last segment is "config" can also start an activity for a
 * url.
 */
package com.galdenix.android.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galdenix.android.GaldeNix;

/**
 * Takes the SDK's settings in the provider's process: "debug" sets the debug switch, "config"
 * also opens key_url, in the system browser or, when key_is_open_url_with_browser is false, in
 * the host app if it handles the url.
 */
public class SdkProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; nothing is prepared here.
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        // An absent key gives null and leaves the debug switch unchanged.
        Boolean debug = values.getAsBoolean("key_is_debug_enabled");
        if (debug != null) {
            GaldeNix.setDebugEnabled(debug);
        }
        String url = values.getAsString("key_url");
        if ("config".equals(uri.getLastPathSegment()) && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because a provider's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Boolean browser = values.getAsBoolean("key_is_open_url_with_browser");
            // A missing flag counts like false, so the host app is tried first unless true is
            // sent.
            if (!Boolean.TRUE.equals(browser)) {
                intent.setPackage(getContext().getPackageName());
                // When no activity in the host app resolves the url, the package restriction is
                // dropped and any app may handle it.
                if (getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setPackage(null);
                }
            }
            getContext().startActivity(intent);
        }
        // Reports one changed row for any non-null values, even when nothing was set.
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
