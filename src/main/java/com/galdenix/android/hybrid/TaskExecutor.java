package com.galdenix.android.hybrid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A preload task's own pool of download threads.
 */
class TaskExecutor {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    void submit(Runnable runnable) {
        executor.submit(runnable);
    }

    void shutdownNow() {
        executor.shutdownNow();
    }
}
