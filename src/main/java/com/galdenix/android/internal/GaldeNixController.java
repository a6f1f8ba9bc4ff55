/*
 * Runs the SDK's one-time start-up as a chain of numbered messages on a background HandlerThread,
 * and makes API calls wait until that chain finishes. init registers the caller's callback, checks
 * the state and the process name, starts the thread and posts message 0. StateMessageCallback
 * turns each message into a controller step, and each step posts the next: initModules, then (once
 * configs load, via InitCallback) initPlugins, startPlugins, updateDebugState and onInitFinished.
 * A failure in validation or config loading posts -1 instead, ending in onInitFailed. Both endings
 * go through resetState, and public requests go through runWhenReady.
 */
package com.galdenix.android.internal;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.Creative;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.push.PushManager;
import com.galdenix.android.service.ProviderUris;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controller for API interaction
 */
public class GaldeNixController {

    /**
     * Created in initModules, so it is null until message 0 has been handled.
     */
    CreativeViewer creativeController;
    /**
     * Set in initModules; refreshData checks it for null because it is unset before that step.
     */
    DataManager dataManager;
    Handler mMainHandler;
    HandlerThread workerThread;
    /**
     * Set by onInitFailed and cleared by onInitFinished, so it keeps the latest failure until a
     * later attempt finishes or fails.
     */
    Exception initException;
    private String appKey;
    // -1 failed, 0 uninitialized, 1 initializing, 2 initialized
    private volatile int mCurrentState = 0;
    private Context mContext;
    /**
     * Bound to the worker thread's looper; resetState clears it, and it is rebuilt on the next use
     * while the thread is still alive.
     */
    private Handler workerHandler;
    /**
     * Filled in initModules and walked by initPlugins and startPlugins; resetState empties it, so
     * a retry does not add the three plugins a second time.
     */
    private final List<SdkPlugin> modules = new ArrayList<>();
    /**
     * Callbacks waiting on the current attempt; because this is a HashSet, the same callback
     * object added twice is notified once.
     */
    private final Set<ActionCallback> mObservers = new HashSet<>();
    /**
     * Shared by both handlers, so a state message runs the same step whether it lands on the
     * worker thread or the main thread.
     */
    private Handler.Callback handlerCallback = new StateMessageCallback(this);

    public static GaldeNixController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Falls back to the main handler when no worker thread is running; for example, a validation
     * failure in a first init posts -1 before the thread exists, so onInitFailed then runs on the
     * main thread.
     */
    private Handler getWorkerHandler() {
        if (workerThread == null || !workerThread.isAlive()) {
            return getMainHandler();
        }
        if (workerHandler == null) {
            workerHandler = new Handler(workerThread.getLooper(), handlerCallback);
        }
        return workerHandler;
    }

    private Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper(), handlerCallback);
        }
        return mMainHandler;
    }

    /**
     * Step for message 0, run on the worker thread: sets up the data and config singletons, queues
     * three plugins and starts loadConfigs with false; InitCallback then continues the chain with
     * message 2 or -1.
     */
    final void initModules() {
        DataManager.init(mContext, appKey);
        dataManager = DataManager.getInstance();
        creativeController = new CreativeViewer(dataManager);
        ConfigController.init(mContext, dataManager);
        modules.add(new StartupModule(appKey));
        modules.add(new SdkHelper(appKey));
        modules.add(new SdkModule(appKey));
        ConfigController.getInstance().loadConfigs(false, new InitCallback(this));
    }

    /**
     * Final step (message 4): marks the state as 2 and clears the stored failure before resetting.
     */
    final void onInitFinished() {
        mCurrentState = 2;
        initException = null;
        resetState();
    }

    /**
     * Step for message 1: writes the current debug flag through the content resolver to the debug
     * URI, starts a config fetch with true, and posts message 4.
     */
    final void updateDebugState() {
        Uri uri = ProviderUris.getDebugUri(mContext);
        ContentValues values = new ContentValues();
        values.put("key_is_debug_enabled", GaldeNix.isDebugEnabled());
        mContext.getContentResolver().update(uri, values, null, null);
        ConfigController.getInstance().fetchConfigs(true);
        sendStateMessage(4);
    }

    /**
     * Step for message 2: a plugin whose init throws is logged and skipped, so it does not stop
     * the other plugins or the chain; then posts message 3.
     */
    final void initPlugins() {
        for (SdkPlugin plugin : modules) {
            try {
                plugin.init(mContext);
            } catch (Exception e) {
                TDLog.e(e.toString());
            }
        }
        sendStateMessage(3);
    }

    /**
     * Step for message 3: starts each plugin in the same way and posts message 1.
     */
    final void startPlugins() {
        for (SdkPlugin plugin : modules) {
            try {
                plugin.start();
            } catch (Exception e) {
                TDLog.e(e.toString());
            }
        }
        sendStateMessage(1);
    }

    /**
     * Shared tail of success and failure: empties the plugin list, drops the worker handler and
     * hands a ResetTask to the main looper.
     */
    private void resetState() {
        modules.clear();
        workerHandler = null;
        getMainHandler().post(new ResetTask(this));
    }

    public boolean isSdkInitialized() {
        return mCurrentState == 2;
    }

    /**
     * Forces a config fetch only when init has finished, a DataManager exists and its config has
     * expired.
     */
    public void refreshData(Context context) {
        if (context == null) {
            return;
        }
        if (isSdkInitialized() && dataManager != null && dataManager.isConfigExpired()) {
            ConfigController.getInstance().fetchConfigs(true);
        }
    }

    private GaldeNixController() {
    }

    /**
     * Reached through message -1; init does not block state -1, so a later init or runWhenReady
     * call starts a new attempt.
     */
    final void onInitFailed(Exception ex) {
        mCurrentState = -1;
        initException = ex;
        resetState();
    }

    /**
     * Synchronized, like the registration in init, so no callback can be added while the set is
     * walked; each callback gets onSucceed when exception is null and onFailed otherwise, and the
     * set is then emptied so each callback hears about one attempt only.
     */
    final synchronized void notifyObservers(Exception exception) {
        for (ActionCallback actionCallback : mObservers) {
            if (exception == null) {
                actionCallback.onSucceed();
            } else {
                actionCallback.onFailed(exception);
            }
        }

        mObservers.clear();
    }

    /**
     * Writes the URL, the debug flag and the config's system-browser choice to the config provider
     * URI; any exception is passed to ErrorReporter instead of being thrown.
     */
    private void saveUrl(Context context, String url) {
        try {
            boolean isOpenUrlWithBrowser = ConfigController.getInstance().isOpenWithSystemBrowser();
            Uri uri = ProviderUris.getConfigUri(context);
            ContentValues values = new ContentValues();
            values.put("key_url", url);
            values.put("key_is_debug_enabled", GaldeNix.isDebugEnabled());
            values.put("key_is_open_url_with_browser", isOpenUrlWithBrowser);
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

    }

    final void sendStateMessage(int what) {
        sendStateMessage(what,null);
    }

    public void setUrl(Context context, String url) {
        saveUrl(context, url);
    }

    /**
     * The exception is attached as msg.obj only when one is given; the -1 case casts obj back, so
     * a -1 sent without an exception reaches onInitFailed with null.
     */
    void sendStateMessage(int what, Exception exception) {
        Message message = getWorkerHandler().obtainMessage(what);
        if(exception!=null){
            message.obj = exception;
        }
        getWorkerHandler().sendMessage(message);
    }

    /**
     * Initialize the controller and start an async process to fetch data
     *
     * @param context       context
     * @param appKey        app key
     * @param actionCallback action callback
     */
    public void init(Context context, String appKey, ActionCallback actionCallback) {
        if (actionCallback != null) {
            // Registered before the state checks, so a call made while initializing stays queued
            // for the running attempt. Locked, as notifyObservers iterates the set.
            synchronized (this) {
                mObservers.add(actionCallback);
            }
        }
        // Already initialized: message 4 goes straight to onInitFinished and its reset, skipping
        // the module and plugin steps.
        if (mCurrentState == 2) {
            sendStateMessage(4);
            return;
        }
        if (mCurrentState == 1) {
            return;
        }

        try {
            Validate.notNull(context, "applicationContext");
            Validate.notEmpty(appKey, "applicationKey");
        } catch (Exception e) {
            sendStateMessage(-1,e);
            return;
        }
        // In a process whose name ends with tdWeb or equals com.galdenix.notification, init
        // returns without changing state or posting a message, so a callback just added stays in
        // mObservers.
        String processName = ProcessUtils.getProcessName(context);
        if(processName.endsWith("tdWeb") || "com.galdenix.notification".equals(processName)){
            return;
        }
        PushManager.getInstance().init(context);
        // State 1 is set before the thread starts, so from here on repeated init calls only add
        // their callbacks.
        mCurrentState = 1;
        mContext = context;
        this.appKey = appKey;
        // A new worker thread for each attempt; because it is alive after start, the message 0
        // posted next goes to it rather than to the main thread.
        workerThread = new ControllerThread(String.format("GaldeNixController[%s]", hashCode()));
        workerThread.start();
        sendStateMessage(0);
    }

    /**
     * Call SDK controller to request for a placement.
     *
     * @param creativeRequest request holding the placement id
     * @param callback        callback receiving the placement response
     */
    public void requestPlacement(CreativeRequest creativeRequest, DataActionCallback<PlacementResponse> callback) {
        // An empty placement id fails at once on the caller's thread, without waiting for init.
        Validate.notNull(callback, "DataActionCallback");
        if (creativeRequest == null || TextUtils.isEmpty(creativeRequest.pid())) {
            callback.onFailed(new GaldeNixException(new Throwable("placementId is empty!")));
            return;
        }
        runWhenReady(new PlacementRequest(this, creativeRequest, callback));
    }

    /**
     * Add an action callback to GaldeNix; the callback will be invoked when GaldeNix initialized.
     * If GaldeNix has already initialized, the callback will be invoked immediately.
     *
     * @param actionCallback action callback
     */
    public void runWhenReady(final ActionCallback actionCallback) {
        // When ready, the callback runs synchronously on the caller's thread; otherwise it joins
        // an attempt through init, using the context and key stored by an earlier init, which are
        // null if init was never given them.
        if (actionCallback == null) {
            return;
        }
        if (isSdkInitialized()) {
            actionCallback.onSucceed();
        } else {
            init(mContext, appKey, actionCallback);
        }
    }


    /**
     * Call SDK to load the creative.
     *
     * @param context  context
     * @param response placement response
     * @param listener callback receiving the creative
     */
    public void showCreative(Context context, PlacementResponse response, DataActionCallback<Creative> listener) {
        runWhenReady(new ShowCreativeTask(this, context, response, listener));
    }

    /**
     * Call SDK to check the creative type.
     *
     * @param type     creative type
     * @param context  context
     * @param listener callback receiving the creative
     */
    @Deprecated
    public void checkCreativeType(String type, Context context, DataActionCallback<Creative> listener) {
        runWhenReady(new CheckCreativeTask(this, type, context, listener));
    }

    private static class SingletonHolder {
      private static final GaldeNixController INSTANCE = new GaldeNixController();
    }


    /**
     * Runs the looper as HandlerThread does, but logs and reports any exception that escapes it;
     * the thread then ends, and getWorkerHandler falls back to the main handler.
     */
    private class ControllerThread extends HandlerThread {

        public ControllerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Exception ex) {
                ex.printStackTrace();
                TDLog.e(ex.toString());
                ErrorReporter.report(ex);
            }

        }
    }
}
