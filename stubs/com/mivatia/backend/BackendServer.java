// Stand-in for the product's backend (every host the app names: RequestPath's hosts, the Novate
// baseUrls, the payment hosts), which can't be had. A plain HTTP server on loopback that keeps what
// POST/PUT send under the request's path, gives it back on GET and drops it on DELETE, always
// answering HTTP 200 with the envelope the app parses: {"code":..., "message":..., "data":...}.
//
// - A JSON body that is itself an envelope (an object with a number "code" and a "message") is
//   kept as the answer for its path: GET returns it as it is, and so do later form/JSON writes to
//   that path (which leave it in place) until a DELETE or another envelope replaces it. This is how
//   a person or a test says what a path answers.
// - Any other body (form fields become an object of strings, JSON stays as sent) is kept and
//   answered as {"code":200,"message":"success","data":<kept body>}.
// - GET or DELETE of a path holding nothing answers code 404 with data null.
// - A PUT to "<path>?bare" keeps its body as the path's answer as it is, with no envelope (a few old
//   paths of the backend answer a bare JSON array); any later POST, PUT or DELETE there drops it.
// - A payment is never made: a POST, PUT or DELETE to a path with a segment containing "pay" stores
//   nothing and answers code 402, "payment not made" (a GET of such a path answers as any other).
// - File uploads (multipart POSTs) and GETs of the uploaded files' keys go to the storage stand-in,
//   StorageServer.
// Start alone: java ... com.mivatia.backend.BackendServer [port] (default 8321), then run the app
// with -Dmivatia.backend=http://127.0.0.1:<port>. Tests: BackendServer.start(0), getUrl(), stop().
package com.mivatia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    private final HttpServer server;
    private final Map<String, JsonElement> store = new ConcurrentHashMap<>();
    private final Map<String, String> bare = new ConcurrentHashMap<>();
    private final StorageServer storage = new StorageServer();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer;
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getPath();
                byte[] sent = readAll(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] file = "GET".equals(method) ? storage.file(path) : null;
                if (file != null) {
                    send(exchange, 200, "application/octet-stream", file);
                    return;
                }
                if (storage.isUpload(method, contentType)) {
                    StorageServer.Answer upload = storage.upload(contentType, sent);
                    exchange.getResponseHeaders().set("X-Reqid", storage.requestId());
                    send(exchange, upload.status, "application/json", upload.body.getBytes("UTF-8"));
                    return;
                }
                String body = new String(sent, "UTF-8");
                if ("PUT".equals(method) && "bare".equals(exchange.getRequestURI().getQuery())) {
                    bare.put(path, body);
                } else if (!"GET".equals(method)) {
                    bare.remove(path);
                }
                try {
                    answer = answer(method, path, contentType, body);
                } catch (RuntimeException e) {
                    answer = envelope(500, "server error: " + e.getMessage(), JsonNull.INSTANCE);
                }
                String kept = "GET".equals(method) ? bare.get(path) : null;
                send(exchange, 200, "application/json; charset=utf-8", (kept != null ? kept : answer.toString()).getBytes("UTF-8"));
            }
        });
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Starts on loopback; port 0 takes a free port.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject answer(String method, String path, String contentType, String body) {
        if (!"GET".equals(method) && isPaymentPath(path)) {
            return envelope(402, "payment not made", JsonNull.INSTANCE);
        }
        JsonElement kept = store.get(path);
        switch (method) {
            case "GET":
                if (kept == null) {
                    return envelope(404, "not found", JsonNull.INSTANCE);
                }
                return isEnvelope(kept) ? kept.getAsJsonObject() : envelope(200, "success", kept);
            case "DELETE":
                if (store.remove(path) == null) {
                    return envelope(404, "not found", JsonNull.INSTANCE);
                }
                return envelope(200, "success", JsonNull.INSTANCE);
            case "POST":
            case "PUT":
                JsonElement sent = parseBody(contentType, body);
                if (isEnvelope(sent)) {
                    store.put(path, sent);
                    return envelope(200, "success", sent);
                }
                if (kept != null && isEnvelope(kept)) {
                    return kept.getAsJsonObject();
                }
                store.put(path, sent);
                return envelope(200, "success", sent);
            default:
                return envelope(405, "method not allowed", JsonNull.INSTANCE);
        }
    }

    private static boolean isPaymentPath(String path) {
        for (String segment : path.toLowerCase().split("/")) {
            if (segment.contains("pay")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEnvelope(JsonElement element) {
        if (!element.isJsonObject()) {
            return false;
        }
        JsonElement code = element.getAsJsonObject().get("code");
        return code != null && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber() && element.getAsJsonObject().has("message");
    }

    /**
     * A JSON body (by content type, or one that starts like JSON) stays as sent; form fields become
     * an object of strings (so they never make an envelope, whose code is a number).
     */
    private static JsonElement parseBody(String contentType, String body) {
        String trimmed = body.trim();
        if ((contentType != null && contentType.contains("json")) || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                JsonElement json = new JsonParser().parse(trimmed);
                if (json.isJsonObject() || json.isJsonArray()) {
                    return json;
                }
            } catch (RuntimeException e) {
                // not JSON after all: read it as form fields
            }
        }
        JsonObject fields = new JsonObject();
        if (trimmed.length() == 0) {
            return fields;
        }
        try {
            for (String pair : trimmed.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.add(name, new JsonPrimitive(value));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return envelope;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on " + backend.getUrl());
    }
}
