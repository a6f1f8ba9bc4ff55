/*
 * Turns SDK outcomes into small JSON events posted in the background to the statistic host. Each
 * public report method maps its input to an event name, an optional placement id and offer id, a
 * code and a message. All of them go through send, which asks ConfigController whether statistics
 * are on and where to post, builds a flat map and queues the request on one shared OkHttp client.
 * A failed post is only logged; the caller never sees it.
 */
package com.galdenix.android.statistic;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridEvent;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.local.NotificationInfo;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends status, error and offer events as JSON to the "statistic" host's /event/v1. A null
 * exception means success. Nothing is sent before the SDK is initialised or when the
 * "statisticConfig" config disables it.
 */
public final class ErrorReporter {
    /**
     * One client and one media type are shared by every event, so connections and threads are
     * reused across reports.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ErrorReporter() {
    }

    public static void reportLoad(String pid, GaldeNixException e) {
        // A null exception gives code "0" and a null msg; otherwise the exception's own code and
        // message are sent, so a code of 3 goes out as "3".
        send("load", pid, null, e == null ? "0" : String.valueOf(e.getCode()), e == null ? null : e.getMessage());
    }

    public static void reportClick(String pid, Offer offer) {
        // offer must not be null, since its id is read before send runs; clicks always carry code
        // "0".
        send("click", pid, offer.getOfferId(), "0", null);
    }

    public static void reportShow(String pid, Offer offer, GaldeNixException e) {
        send("show", pid, offer.getOfferId(), e == null ? "0" : String.valueOf(e.getCode()), e == null ? null : e.getMessage());
    }

    public static void reportError(HybridEvent event) {
        // The hybrid event's error type becomes the code and its name the message; pid and offerId
        // stay null.
        send("hybrid", null, null, String.valueOf(event.getErrorType()), event.getName());
    }

    public static void reportError(Exception e) {
        report(e);
    }

    public static void report(Exception e) {
        // String.valueOf gives the exception's toString, usually its class name and message, and
        // the text "null" for a null e.
        send("error", null, null, "1", String.valueOf(e));
    }

    public static void report(String code, String msg) {
        send("host", null, null, code, msg);
    }

    public static void reportStatus(String code, String msg) {
        send("config", null, null, code, msg);
    }

    public static void reportNotificationEvent(NotificationInfo info, String action) {
        send("notification", null, info.getId(), "0", action);
    }

    /**
     * Config is read again on every call, so a change to statisticConfig applies to the next
     * event.
     */
    private static void send(String event, String pid, String offerId, String code, String msg) {
        String url;
        try {
            ConfigController config = ConfigController.getInstance();
            if (!config.getStatisticConfig().isEnabled()) {
                return;
            }
            url = config.getStatisticUrl() + "/event/v1";
        } catch (RuntimeException notInitialised) {
            TDLog.w("event %s not sent: %s", event, notInitialised.getMessage());
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("event", event);
        body.put("pid", pid);
        body.put("offerId", offerId);
        body.put("code", code);
        body.put("msg", msg);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, JsonUtils.toJson(body))).build();
        // enqueue runs the call on OkHttp's dispatcher threads, so send returns at once and both
        // callbacks run off the caller's thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TDLog.w("event %s not sent: %s", event, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response gives its connection back to the shared client's
                // pool.
                response.close();
            }
        });
    }
}
