package com.mivatia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivatia.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The tests' side of the backend stand-in: one server on loopback for the whole test run, the
 * "mivatia.backend" setting pointed at it, and what a test puts there or reads back.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the server once and sends every request of the app to it. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("mivatia.backend", server.getUrl());
        return server.getUrl();
    }

    /** Points the setting at a closed port on loopback, so each request fails; start() undoes it. */
    public static void unreachable() throws IOException {
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        System.setProperty("mivatia.backend", "http://localhost:" + closed.getLocalPort());
        closed.close();
    }

    /** How many requests for the path went to the port of unreachable(), as Novate logs them. */
    public static long unreachableRequests(String path) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("Novate").stream()
                .filter(log -> log.msg.startsWith("GET http://localhost:") && log.msg.contains(path)).count();
    }

    /** What GET of the path answers from now on: {"code":code,"message":"ok","data":data}. */
    public static void answer(String path, int code, String data) {
        request("PUT", path, "{\"code\":" + code + ",\"message\":\"ok\",\"data\":" + data + "}");
    }

    /** The envelope the server holds for the path (what the app sent, or what a test put). */
    public static String get(String path) {
        return request("GET", path, null);
    }

    public static void delete(String path) {
        request("DELETE", path, null);
    }

    /**
     * An upload token for the storage stand-in ("accessKey:sign:policy") whose policy asks the
     * upload's answer to be returnBody, with Qiniu's $(...) variables filled in.
     */
    public static String uploadToken(String returnBody) {
        com.google.gson.JsonObject policy = new com.google.gson.JsonObject();
        policy.addProperty("scope", "mivatia");
        policy.addProperty("deadline", 4102444800L);
        policy.addProperty("returnBody", returnBody);
        return "test-ak:test-sign:" + java.util.Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The path part of one of the app's own URLs (RequestPath's constants). */
    public static String path(String appUrl) {
        return okhttp3.HttpUrl.parse(appUrl).encodedPath();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from OkHttp's threads), then
     * until the requests sent beside the awaited one have been answered too.
     */
    public static void waitFor(BooleanSupplier condition) {
        poll(condition);
        settle();
    }

    private static void poll(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until no request of the app is in flight and every answer has been handled, so that no
     * answer reaches a screen after it is destroyed, or the next test.
     */
    public static void settle() {
        int[] quiet = {0};
        poll(() -> {
            boolean idle = inFlight(com.tamic.novate.Novate.class, "sharedClient") == 0
                    && inFlight(com.mivatia.xutils.HttpUtils.class, "client") == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
    }

    private static int inFlight(Class<?> owner, String clientField) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(clientField);
            field.setAccessible(true);
            return ((okhttp3.OkHttpClient) field.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String request(String method, String path, String body) {
        start();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
