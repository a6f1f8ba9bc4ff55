/*
 * Android implementation of the runtime hooks. Log lines go to TDLog, error reports go to
 * ErrorReporter as HybridEvent objects, and delayed work is posted to the main thread's looper.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdenix.android.TDLog;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.thread.ThreadPools;

import java.util.concurrent.ExecutorService;

public class AndroidHybridRuntime extends HybridRuntime {
    private final ExecutorService executor = ThreadPools.get();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AndroidHybridRuntime(Context context) {
        super(context);
    }

    @Override
    public void log(String tag, int level, String msg) {
        String result = String.format("Hybrid[%s]", msg);
        // The tag is ignored. INFO, WARN and ERROR map to the matching TDLog levels, and every
        // other level, VERBOSE and DEBUG included, falls through to debug.
        switch (level) {
            case Log.INFO:
                TDLog.i(result);
                return;
            case Log.WARN:
                TDLog.w(result);
                return;
            case Log.ERROR:
                TDLog.e(result);
                return;
            default:
                TDLog.d(result);
                return;
        }
    }

    @Override
    public void report(String name, int errorType) {
        ErrorReporter.reportError(new HybridEvent(name, errorType));
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread whatever thread posts it.
        this.mMainHandler.postDelayed(runnable, delayMillis);
    }
}
