package com.galdenix.android.utils;

import java.util.HashMap;

/**
 * Options of a request, keyed by int option ids.
 */
public class Options extends HashMap<Integer, Object> {

    public static Options create() {
        return new Options();
    }
}
