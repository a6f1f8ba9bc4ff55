/*
 * Serves canned JSON from a JDK HttpServer on a loopback port the OS picks. Its one handler logs
 * each request, answers 500 for paths set to fail, wraps host, config, offer and event replies in
 * a code-0 envelope, serves registered files, and gives 404 otherwise. The caller fills the
 * configs, offers and files, and concurrent collections let handler threads read them.
 */
package com.galdenix.vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the GaldeNix vendor server (hosts, configs, offers, statistics) on a loopback port:
 * answers {"code":0,"msg":"ok","data":...} from the configs, offers and files the run gives it;
 * every host name is this server, and useForSdk() points the SDK at it.
 */
public final class VendorServer {
    private final HttpServer server;
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, List<String>> offers = new ConcurrentHashMap<>();
    private final Map<String, String[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> fileBodies = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private VendorServer() throws IOException {
        // Port 0 lets the OS pick a free port, and url() reads it back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static VendorServer start() throws IOException {
        return new VendorServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK's hosts at this server. */
    public VendorServer useForSdk() {
        System.setProperty("galdenix.server", url());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** A config value, given as JSON (e.g. "true", "3600000", "{\"enabled\":false}"). */
    public void config(String name, String jsonValue) {
        configs.put(name, jsonValue);
    }

    /** One offer of a placement; an image path is served from this server. */
    public void offer(String placementId, String offerId, String assetType, String imagePath, String clickUrl) {
        offers.computeIfAbsent(placementId, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(String.format("{\"offerId\":\"%s\",\"assetType\":\"%s\",\"imageUrl\":\"%s\",\"creativeClickUrl\":\"%s\"}",
                        offerId, assetType, url() + imagePath, clickUrl));
    }

    /** A file served by GET, with extra headers as "Name: value" lines. */
    public void file(String path, String contentType, byte[] body, String... headers) {
        String[] all = new String[headers.length + 1];
        all[0] = "Content-Type: " + contentType;
        System.arraycopy(headers, 0, all, 1, headers.length);
        files.put(path, all);
        fileBodies.put(path, body);
    }

    /** Makes a path answer HTTP 500 (true) or work again (false). */
    public void fail(String path, boolean fail) {
        if (fail) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    /** Received requests as "METHOD path body", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + path + " " + body);
        if (failing.contains(path)) {
            send(exchange, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String data;
        switch (path) {
            case "/host/list/v1":
                StringBuilder hosts = new StringBuilder();
                for (String name : new String[]{"host", "config", "offer", "statistic"}) {
                    hosts.append(hosts.length() == 0 ? "" : ",")
                            .append(String.format("{\"name\":\"%s\",\"url\":\"%s\"}", name, url()));
                }
                data = "{\"hostInfoList\":[" + hosts + "],\"countryCode\":\"PH\",\"deviceNum\":\"dn-1\"}";
                break;
            case "/config/list/v1":
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> e : new LinkedHashMap<>(configs).entrySet()) {
                    list.append(list.length() == 0 ? "" : ",")
                            .append(String.format("{\"name\":\"%s\",\"value\":%s}", e.getKey(), e.getValue()));
                }
                data = "{\"configs\":[" + list + "],\"sn\":\"sn-1\"}";
                break;
            case "/offer/list/v1":
                data = offerList(body);
                break;
            case "/event/v1":
                data = "{}";
                break;
            default:
                String[] headers = files.get(path);
                if (headers == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                for (int i = 1; i < headers.length; i++) {
                    String[] kv = headers[i].split(":\\s*", 2);
                    exchange.getResponseHeaders().add(kv[0], kv[1]);
                }
                send(exchange, 200, headers[0].substring("Content-Type: ".length()), fileBodies.get(path));
                return;
        }
        send(exchange, 200, "application/json",
                ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Offers of the request's placementId, only those listed in "ids" when it has them. */
    private String offerList(String body) {
        Matcher pid = Pattern.compile("\"placementId\":\"([^\"]*)\"").matcher(body);
        List<String> list = pid.find() ? offers.get(pid.group(1)) : null;
        Matcher ids = Pattern.compile("\"ids\":\\[([^]]*)]").matcher(body);
        StringBuilder out = new StringBuilder();
        if (list != null) {
            synchronized (list) {
                for (String offer : list) {
                    // Each offer's text starts with {"offerId":" so the substring from character
                    // 11 up to and including the next quote is the id with its quotes. For offerId
                    // o1 that gives "o1", and the offer is kept only if the ids list contains it
                    // in quotes.
                    if (ids.find(0) && !ids.group(1).contains(offer.substring(11, offer.indexOf('"', 12) + 1))) {
                        continue;
                    }
                    out.append(out.length() == 0 ? "" : ",").append(offer);
                }
            }
        }
        return "{\"offers\":[" + out + "]}";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
