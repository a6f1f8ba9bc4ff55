package ph.com.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on a shared pool of worker threads. */
public class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runThread(Runnable runnable) {
        POOL.execute(runnable);
    }
}
