/*
 * Queues plugins whose resources should be fetched ahead of time and runs them one at a time, each
 * as a SinglePreloadTask that shares one ResourceCache. Fetched responses are kept by URL until
 * takeResource hands them out. Control cycles through preloadNext: start launches it, and each
 * task's deliverResults raises finishedCount and calls it again. The cycle ends when finishedCount
 * reaches totalTasks or the queue is empty. Plugins added in the FINISH state resume the cycle.
 * cancelAll switches to CANCEL, which stops new tasks from starting and cancels running ones.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.galdenix.android.TDLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class PreloadManager {

    /**
     * Holds one of the State constants; starts as IDLE.
     */
    private int mCurrentState = State.IDLE;
    private Queue<Plugin> pendingQueue = new LinkedList<>();
    private List<String> preloadedUrls = new ArrayList<>();
    private List<PreloadTask> runningTasks = new LinkedList<>();
    private int totalTasks = 0, finishedCount;
    private PreloadListener listener;
    private final Map<String, WebResourceResponse> cachedResponses = new HashMap<>();
    private ResourceCache cache;

    PreloadManager() {
    }

    private void preloadNext() {
        // Checked before the cancel state, so onAllFinished still fires when the last task
        // delivers after a cancel. Example: with totalTasks 2, the second delivery makes
        // finishedCount 2 and ends the run.
        if (0 != totalTasks && totalTasks == finishedCount) {
            onAllFinished();
            return;
        }
        if (mCurrentState == State.CANCEL) return;
        // With an empty queue the state becomes FINISH, which lets a later addUrls restart the
        // cycle.
        if (pendingQueue.isEmpty()) {
            setStateFinished();
            return;
        }
        Plugin plugin = pendingQueue.poll();
        if (plugin == null) {
            preloadNext();
            return;
        }
        mCurrentState = State.PRELOADING;
        if (null != listener) {
            listener.onItemStart(plugin);
        }
        SinglePreloadTask task = new SinglePreloadTask(plugin.getWebUrl(), cache);
        runningTasks.add(task);
        task.execute(plugin);
        TDLog.d("Pre load %s start", plugin.toString());
    }

    private void onAllFinished() {
        setStateFinished();
        totalTasks = 0;
        finishedCount = 0;
        if (listener != null) listener.onFinish();
        TDLog.d("Pre load completed");
    }

    private void setStateFinished() {
        mCurrentState = State.FINISH;
    }

    /**
     * Removing the entry means each preloaded response is handed out once; a second call for the
     * same URL returns null.
     */
    final WebResourceResponse takeResource(String url) {
        if (url == null) return null;
        return cachedResponses.remove(url);
    }

    /**
     * FINISH counts as idle because no task is running in that state.
     */
    boolean isIdle() {
        return mCurrentState == State.IDLE || mCurrentState == State.FINISH;
    }

    /**
     * Closes every held response stream; an IOException on one is printed and the rest are still
     * closed.
     */
    public void releaseResources() {
        for (WebResourceResponse resp : cachedResponses.values()) {
            try {
                resp.getData().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cachedResponses.clear();
    }

    final void cancelAll() {
        mCurrentState = State.CANCEL;
        for (PreloadTask task : runningTasks) {
            task.cancel(false);
        }
    }

    final void start(Context context) {
        // The cache is created on the first call only and is then reused by every task.
        if (cache == null) cache = new ResourceCache(context);
        // Only an IDLE manager starts. Since state never returns to IDLE afterwards, later runs
        // are driven by addUrls.
        if (this.mCurrentState != State.IDLE) return;
        setStateFinished();
        finishedCount = 0;
        if (listener != null) listener.onStart();
        TDLog.d("Pre load prepare");
        preloadNext();
    }

    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    /**
     * Plugins with an empty web URL, an already preloaded URL, or an equal plugin already queued
     * are skipped. totalTasks counts only the accepted ones.
     */
    final void addUrls(Plugin... plugins) {
        for (Plugin plugin : plugins) {
            if (TextUtils.isEmpty(plugin.getWebUrl())) continue;
            if (preloadedUrls.contains(plugin.getWebUrl()) || pendingQueue.contains(plugin)) {
                TDLog.d("Url[%s] pre loading or preloaded, ignore", plugin.getWebUrl());
                continue;
            }
            pendingQueue.add(plugin);
            totalTasks++;
        }
        if (mCurrentState == State.FINISH) preloadNext();
    }

    public interface PreloadListener {
        void onStart();
        void onFinish();
        void onItemStart(Plugin plugin);
    }

    private class SinglePreloadTask extends ResourceWebClient {

        private final String pageUrl;

        public SinglePreloadTask(String pageUrl, ResourceCache cache) {
            super(cache);
            this.pageUrl = pageUrl;
        }

        @Override
        protected void deliverResults(Map<String, WebResourceResponse> results) {
            // Counted even when nothing loaded, so completion is still reached; only pages with
            // results are marked as preloaded and can't be queued again.
            finishedCount++;
            if (!results.isEmpty()) {
                preloadedUrls.add(pageUrl);
                cachedResponses.putAll(results);
                TDLog.d("Pre load %s finish", pageUrl);
            }
            preloadNext();
        }
    }

    static class State {
        static final int IDLE = 0,
            PRELOADING = 1,
            FINISH = 3,
            CANCEL = 4;
    }

}
