/*
 * Runs one signed HTTP request per execute, with subclasses supplying the method, params and
 * endpoint. execute collects the params in a TreeMap, registers the task with NetworkHandler and
 * runs the request on a ThreadManager thread. run adds the common params and the sign, sends the
 * request with per-attempt timeouts from the retry policy, and parses the envelope only when a
 * listener is given. deliver then posts to the main thread, where the task leaves NetworkHandler.
 * Unless the task was cancelled, the SimpleCallback gets the raw body or transport error, and then
 * the listener gets the parsed items or the failure.
 */
package ph.com.ixtero;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.MD5Util;
import ph.com.ixtero.retry.DefaultRetryPolicy;
import ph.com.landerix.BaseEntity;
import ph.com.landerix.NewsUser;
import ph.com.manager.ThreadManager;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;

/**
 * One news API request. Its params, plus the common ones (device token, user token, timestamp and
 * their sign), go to endPointName() under the API address; the answer is the envelope
 * {"error":int,"data":object|array,"msg":string}. T, the type of data's items, is read from the
 * subclass's type argument: a BaseEntity reads itself with parseEntity, any other type is read by
 * Gson, and Object reads nothing. Results arrive on the main thread.
 */
public abstract class BaseNetworkTask<T> implements INetworkTask<T> {
    /**
     * Connection-failure retries are off, so the only retries are those of the policy loop in run.
     * Each attempt derives a client from this one through newBuilder, sharing its connection pool
     * but with its own call timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    private SimpleCallback mSimpleCallback;
    private volatile boolean mCancelled;
    private volatile Call mCall;

    public BaseNetworkTask(Context context) {
    }

    /** 0 sends the params as a GET query, 1 as a POST form. */
    public abstract int method();

    public abstract void getParams(Map<String, Object> params);

    /** The endpoint's path under the API address, e.g. "AppMenu/bottom_list". */
    public abstract String endPointName();

    public DefaultRetryPolicy getDefaultRetryPolicy() {
        return new DefaultRetryPolicy(2500, 1, 1.0F);
    }

    /** The address endPointName() is relative to, ending in "/". */
    protected String baseUrl() {
        return UrlManager.getApiUrl();
    }

    public void setSimpleCallback(SimpleCallback callback) {
        mSimpleCallback = callback;
    }

    public void execute() {
        execute(null);
    }

    public void execute(ResponseListener<T> listener) {
        // A TreeMap keeps keys sorted, which fixes the order in which sign concatenates the
        // values.
        Map<String, Object> params = new TreeMap<>();
        getParams(params);
        // Registered before the thread starts, so NetworkHandler.finishAllTask can cancel the task
        // even before run begins.
        NetworkHandler.get().add(this);
        ThreadManager.runThread(() -> run(params, listener));
    }

    @Override
    public void cancel() {
        // The flag is set before mCall is cancelled. The cancelled call's IOException then ends
        // the loop in run even if the policy would retry, and deliver drops the result.
        mCancelled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
        NetworkHandler.get().remove(this);
    }

    private void run(Map<String, Object> params, ResponseListener<T> listener) {
        String body = null;
        String error = null;
        int code = -1;
        try {
            Request request = buildRequest(params);
            DefaultRetryPolicy policy = getDefaultRetryPolicy();
            while (!mCancelled) {
                // Each attempt builds a new Call with the policy's current timeout, and mCall is
                // published so cancel can abort the attempt in progress.
                mCall = CLIENT.newBuilder().callTimeout(policy.getCurrentTimeout(), TimeUnit.MILLISECONDS)
                        .build().newCall(request);
                try (Response response = mCall.execute()) {
                    if (response.isSuccessful()) {
                        body = response.body().string();
                    } else {
                        code = response.code();
                        error = "HTTP " + code;
                    }
                    break;
                } catch (IOException e) {
                    error = e.toString();
                    if (!policy.retry()) {
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException, for example from HttpUrl.get on a malformed address, becomes the
            // error with no body and code -1.
            error = e.toString();
        }

        int serverError = 0;
        String msg = null;
        List<T> list = null;
        if (body != null && listener != null) {
            try {
                JSONObject json = new JSONObject(body);
                // A missing "error" field counts as -1, a failure; data is parsed only when the
                // error is 0.
                serverError = json.optInt("error", -1);
                msg = json.optString("msg");
                if (serverError == 0) {
                    list = parse(json.opt("data"));
                }
            } catch (JSONException | RuntimeException e) {
                // Invalid JSON, or an item that can't be read (such as a non-object where a
                // BaseEntity is expected), turns into server error -1 with the exception text as
                // the message.
                serverError = -1;
                msg = e.toString();
            }
        }
        deliver(listener, body, error, code, serverError, msg, list);
    }

    private void deliver(ResponseListener<T> listener, String body, String error, int code,
                         int serverError, String msg, List<T> list) {
        MAIN.post(() -> {
            NetworkHandler.get().remove(this);
            if (mCancelled) {
                return;
            }
            // The SimpleCallback sees only transport success: a 2xx body goes to onSuccess even
            // when its envelope carries a server error.
            if (mSimpleCallback != null) {
                if (body != null) {
                    mSimpleCallback.onSuccess(body);
                } else {
                    mSimpleCallback.onFail(error, code);
                }
            }
            if (listener != null) {
                // There are three outcomes. No body gives the transport error and code (-1 or the
                // HTTP status). Server error 0 gives the parsed list, which is never null on this
                // path. Otherwise the listener gets the server's msg and error.
                if (body == null) {
                    listener.onFailed(error, code);
                } else if (serverError == 0) {
                    listener.onSuccess(list, 0);
                } else {
                    listener.onFailed(msg, serverError);
                }
            }
        });
    }

    private Request buildRequest(Map<String, Object> params) {
        addCommonParams(params);
        String url = baseUrl() + endPointName();
        // Null values are left out of the form and the query just as sign skips them, so apart
        // from _sign the values sent match the values signed.
        if (method() == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return new Request.Builder().url(query.build()).get().build();
    }

    /** Adds device_token and token (when signed in), then signs the params. */
    private static void addCommonParams(Map<String, Object> params) {
        String deviceToken = ConfigUtil.getString("device_token");
        if (!TextUtils.isEmpty(deviceToken)) {
            params.put("device_token", deviceToken);
        }
        NewsUser user = UserManager.getUser();
        if (user != null && user.getUserNews() != null && user.getUserNews().getToken() != null) {
            params.put("token", user.getUserNews().getToken());
        }
        sign(params);
    }

    /**
     * Adds the server-aligned timestamp, then _sign: the MD5 of every value in the map's order (key
     * order for a TreeMap) followed by the sign key.
     */
    public static void sign(Map<String, Object> params) {
        // Example: with device_token "d", page 2, timestamp 100 and token "t", the keys sort as
        // device_token, page, timestamp, token, so the hash input is "d2100t" followed by the sign
        // key, with no separators between values. _sign is added after hashing, so it is not part
        // of its own input.
        params.put("timestamp", timestamp());
        StringBuilder sb = new StringBuilder();
        for (Object value : params.values()) {
            if (value != null) {
                sb.append(value);
            }
        }
        params.put("_sign", MD5Util.MD5(sb.append(UrlManager.getSignKey()).toString()));
    }

    /** Seconds on the server's clock: the config's timestamp plus the time elapsed since it came. */
    private static String timestamp() {
        try {
            long serverTime = Long.parseLong(ConfigUtil.getString("timestamp"));
            long savedAt = Long.parseLong(ConfigUtil.getString("elapsedRealTime"));
            // Example: a server time of 5000 s saved when elapsedRealtime was 10000 ms gives 5000
            // + (70000 - 10000) / 1000 = 5060 at 70000 ms. If either stored value is not a number,
            // the device clock is used instead.
            return String.valueOf(serverTime + (SystemClock.elapsedRealtime() - savedAt) / 1000);
        } catch (NumberFormatException e) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    private List<T> parse(Object data) throws JSONException {
        List<T> list = new ArrayList<>();
        Class<?> type = dataType();
        // A T of Object, or a type argument that isn't a class, gives an empty list, as does
        // missing or JSON-null data; the result is never null.
        if (type == Object.class || data == null || data == JSONObject.NULL) {
            return list;
        }
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                list.add(item(type, array.get(i)));
            }
        } else {
            list.add(item(type, data));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private T item(Class<?> type, Object json) {
        // BaseEntity subclasses are built by BaseEntity.create from the JSONObject itself; any
        // other type is read by Gson from the item's JSON text.
        if (BaseEntity.class.isAssignableFrom(type)) {
            return (T) BaseEntity.create((Class<? extends BaseEntity>) type, (JSONObject) json);
        }
        return (T) GSON.fromJson(json.toString(), type);
    }

    /** T as given by the first generic superclass that names BaseNetworkTask. */
    private Class<?> dataType() {
        // Walks up from the runtime class, so a subclass of a subclass works too: the first
        // generic superclass whose raw type is BaseNetworkTask supplies T. A
        // BaseNetworkTask<List<X>> yields List, and a type variable yields Object.
        for (Class<?> c = getClass(); c != BaseNetworkTask.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseNetworkTask.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                return arg instanceof Class ? (Class<?>) arg : Object.class;
            }
        }
        return Object.class;
    }
}
