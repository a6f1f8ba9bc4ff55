/*
 * Loads a plugin's resource URLs from an AsyncTask background thread by submitting one
 * PreloadRunnable per URL to a TaskExecutor. It then waits until publishProgressStep has run once
 * per URL, or until the task is cancelled. Subclasses supply loadResource, onPreloadStart and
 * deliverResults. deliverResults receives the collected map after normal completion, and on
 * cancellation it receives whatever had been gathered.
 */
package com.galdenix.android.hybrid;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.galdenix.android.TDLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PreloadTask extends AsyncTask<Plugin, Integer, Map<String, WebResourceResponse>> {

    /**
     * Package-visible so the runnables can store responses by URL.
     */
    Map<String, WebResourceResponse> results = new HashMap<>(30);

    private TaskExecutor executor = new TaskExecutor();
    /**
     * Volatile so that a change made on a worker or main thread is seen by the waiting background
     * thread.
     */
    private volatile boolean finished = false;
    private AtomicInteger completedCount = new AtomicInteger(0);
    private int totalCount;

    PreloadTask() {
    }

    /**
     * Called once per handled resource; the last call sets finished. Example: with totalCount 4,
     * the third call publishes 75.
     */
    final void publishProgressStep() {
        if (finished) return;
        if (totalCount == completedCount.incrementAndGet()) {
            finished = true;
        }
        publishProgress((int) (((float) completedCount.get() / totalCount) * 100));
    }

    @Override
    protected void onPostExecute(Map<String, WebResourceResponse> result) {
        super.onPostExecute(result);
        this.deliverResults(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        executor.shutdownNow();
        finished = true;
        deliverResults(results);
    }

    @Override
    protected Map<String, WebResourceResponse> doInBackground(Plugin... params) {
        Plugin plugin = params[0];

        // With an empty or blank web URL or no resource URLs, an empty map is returned and
        // onPreloadStart is not called.
        if (TextUtils.isEmpty(plugin.getWebUrl()) || TextUtils.getTrimmedLength(plugin.getWebUrl()) == 0)
            return Collections.emptyMap();

        if (plugin.getUrls() == null || plugin.getUrls().isEmpty()) return Collections.emptyMap();

        onPreloadStart(plugin.getWebUrl());

        List<String> urls = plugin.getUrls();
        totalCount = urls.size();
        for (int i = 0; i < totalCount; i++) {
            String url = urls.get(i);
            executor.submit(new PreloadRunnable(this, url));
        }

        // Ends once finished is set by the last progress step or by onCancelled.
        while (!finished) {
            // busy-wait until every resource has been handled
        }

        return results;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        TDLog.d("pre load onProgressUpdate[%d]", values[0]);
    }

    protected abstract void onPreloadStart(String webUrl);

    protected abstract void deliverResults(Map<String, WebResourceResponse> results);

    protected abstract WebResourceResponse loadResource(String url);

}
