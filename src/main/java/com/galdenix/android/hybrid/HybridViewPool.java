/*
 * Pool of reusable hybrid views behind a lock-free singleton. Each view is wrapped in a
 * MutableContextWrapper, so obtain can bind it to an activity and recycling can rebase it onto the
 * application context. Recycling destroys the returned view and queues a fresh one. warmUp fills
 * the queue ahead of use and clear empties it.
 */
package com.galdenix.android.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.galdenix.android.utils.Preconditions;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class HybridViewPool {
    private static final AtomicReference<HybridViewPool> instance = new AtomicReference<>();
    final BridgeHandle bridge = new DefaultBridge(this);
    private final HybridClientProvider clientProvider = new ComponentProvider(this);
    private final Object lock = new Object();
    private final Queue<HybridView> pool = new LinkedBlockingQueue<>();

    private HybridViewPool() {
    }

    /**
     * Only wrapped views are rebased and replaced. Afterwards the view's context must not be an
     * Activity, which checkState enforces with a "Memory leaked!" message.
     */
    private void recycleView(HybridView webView) {
        if (webView.getContext() instanceof MutableContextWrapper) {
            // Detach from the activity and put a fresh view back into the pool
            MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
            contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
            webView.destroy();
            this.pool.offer(create(webView.getContext().getApplicationContext()));
        }
        Preconditions.checkState(!(webView.getContext() instanceof Activity), "Memory leaked!");
    }

    public static HybridViewPool getInstance() {
        // If another thread installs its pool first, compareAndSet fails and the loop returns that
        // thread's pool, so every caller gets the same instance.
        do {
            if (instance.get() != null) {
                return instance.get();
            }
        } while (!instance.compareAndSet(null, new HybridViewPool()));
        return instance.get();
    }

    public void warmUp(Context context, int size) {
        // Example: with two views pooled, warmUp(ctx, 5) creates three. A size at or below the
        // current pool size adds none.
        int missing = size - this.pool.size();
        if (missing > 0) {
            for (int i = 0; i < missing; i++) {
                this.pool.offer(create(context));
            }
        }
    }

    public final void clear() {
        while (this.pool.size() != 0) {
            this.pool.poll().destroy();
        }
    }

    /**
     * Each view gets the shared bridge; obtain sets the client provider later.
     */
    HybridView create(Context context) {
        HybridView view = new HybridView(new MutableContextWrapper(context));
        view.init();
        view.setBridgeHandle(this.bridge);
        return view;
    }

    public final void recycle(HybridView hybridView) {
        if (hybridView != null) {
            hybridView.reset();
            recycleView(hybridView);
        }
    }

    public final HybridView obtain(Activity activity) {
        return obtain(activity, this.clientProvider);
    }

    private HybridView obtain(Context context, HybridClientProvider provider) {
        // An empty pool builds a new view bound directly to the given context, while a pooled view
        // has its wrapper rebased onto it. In both cases the caller's provider replaces any
        // earlier one.
        HybridView hybridView = this.pool.poll();
        if (hybridView == null) {
            synchronized (this.lock) {
                hybridView = create(context);
            }
        } else if (hybridView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) hybridView.getContext()).setBaseContext(context);
        }
        hybridView.setClientProvider(provider);
        return hybridView;
    }
}
