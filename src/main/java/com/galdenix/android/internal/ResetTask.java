package com.galdenix.android.internal;

/**
 * Ends an init attempt on the main thread: stops the worker thread and tells the observers.
 */
class ResetTask implements Runnable {
    final GaldeNixController controller;

    ResetTask(GaldeNixController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.workerThread != null) {
            controller.workerThread.quitSafely();
        }
        controller.notifyObservers(controller.initException);
    }
}
