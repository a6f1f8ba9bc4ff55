/*
 * Runs one POST per request call. The body object is turned into JSON, and the sn and device
 * number from the shared AppSession become headers. The answer is read into a BasicResponse whose
 * data type comes from the callback's declared generic interface. HTTP errors, I/O errors, parse
 * errors and non-zero envelope codes all go to onFailed, and only code 0 reaches onSucceed.
 */
package com.galdenix.android.net.okhttp;

import android.content.Context;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.BasicResponse;
import com.galdenix.android.internal.data.remote.AppSession;
import com.galdenix.android.net.okhttp.parse.ResponseParser;
import com.galdenix.android.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts JSON to the vendor server and parses the {code,msg,data} answer into the data type the
 * callback declares. Callbacks run on OkHttp's threads.
 */
public class OkHttpRequester {
    /**
     * Content type of every request body: JSON encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client;
    private final AppSession session;

    public OkHttpRequester(Context context, AppSession session) {
        this.session = session;
        // Response cache of up to 10 MiB (10,485,760 bytes) under galdenix_http in the app cache.
        // OkHttp's cache stores only GET answers, so these POSTs are not served from it.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cache(new Cache(new File(context.getCacheDir(), "galdenix_http"), 10 * 1024 * 1024))
                .build();
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    public <T> void request(String url, Object body, final DataActionCallback<T> callback) {
        // The data type is resolved from the callback's class each time request runs. For new
        // DataActionCallback<PlacementResponse>() {...} it is PlacementResponse.
        final ResponseParser<T> parser = new GsonParser<>(dataType(callback));
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, JsonUtils.toJson(body)));
        // Each header is skipped while its session value is null, so requests sent before the
        // prefs hold an sn or dn go without it.
        if (session.getSn() != null) builder.header("X-SN", session.getSn());
        if (session.getDeviceNum() != null) builder.header("X-DN", session.getDeviceNum());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(new GaldeNixException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                BasicResponse<T> result;
                // try-with-resources closes the body on every path, including the early return on
                // an HTTP error, which releases the connection.
                try (ResponseBody responseBody = response.body()) {
                    // A non-2xx status fails with that status as the code, e.g. 404 gives code 404
                    // and the message "HTTP 404".
                    if (!response.isSuccessful()) {
                        callback.onFailed(new GaldeNixException(response.code(), "HTTP " + response.code()));
                        return;
                    }
                    result = parser.parse(responseBody.string(), responseBody);
                } catch (IOException | ResponseParser.ParseException e) {
                    callback.onFailed(new GaldeNixException(e));
                    return;
                }
                // The envelope decides success even on HTTP 200. Code 0 passes data on, which may
                // be null, and any other code fails with the server's code and msg.
                if (result.getCode() != 0) {
                    callback.onFailed(new GaldeNixException(result.getCode(), result.getMsg()));
                } else {
                    callback.onSucceed(result.getData());
                }
            }
        });
    }

    /**
     * The T of the DataActionCallback<T> that the callback's class implements.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> dataType(DataActionCallback<T> callback) {
        // Only interfaces declared directly by the callback's own class are seen. A callback that
        // inherits DataActionCallback from a superclass falls through to Object.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == DataActionCallback.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type argument that is itself generic, such as List<Offer>, is a
                // ParameterizedType, not a Class, so it also ends at Object.
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
            }
        }
        // With Object as the data type, the parser has no model class to map data onto.
        return (Class<T>) Object.class;
    }

    private static class GsonParser<T> extends ResponseParser<T> {
        GsonParser(Class<T> modelClass) {
            super(modelClass);
        }

        @Override
        public BasicResponse<T> parse(String respContent, ResponseBody body) throws ParseException {
            // Builds the runtime type BasicResponse<modelClass>, e.g.
            // BasicResponse<PlacementResponse>, so the data field is read as that class.
            BasicResponse<T> response = JsonUtils.fromJson(respContent,
                    TypeToken.getParameterized(BasicResponse.class, modelClass).getType());
            // A null result becomes a ParseException, so request reports it through onFailed
            // instead of calling getCode on null.
            if (response == null) {
                throw new ParseException(new IOException("unreadable answer: " + respContent));
            }
            return response;
        }
    }
}
