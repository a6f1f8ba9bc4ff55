package com.galdenix.android.hybrid;

import android.webkit.WebResourceResponse;

/**
 * Loads one resource of a preload task into its results; always counts as a step, so the task's
 * wait ends.
 */
class PreloadRunnable implements Runnable {
    final PreloadTask task;
    final String url;

    PreloadRunnable(PreloadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            WebResourceResponse response = task.loadResource(url);
            if (response != null) {
                synchronized (task.results) {
                    task.results.put(url, response);
                }
            }
        } finally {
            task.publishProgressStep();
        }
    }
}
