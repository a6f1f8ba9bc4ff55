/*
 * Runnable that starts a config load through ConfigController, carrying whether the load should
 * refresh.
 */
package com.galdenix.android.internal.data;

/**
 * Loads the configs on the thread pool.
 */
class FetchConfigsTask implements Runnable {
    final ConfigController controller;
    final boolean refresh;

    FetchConfigsTask(ConfigController controller, boolean refresh) {
        this.controller = controller;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // No callback is passed, so the outcome is not reported back from here.
        controller.loadConfigs(refresh, null);
    }
}
