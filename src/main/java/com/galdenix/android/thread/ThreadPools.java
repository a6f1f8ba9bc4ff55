/*
 * Holds one cached thread pool, created when the class loads, for background work. Threads are
 * made on demand and reused while idle. Each one is named "galdenix-pool" and is a daemon, so none
 * keeps the process alive.
 */
package com.galdenix.android.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background pool (daemon threads).
 */
public final class ThreadPools {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "galdenix-pool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPools() {
    }

    public static ExecutorService get() {
        return POOL;
    }
}
