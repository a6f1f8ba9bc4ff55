/*
 * Queues tracking points as JSON and uploads them in batches on one worker thread. add, start and
 * init each queue an upload attempt. An attempt snapshots the queue and posts it to each url in
 * turn until one returns success, then drops only the snapshot. Whatever fails stays queued for
 * the next attempt. The queue lives only in memory between init and destroy. destroy writes it to
 * SharedPreferences, and init reads it back and deletes the stored copy.
 */
package ph.com.burypoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.beldelix.ConfigUtil;
import ph.com.jlog.JLog;

/**
 * Keeps the tracking points not yet uploaded and posts them, as one JSON array, to the first of
 * the config's bury_point_urls that takes them. Points wait while no url is known or none answers;
 * destroy() stores the waiting ones and init() reads them back at the next start.
 */
public class BuryPointManager {
    private static final String KEY_URLS = "bury_point_urls";
    private static final String KEY_PENDING = "pending";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The only instance. init, get and getInstance all reach it.
     */
    private static final BuryPointManager INSTANCE = new BuryPointManager();
    /**
     * A single thread, so upload attempts run one after another and never overlap.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Guarded by synchronized(this), because add runs on callers' threads while uploads run on the
     * executor.
     */
    private final List<JSONObject> mPending = new ArrayList<>();
    /**
     * Null until init. get() uses it to decide whether init still has to run.
     */
    private volatile SharedPreferences mStore;
    private volatile String mFallbackUrl;

    public static void init(Context context) {
        SharedPreferences store = context.getSharedPreferences("bury_point", Context.MODE_PRIVATE);
        INSTANCE.mStore = store;
        String saved = store.getString(KEY_PENDING, null);
        if (saved != null) {
            // The stored copy is removed before parsing, so it cannot be loaded twice. If the JSON
            // is corrupt, those points are lost.
            store.edit().remove(KEY_PENDING).apply();
            try {
                JSONArray array = new JSONArray(saved);
                synchronized (INSTANCE) {
                    for (int i = 0; i < array.length(); i++) {
                        // Inserting at index i puts the saved points ahead of any added before
                        // init, in their saved order.
                        INSTANCE.mPending.add(i, array.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                JLog.e("bury point store " + e);
            }
        }
        // Flushes the restored points. If no url is known yet, they wait for start or the next
        // add.
        INSTANCE.upload();
    }

    public static BuryPointManager get(Context context) {
        if (INSTANCE.mStore == null) {
            // init runs at most until mStore is set. Two threads racing here could both run it.
            init(context.getApplicationContext());
        }
        return INSTANCE;
    }

    static BuryPointManager getInstance() {
        return INSTANCE;
    }

    void add(BuryPoint point) {
        try {
            // Serialized before the lock is taken. A point that fails to serialize is logged and
            // never queued.
            JSONObject json = point.toJson();
            synchronized (this) {
                mPending.add(json);
            }
            upload();
        } catch (JSONException e) {
            JLog.e("bury point " + e);
        }
    }

    /** Uploads the waiting points now; baseUrl + "BuryPoint/upload" takes them when the config names no url. */
    public void start(String baseUrl) {
        // The base is concatenated without a separator, so it needs a trailing slash: "api/v1/"
        // gives "api/v1/BuryPoint/upload".
        mFallbackUrl = baseUrl + "BuryPoint/upload";
        upload();
    }

    /** Moves the points not yet uploaded to the store, for the next start. */
    public void destroy() {
        SharedPreferences store = mStore;
        if (store != null) {
            String pending;
            synchronized (this) {
                // Snapshot and clear happen under one lock, so a point added concurrently lands
                // either in the stored copy or in the now-empty queue.
                pending = new JSONArray(mPending).toString();
                mPending.clear();
            }
            // commit writes synchronously, so the points are on disk when destroy returns.
            store.edit().putString(KEY_PENDING, pending).commit();
        }
    }

    private void upload() {
        mExecutor.execute(this::uploadPending);
    }

    private void uploadPending() {
        List<JSONObject> batch;
        synchronized (this) {
            if (mPending.isEmpty()) {
                return;
            }
            // Copies under the lock and does the network work outside it, so add is not blocked by
            // a slow upload.
            batch = new ArrayList<>(mPending);
        }
        RequestBody body = RequestBody.create(JSON, new JSONArray(batch).toString());
        // If no url is available, the loop does nothing and the points wait.
        for (String url : urls()) {
            try (Response response = mClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                if (response.isSuccessful()) {
                    synchronized (this) {
                        // JSONObject compares by identity, so this removes exactly the uploaded
                        // objects. Points added during the call stay for the next attempt.
                        mPending.removeAll(batch);
                    }
                    return;
                }
            } catch (IOException | IllegalArgumentException e) {
                // OkHttp rejects a malformed url with IllegalArgumentException. That is caught so
                // the next url is still tried.
                JLog.e("bury point upload " + url + " " + e);
            }
        }
    }

    private List<String> urls() {
        List<String> urls = new ArrayList<>();
        // The config value is comma-separated. Entries are trimmed and blanks skipped: " a , ,b"
        // gives [a, b].
        for (String url : ConfigUtil.getString(KEY_URLS).split(",")) {
            if (!TextUtils.isEmpty(url.trim())) {
                urls.add(url.trim());
            }
        }
        // The fallback from start() is used only when the config names no url at all, not when the
        // named urls fail.
        if (urls.isEmpty() && mFallbackUrl != null) {
            urls.add(mFallbackUrl);
        }
        return urls;
    }
}
