/*
 * Maps string keys to files in a sub-folder of the app cache directory. getFile only names the
 * file and never creates or reads it.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files in a cache sub-folder, named by the MD5 of their key.
 */
class FileStore {
    private final File dir;

    FileStore(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
    }

    File getFile(String key) {
        // Called on every lookup because the system may clear the cache directory at any time.
        dir.mkdirs();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x pads the digest to 32 hex digits, so digests with leading zero bytes still
            // give names of the same length.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
