/*
 * Argument checks that throw at once. notNull throws NullPointerException for null, and notEmpty
 * throws IllegalArgumentException for null or "", each naming the argument.
 */
package com.galdenix.android.internal;

import android.text.TextUtils;

public final class Validate {
    private Validate() {
    }

    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    public static void notEmpty(String arg, String name) {
        if (TextUtils.isEmpty(arg)) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be empty");
        }
    }
}
