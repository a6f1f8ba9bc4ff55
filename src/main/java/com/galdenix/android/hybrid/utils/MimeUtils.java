/*
 * Maps a url to a MIME type, trying Android's extension table first and then the JDK's guess from
 * the file name.
 */
package com.galdenix.android.hybrid.utils;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;

public final class MimeUtils {
    private MimeUtils() {
    }

    /**
     * MIME type from the url's extension; application/octet-stream when unknown.
     */
    public static String getMimeType(String url) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        // Reached when the url has no extension or Android's table does not know it.
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(url);
        }
        return type == null ? "application/octet-stream" : type;
    }
}
